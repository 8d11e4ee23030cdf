/*
 * Adapts Retrofit's two-method callback to one abstract onResponse that subclasses implement.
 */
package api;

import app.network.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands the reply's envelope (null when the body could not be read) and the raw response to
 * onResponse; a failed call is printed.
 */
public abstract class ResponseCallback<T> implements Callback<ApiResponse<T>> {

    protected abstract void onResponse(ApiResponse<T> result, Response response);

    @Override
    public void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {
        // Every HTTP status lands here, not in onFailure; Retrofit gives a null body for an error
        // status, so result can be null.
        onResponse(response.body(), response);
    }

    @Override
    public void onFailure(Call<ApiResponse<T>> call, Throwable t) {
        t.printStackTrace();
    }
}
