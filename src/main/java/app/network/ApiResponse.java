/*
 * Generic envelope returned by each ApiService call, holding a code, error, timestamp, type string
 * and a payload of type T.
 */
package app.network;

import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> {
    @SerializedName("code")
    public int code;

    @SerializedName("error")
    public ApiError error;

    @SerializedName("ts")
    public long timestamp;

    @SerializedName("type")
    public String type;

    @SerializedName("response")
    public T response;
}
