/*
 * Builds a Retrofit ApiService that converts JSON with Gson and sends requests to baseUrl, and
 * offers reportEvent as a one-call shortcut through that service.
 */
package api;

import app.network.ApiResponse;
import app.network.ApiService;
import request.EventRequest;
import result.ApiResult;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of ApiService.
 */
public class ApiClient {

    /** Where requests go (no host is given; a placeholder); runs and tests point it at this machine. */
    public static String baseUrl = "http://report.example/";

    public static ApiService create() {
        // A new Retrofit is built on every call, so a changed baseUrl takes effect on the next
        // request; the tests rely on this.
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl)
                .build()
                .create(ApiService.class);
    }

    public static Call<ApiResponse<ApiResult>> reportEvent(EventRequest request) {
        return create().reportEvent(request);
    }
}
