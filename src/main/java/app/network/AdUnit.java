/*
 * Gson-mapped ad unit read from JSON keys "id" and "key"; toString prints both fields.
 */
package app.network;

import com.google.gson.annotations.SerializedName;

public class AdUnit {
    @SerializedName("id")
    public String unitId;

    @SerializedName("key")
    public String unitKey;

    @Override
    public String toString() {
        return "unit id = " + unitId + ", key = " + unitKey;
    }
}
