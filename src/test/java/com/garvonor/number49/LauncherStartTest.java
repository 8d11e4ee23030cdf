package com.garvonor.number49;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The start command: `mvn -B test -Dtest=LauncherStartTest` builds AndroidLauncher and runs onCreate through. */
public class LauncherStartTest extends LauncherTestSupport {
    @Test
    public void launchJoinsTheGameAndReadsCountdownAndRemoteSettings() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        prefs().edit().putInt(AndroidLauncher.RATING_COUNTDOWN_KEY, 3).commit();
        Map<String, Object> setting = new HashMap<>();
        setting.put("configVersion", 7);
        setting.put("soundEnabled", true);
        FirebaseDatabase.getInstance().getReference().child("LINK_TO_8/setting").setValue(setting);

        AndroidLauncher launcher = launch();

        assertSame(launcher, GameApp.getListener());
        assertSame(launcher, Gdx.app);
        assertEquals(3, launcher.ratingCountdown);
        assertEquals(7, AndroidLauncher.remoteSettings.configVersion);
        assertTrue(AndroidLauncher.remoteSettings.soundEnabled);
    }
}
