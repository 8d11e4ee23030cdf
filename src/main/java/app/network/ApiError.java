/*
 * Gson-mapped error object with a numeric "code" and a text "message".
 */
package app.network;

import com.google.gson.annotations.SerializedName;

public class ApiError {
    @SerializedName("code")
    public int errorCode;

    @SerializedName("message")
    public String errorMessage;
}
