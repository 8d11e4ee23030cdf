/*
 * Starts AndroidLauncher under Robolectric and follows it into the game. Before launch it stores a
 * rating countdown in the launcher's preferences and writes a settings map at LINK_TO_8/setting in
 * the Firebase database. After launch it checks that the launcher is both the game's listener and
 * Gdx.app, and that it read both values. The test then installs headless modules for GL, graphics,
 * audio and files, creates the game and renders until loading ends on the menu.
 */
package com.garvonor.number49;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.garvonor.number49.screens.GameScreen;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import testsupport.HeadlessGdx;

/**
 * The start command: `mvn -B test -Dtest=LauncherStartTest` builds AndroidLauncher, runs onCreate
 * through, then does the host's part that Robolectric lacks (no GL surface, no audio device, no
 * packaged assets) and sets the launcher's game going until the menu shows.
 */
public class LauncherStartTest extends LauncherTestSupport {
    @Test
    public void launchJoinsTheGameAndReadsCountdownAndRemoteSettings() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // commit writes synchronously, so the countdown of 3 is stored before onCreate reads it.
        prefs().edit().putInt(AndroidLauncher.RATING_COUNTDOWN_KEY, 3).commit();
        Map<String, Object> setting = new HashMap<>();
        setting.put("configVersion", 7);
        setting.put("soundEnabled", true);
        // Written before launch, so the launcher's read finds configVersion 7 and soundEnabled
        // true.
        FirebaseDatabase.getInstance().getReference().child("LINK_TO_8/setting").setValue(setting);

        AndroidLauncher launcher = launch();

        assertSame(launcher, GameApp.getListener());
        assertSame(launcher, Gdx.app);
        assertEquals(3, launcher.ratingCountdown);
        assertEquals(7, AndroidLauncher.remoteSettings.configVersion);
        assertTrue(AndroidLauncher.remoteSettings.soundEnabled);

        // These replace the Android backend's modules, which Robolectric can't back, and must be
        // set before create uses them.
        Gdx.gl = Gdx.gl20 = HeadlessGdx.glDouble();
        Gdx.graphics = HeadlessGdx.graphics();
        Gdx.audio = new MockAudio();
        Gdx.files = new HeadlessFiles();
        launcher.game.create();
        long end = System.currentTimeMillis() + 20000; // the asset manager loads on its own thread
        // Each render lets the game check the asset manager's progress. The assertion fails the
        // test after 20 s rather than looping forever.
        while (launcher.game.getState() == GameApp.GameState.LOADING) {
            assertTrue("loading ends", System.currentTimeMillis() < end);
            launcher.game.render();
        }
        assertTrue(launcher.game.getScreen() instanceof GameScreen);
        assertEquals(GameApp.GameState.PREPAIRING, launcher.game.getState());
        // Creating and rendering the game leaves the launcher as the listener.
        assertSame(launcher, GameApp.getListener());
    }
}
