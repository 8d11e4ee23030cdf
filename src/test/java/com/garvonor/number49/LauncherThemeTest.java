/*
 * Checks that stopping the launcher stores the game's theme and marks the app not visible. It also
 * checks that exitApp kills the process, which ShadowProcess records without ending the test JVM.
 */
package com.garvonor.number49;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

public class LauncherThemeTest extends LauncherTestSupport {
    @Test
    public void stopSavesThemeAndLeavesAppInvisibleAndExitEndsProcess() {
        AndroidLauncher launcher = launch();
        launcher.game.theme = 1;
        // Uses the support class's stop, so the @After method does not stop this launcher a second
        // time.
        stop();
        assertEquals(1, prefs().getInt(AndroidLauncher.THEME_KEY, 0));
        assertFalse(AndroidLauncher.isAppVisible());

        launcher.exitApp();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
