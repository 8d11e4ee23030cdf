package app.network;

import json.SerializedName;

/**
 * Error object of ApiResponse, read from the JSON keys "code" and "message".
 */
public class ApiError {
    @SerializedName("code")
    public int errorCode;

    @SerializedName("message")
    public String errorMessage;
}
