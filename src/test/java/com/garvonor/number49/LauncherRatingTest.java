/*
 * Exercises the rating prompt's stored countdown. Saves count it down until the prompt is allowed,
 * and reset restores the start value. Disabling, or opening the rating page, sets it to -1 for
 * good. It also checks that the store link opens, and that the web page opens when no store app
 * can handle that link.
 */
package com.garvonor.number49;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ranking.RankingEntry;

public class LauncherRatingTest extends LauncherTestSupport {
    @Test
    public void countdownReachesZeroThenResetsAndDisables() {
        prefs().edit().putInt(AndroidLauncher.RATING_COUNTDOWN_KEY, 1).commit();
        AndroidLauncher launcher = launch();
        // From a start of 1, two saves are enough to allow the prompt.
        launcher.saveRanking(new RankingEntry());
        launcher.saveRanking(new RankingEntry());
        assertTrue(launcher.canShowRating());

        launcher.resetRatingCountdown();
        assertFalse(launcher.canShowRating());
        assertEquals(AndroidLauncher.RATING_COUNTDOWN_START, prefs().getInt(AndroidLauncher.RATING_COUNTDOWN_KEY, 0));

        launcher.disableRating();
        // Once the countdown is -1, saves no longer change it.
        launcher.saveRanking(new RankingEntry());
        assertFalse(launcher.canShowRating());
        assertEquals(-1, prefs().getInt(AndroidLauncher.RATING_COUNTDOWN_KEY, 0));
    }

    @Test
    public void openRatingPageStartsStoreAndFallsBackToWebPage() {
        AndroidLauncher launcher = launch();
        launcher.openRatingPage();
        Intent market = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + launcher.getPackageName()), market.getData());
        // Opening the page disables the prompt the same way disableRating does.
        assertEquals(-1, prefs().getInt(AndroidLauncher.RATING_COUNTDOWN_KEY, 0));

        // No store app: the same page opens in a browser.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + launcher.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only a browser resolves the web URL. With checkActivities on, the market intent finds no
        // handler and fails to start, so the launcher falls back to the web page.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        launcher.openRatingPage();
        assertEquals(web.getData(), shadowOf(launcher).getNextStartedActivity().getData());
    }
}
