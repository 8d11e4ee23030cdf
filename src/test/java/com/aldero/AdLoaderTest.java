/*
 * Runs AdLoader under Robolectric against a mock ad server. Each test queues a reply, calls loadAd
 * or a tracking helper, and reads the resulting events in order from one blocking queue. The
 * launcher, callback and info listener each add a string to that queue, so the assertions show
 * which of them fired, in what order and with what values. DeviceInfo is a singleton, so its state
 * carries over between tests.
 */
package com.aldero;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    @Rule public final MockWebServer server = new MockWebServer();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Callbacks may arrive on other threads; a blocking queue lets the test thread wait for each
     * one in turn.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final AdCallback callback = new AdCallback() {
        @Override public void onAdLoaded() { events.add("loaded"); }
        @Override public void onAdFailedToLoad(String error) { events.add("failed " + error); }
    };
    private AdLoader loader;

    @Before
    public void setUp() {
        // Points the ad API at the mock server before the loader is built, so every request goes
        // there.
        AdApi.AdApiFactory.setBaseUrl(server.url("/").toString());
        // The last argument comes back as the s query parameter, 2 here.
        loader = new AdLoader(app, "user1", 2);
        loader.attach(new AdLauncher() {
            // Records whether setup got this very loader and callback, as true or false.
            @Override public void setup(AdLoader l, AdCallback c) { events.add("setup " + (l == loader) + " " + (c == callback)); }
            @Override public void launch(int type) { events.add("launch " + type); }
        }, loader, callback, 0);
        // All nine values go into one string, with width and height as WxH, so a single equality
        // pins each of them.
        loader.setInfoListener((dspid, cid, crid, id, price, w, h, nurl, adm) ->
                events.add("info " + dspid + " " + cid + " " + crid + " " + id + " " + price + " " + w + "x" + h + " " + nurl + " " + adm));
    }

    private void reply(int needPrecache, boolean inBrowser) {
        // The reply sets ClsTmt, read back as the timeout, and needPrecache and inBrowser, which
        // decide whether the launcher takes the ad.
        server.enqueue(new MockResponse().setBody("{\"dspid\":\"d1\",\"id\":\"imp7\",\"nurl\":\"http://n\","
                + "\"adm\":\"<body bgcolor=\\\"#000000\\\">ad\",\"cid\":\"c1\",\"crid\":\"cr1\",\"price\":1.5,"
                + "\"ClsTmt\":30,\"needPrecache\":" + needPrecache + ",\"inBrowser\":" + inBrowser + "}"));
    }

    private String next() throws InterruptedException {
        // A thirty-second limit covers the round trip; a missing event fails the test instead of
        // hanging it.
        String event = events.poll(30, TimeUnit.SECONDS);
        assertNotNull("no callback came", event);
        return event;
    }

    @Test
    public void loadAdInitsDeviceSendsItsQueryAndReportsTheAd() throws Exception {
        // Cleared so this load must initialise the device info itself, which the test then checks.
        DeviceInfo.INSTANCE.setInitialized(false);
        reply(0, false);
        loader.loadAd("unit9", 3);

        // onAdLoaded fires before the info listener.
        assertEquals("loaded", next());
        DeviceInfo d = DeviceInfo.INSTANCE;
        assertTrue(d.getInitialized());
        // The size comes from DeviceInfo's screen, not from the reply.
        assertEquals("info d1 c1 cr1 imp7 1.5 " + d.getScreenWidth() + "x" + d.getScreenHeight()
                + " http://n <body bgcolor=\"#000000\">ad", next());
        // The request has already gone out; this checks each query parameter it carried.
        HttpUrl url = server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl();
        assertEquals("/ex", url.encodedPath());
        assertEquals("unit9", url.queryParameter("unitkey"));
        assertEquals("3", url.queryParameter("format"));
        assertEquals("2", url.queryParameter("s"));
        assertEquals(String.valueOf(d.getScreenWidth()), url.queryParameter("width"));
        assertEquals(Build.MODEL, url.queryParameter("model"));
        assertEquals(Build.VERSION.RELEASE, url.queryParameter("osv"));
        assertEquals(d.getGaid(), url.queryParameter("gaid"));
        assertEquals(d.getDefaultBrowser(), url.queryParameter("df"));

        assertEquals("http://n", loader.getNurl());
        assertEquals(30, loader.getTimeout());
        // Matches the needPrecache of 0 in the reply.
        assertEquals(Integer.valueOf(0), loader.getLaunchType());
        // with an info listener the creative's black background becomes white, after the listener saw it
        for (int i = 0; i < 250 && loader.getAdMarkup().contains("#000000"); i++) Thread.sleep(20);
        assertEquals("<body bgcolor=\"#ffffff\">ad", loader.getAdMarkup());
    }

    @Test
    public void launchTypeOneGoesToTheLauncherUnlessShownInTheBrowser() throws Exception {
        reply(1, false);
        loader.loadAd("u", 1);
        // needPrecache 1 without inBrowser hands the ad to the launcher. It gets setup with this
        // loader and callback, then launch with the requested type, and the info listener follows.
        assertEquals("setup true true", next());
        assertEquals("launch 1", next());
        assertTrue(next().startsWith("info "));

        reply(1, true);
        loader.loadAd("u", 1);
        // With inBrowser true the same reply yields loaded first, not a launcher setup.
        assertEquals("loaded", next());
    }

    @Test
    public void errorReplyOrNoMarkupFailsTheLoad() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        loader.loadAd("u", 1);
        // The failure text carries the HTTP status.
        assertEquals("failed response code=500", next());

        server.enqueue(new MockResponse().setBody("{}"));
        loader.loadAd("u", 1);
        // A 200 reply without markup still fails, and the text shows code 200.
        assertEquals("failed response code=200", next());
    }

    @Test
    public void sendEventPostsTheAdInfoAndFireNurlRequestsTheUrl() throws Exception {
        reply(0, false);
        loader.loadAd("u", 1);
        assertEquals("loaded", next());
        // Consumes the ad request so the next takeRequest sees the event post.
        server.takeRequest(5, TimeUnit.SECONDS);

        server.enqueue(new MockResponse());
        // Posts the loaded ad's details, with the event type as a query parameter.
        AdTrackerKt.sendEvent(4, loader.getAdInfo());
        RecordedRequest event = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("POST /event?type=4 HTTP/1.1", event.getRequestLine());
        // custom1 carries DeviceInfo's default browser.
        assertEquals("{\"dspid\":\"d1\",\"cid\":\"c1\",\"crid\":\"cr1\",\"id\":\"imp7\",\"price\":1.5,\"custom1\":\""
                + DeviceInfo.INSTANCE.getDefaultBrowser() + "\"}", event.getBody().readUtf8());

        server.enqueue(new MockResponse());
        // fireNurl sends a plain GET to exactly the given URL.
        AdTrackerKt.fireNurl(server.url("/win?imp=7").toString());
        assertEquals("GET /win?imp=7 HTTP/1.1", server.takeRequest(10, TimeUnit.SECONDS).getRequestLine());
    }

    @Test
    public void openUrlStartsAViewIntentInTheDefaultBrowser() throws Exception {
        PackageInfo chrome = new PackageInfo();
        chrome.packageName = "com.android.chrome";
        chrome.applicationInfo = new ApplicationInfo();
        chrome.applicationInfo.packageName = chrome.packageName;
        // Makes the package visible to the package manager before init, and the first openUrl then
        // targets it.
        shadowOf(app.getPackageManager()).installPackage(chrome);
        CountDownLatch done = new CountDownLatch(1);
        // init signals completion through the callback; the latch waits for it before any URL is
        // opened.
        DeviceInfo.INSTANCE.init(app, 1, done::countDown);
        assertTrue(done.await(30, TimeUnit.SECONDS));

        DeviceInfo.INSTANCE.openUrl(app, "http://example.test/page");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://example.test/page", intent.getDataString());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        // Starting an activity from the application context needs NEW_TASK, and here it is the
        // only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        assertEquals("com.android.chrome", intent.getPackage());

        DeviceInfo.INSTANCE.openUrl(app, "market://details?id=x");
        // A market link gets no package, so the system chooses the handler.
        assertNull(shadowOf(app).getNextStartedActivity().getPackage());
    }
}
