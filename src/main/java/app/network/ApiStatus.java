/*
 * Gson-mapped payload of the check endpoint holding one integer status.
 */
package app.network;

import com.google.gson.annotations.SerializedName;

public class ApiStatus {
    @SerializedName("status")
    public int status;
}
