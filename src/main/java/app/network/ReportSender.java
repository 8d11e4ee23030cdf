/*
 * Wraps a topic code and text in an EventRequest and queues the Call returned by ApiClient.
 */
package app.network;

import api.ApiClient;
import api.ResponseCallback;
import request.EventRequest;
import result.ApiResult;
import retrofit2.Call;
import retrofit2.Response;

public class ReportSender {

    // Sends the report asynchronously; the server's reply is ignored.
    public static void sendReport(int topic, String report) {
        try {
            Call<ApiResponse<ApiResult>> reportCall = ApiClient.reportEvent(new EventRequest(topic, report));
            // A null Call is skipped without any report being sent.
            if (reportCall != null) {
                reportCall.enqueue(new ResponseCallback<ApiResult>() {
                    @Override
                    protected void onResponse(ApiResponse<ApiResult> result, Response response) {
                    }
                });
            }
        } catch (Throwable ex) {
            // Any Throwable raised while building or enqueuing the call is printed and not
            // rethrown, so callers such as TagLogger.report never see it fail.
            ex.printStackTrace();
        }
    }
}
