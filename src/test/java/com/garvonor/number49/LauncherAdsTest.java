/*
 * Checks when AndroidLauncher shows interstitials, counting them through AdController.shownCount.
 * With the screen on and no board selection, showInterstitial and a back press both show ads. A
 * screen-off broadcast, a showing dialog or stop() each prevent them.
 */
package com.garvonor.number49;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import caramel.AdController;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LauncherAdsTest extends LauncherTestSupport {
    @Test
    public void adsShowOnlyWhenVisibleScreenOnAndNoSelection() {
        AndroidLauncher launcher = launch();
        // The count is static and may carry over from earlier tests, so comparisons are against
        // this snapshot.
        int shown = AdController.shownCount;
        launcher.showInterstitial(0);
        assertEquals(shown + 1, AdController.shownCount);
        launcher.onBackPressed();
        // A back press shows at least one more.
        assertTrue(AdController.shownCount > shown + 1);
        shown = AdController.shownCount;

        screen(Intent.ACTION_SCREEN_OFF);
        launcher.showInterstitial(0);
        launcher.onBackPressed();
        assertEquals(shown, AdController.shownCount);
        screen(Intent.ACTION_SCREEN_ON);

        GameApp game = launcher.game;
        launcher.game = new GameApp() {
            @Override
            public boolean isDialogShowing() {
                return true; // the board holds a selection
            }
        };
        launcher.showInterstitial(0);
        assertEquals(shown, AdController.shownCount);
        // Puts the real game back before the last case.
        launcher.game = game;

        stop();
        launcher.showInterstitial(0);
        launcher.onBackPressed();
        assertEquals(shown, AdController.shownCount);
    }

    private static void screen(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        // Runs the queued broadcast on the main looper, so MyApplication's receiver updates
        // screenIsOff before the next call.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
