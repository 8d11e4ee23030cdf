/*
 * Serves a canned config envelope from a mock server. The test then checks the GET request, the
 * envelope fields and AdConfig's unit lookups, and also an AdConfig with no networks.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import api.ApiClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

public class ApiServiceTest {
    @Rule public MockWebServer server = new MockWebServer();

    /**
     * Read when the test object is built, before any test changes it, so restore can put it back
     * after each test.
     */
    private final String defaultUrl = ApiClient.baseUrl;

    @After
    public void restore() {
        ApiClient.baseUrl = defaultUrl;
    }

    @Test
    public void fetchConfigReadsEnvelopeAndConfig() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"ts\":99,\"type\":\"config\","
                + "\"error\":{\"code\":0,\"message\":\"ok\"},\"response\":{\"event_listener\":\"ev\","
                + "\"timeout\":30,\"log\":2,\"networks\":["
                + "{\"id\":\"a\",\"units\":[{\"id\":\"1\",\"key\":\"k1\"}]},"
                + "{\"id\":\"b\",\"units\":[{\"id\":\"2\"},{\"id\":\"3\"}]},"
                + "{\"id\":\"c\"},"
                + "{\"id\":\"b\",\"units\":[]}]}}"));
        // Must be set before create(), which reads baseUrl when it builds the client.
        ApiClient.baseUrl = server.url("/").toString();

        ApiResponse<AdConfig> reply = ApiClient.create().fetchConfig().execute().body();

        assertEquals("GET /config HTTP/1.1", server.takeRequest().getRequestLine());
        assertEquals(200, reply.code);
        assertEquals(99L, reply.timestamp);
        assertEquals("ok", reply.error.errorMessage);
        AdConfig config = reply.response;
        assertEquals("ev", config.eventListener);
        assertEquals(30, config.timeout);
        assertEquals(2, config.logLevel);
        // Network a has one unit, whose key is k1.
        assertEquals("k1", config.findUnits("a").get(0).unitKey);
        // The first network with the id wins; a network without units and an unknown id give null.
        assertEquals(2, config.findUnits("b").size());
        assertNull(config.findUnits("c"));
        assertNull(config.findUnits("zz"));
        // Network b's two units are the largest count among the networks, so the maximum is 2.
        assertEquals(2, config.maxUnitCount());

        AdConfig empty = new AdConfig();
        assertNull(empty.findUnits("a"));
        // With no networks the maximum falls back to zero.
        assertEquals(0, empty.maxUnitCount());
    }
}
