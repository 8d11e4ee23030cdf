/*
 * Tests how the launcher reads the install referrer from a bound service and reports it to a
 * conversion server. answerReferrerWith registers a package, a service component with an intent
 * filter and a bound stub under Robolectric, so the launcher's bind with that action reaches the
 * test's stub. One test makes the stub's c throw and passes as long as launching and idling the
 * main looper raise nothing. The other points AndroidLauncher.conversionHost at a local
 * MockWebServer. It then checks that a 500 answer leaves the conversion to be sent again, while a
 * 200, once stored under "respcode" in the "spmetrica" preferences, stops further sends.
 */
package com.garvonor.number49;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

public class LauncherReferrerTest extends LauncherTestSupport {
    /** The Play Store's install referrer service, answered by the given test binder. */
    private static void answerReferrerWith(IGetInstallReferrerService.Stub service) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName store = new ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        PackageInfo vending = new PackageInfo();
        vending.packageName = store.getPackageName();
        vending.versionCode = 80837300;
        // The store's package is installed on the shadow package manager before its service and
        // intent filter are added to it.
        shadowOf(app.getPackageManager()).installPackage(vending);
        String bind = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForService(store, new IntentFilter(bind));
        // A bindService call with this action and component is connected to the given stub instead
        // of a real service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(bind).setComponent(store), store, service);
    }

    @Test
    public void aReferrerThatCannotBeReadLeavesTheLaunchRunning() {
        answerReferrerWith(new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) throws RemoteException {
                throw new RemoteException("store gone");
            }
        });
        // There is nothing to assert here: the test fails only if an exception escapes the launch
        // or the looper idling below.
        launch();
        shadowOf(Looper.getMainLooper()).idle(); // the service connection and the failed read
    }

    @Test
    public void referrerIsSentUntilTheServerAnswers200() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        answerReferrerWith(new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle details = new Bundle();
                // The encoded form of utm_source=click42. The first request's path expects
                // clickid=click42, and origref carries this text unchanged.
                details.putString("install_referrer", "utm_source%3Dclick42");
                return details;
            }
        });
        MockWebServer server = new MockWebServer();
        // Requests get queued answers in order: the first gets a 500, the second a 200
        // (MockResponse's default code) with body "{}".
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("{}"));
        // Port 0 lets the server pick a free port on the loopback address.
        server.start(java.net.InetAddress.getLoopbackAddress(), 0);
        // Set before launch, because the launch itself sends the first request to this host.
        AndroidLauncher.conversionHost = "http://127.0.0.1:" + server.getPort();
        try {
            AndroidLauncher launcher = launch();
            shadowOf(Looper.getMainLooper()).idle(); // the service connection
            // takeRequest returns null after 10 s with no request, so getPath would then fail the
            // test with a NullPointerException.
            RecordedRequest first = server.takeRequest(10, TimeUnit.SECONDS);
            assertEquals("/conversion?clickid=click42&mcc=0&bundle=" + launcher.getPackageName()
                    + "&ver=&origref=utm_source%3Dclick42", first.getPath());

            // Called directly with the same referrer, standing in for a later launch.
            launcher.sendInstallConversion("utm_source%3Dclick42"); // 500 stored nothing: sent again
            assertNotNull(server.takeRequest(10, TimeUnit.SECONDS));
            long end = System.currentTimeMillis() + 10000; // the 200 is stored on the request's thread
            // Polls every 20 ms for at most 10 s. If the 200 is never stored, the loop just ends
            // and the next send shows it.
            while (app.getSharedPreferences("spmetrica", Context.MODE_PRIVATE).getInt("respcode", 0) != 200
                    && System.currentTimeMillis() < end) Thread.sleep(20);

            launcher.sendInstallConversion("utm_source%3Dclick42");
            // After a stored 200 no request may arrive; takeRequest returning null within 500 ms
            // proves it.
            assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));
        } finally {
            // In finally, so the server's port is released even when an assertion fails.
            server.shutdown();
        }
    }
}
