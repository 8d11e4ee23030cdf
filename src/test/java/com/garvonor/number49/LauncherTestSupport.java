/*
 * Base class for the launcher tests. It runs each test under Robolectric with the two shadows and
 * the packages they need instrumented, and builds and starts an AndroidLauncher through an
 * ActivityController. After each test it pauses and stops the launcher, unless the test already
 * did.
 */
package com.garvonor.number49;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Runs AndroidLauncher under Robolectric (see the two shadows) and stops it after each test. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LauncherShadowGraphics.class, LauncherShadowResourceReader.class},
        instrumentedPackages = {"com.badlogic.gdx.backends.android", "com.google.android.gms.common.internal"})
public abstract class LauncherTestSupport {
    // Kept so that stop and the @After method drive the same activity; it stays null in a test
    // that never launches.
    ActivityController<AndroidLauncher> controller;
    private boolean stopped;

    AndroidLauncher launch() {
        // setup drives the activity through create, start and resume, so the launcher is running
        // when returned.
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        return controller.get();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(AndroidLauncher.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** onStop counts the visible activities down, so each launcher is stopped exactly once. */
    void stop() {
        // Pause comes first because the activity lifecycle only allows stop after pause.
        controller.pause().stop();
        stopped = true;
    }

    @After
    public void stopLauncher() {
        // A test that never launched has no controller, and one that called stop itself is not
        // stopped twice.
        if (controller != null && !stopped) stop();
    }
}
