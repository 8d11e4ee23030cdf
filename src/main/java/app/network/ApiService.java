/*
 * Retrofit interface whose methods each return an unstarted Call wrapping an ApiResponse. The
 * caller chooses to execute it or enqueue it. The paths are relative to the base URL of the
 * Retrofit instance that creates it.
 */
package app.network;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import request.ClickRequest;
import request.EventRequest;
import request.SelectRequest;
import request.ShownRequest;
import result.ApiResult;
import retrofit2.Call;

public interface ApiService {
    @GET("config")
    Call<ApiResponse<AdConfig>> fetchConfig();

    @POST("select")
    Call<ApiResponse<NetworkList>> select(@Body SelectRequest request);

    @GET("check")
    Call<ApiResponse<ApiStatus>> fetchCheck();

    @POST("report/event")
    Call<ApiResponse<ApiResult>> reportEvent(@Body EventRequest eventRequest);

    @POST("report/click")
    Call<ApiResponse<ApiResult>> reportClick(@Body ClickRequest clickRequest);

    @POST("report/shown")
    Call<ApiResponse<ApiResult>> reportShown(@Body ShownRequest shownRequest);
}
