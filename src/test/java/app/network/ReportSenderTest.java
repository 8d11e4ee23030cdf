/*
 * Checks that ReportSender.sendReport posts an EventRequest as JSON to report/event. It also
 * checks that an unreachable host or an invalid base URL throws nothing to the caller.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import api.ApiClient;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

public class ReportSenderTest {
    @Rule public MockWebServer server = new MockWebServer();

    private final String defaultUrl = ApiClient.baseUrl;

    @After
    public void restore() {
        ApiClient.baseUrl = defaultUrl;
    }

    @Test
    public void sendReportPostsJsonToReportEvent() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200}"));
        ApiClient.baseUrl = server.url("/").toString();

        ReportSender.sendReport(3, "disk full");

        // Waiting up to five seconds lets the request arrive even if sendReport returns before
        // sending it.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST /report/event HTTP/1.1", request.getRequestLine());
        assertTrue(request.getHeader("Content-Type").startsWith("application/json"));
        // Gson writes EventRequest's fields as keys, in their declared order.
        assertEquals("{\"topic\":3,\"report\":\"disk full\"}", request.getBody().readUtf8());
    }

    @Test
    public void failuresNeverReachTheCaller() throws Exception {
        int port;
        // Port 0 asks for a free port; once the socket closes nothing listens there, so the
        // connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        ApiClient.baseUrl = "http://127.0.0.1:" + port + "/";
        // Passes as long as nothing is thrown; there is no assertion.
        ReportSender.sendReport(1, "unreachable");

        // A base URL Retrofit refuses throws while the call is built; that is swallowed too.
        ApiClient.baseUrl = "not a url";
        ReportSender.sendReport(2, "bad url");
    }
}
