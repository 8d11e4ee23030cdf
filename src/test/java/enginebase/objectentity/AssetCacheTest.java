/*
 * Drives a small GameApp through the asset cache under the headless backend: setUp builds the
 * game, whose initAssets queues a five-by-four tile set and a 24-point font and whose root screen
 * logs each progress tick and its completion. Tests render frames until loading finishes, dispose
 * the game, reuse taken keys, or swap Gdx.audio for a proxy to watch music play and pause.
 * GameApp.getAssets() is static, so the cache and its sound and music preferences carry from test
 * to test, which is why tearDown restores the real audio and turns both settings back on.
 */
package enginebase.objectentity;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import testsupport.HeadlessGdx;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class AssetCacheTest {
    private final List<String> log = new ArrayList<>();
    private Game game;
    private Audio audio;

    /** Queues one tile set and one font; its root is a loading screen that logs its completion. */
    private class Game extends GameApp {
        @Override public void loadResources() { }
        @Override public void onPause() { }

        @Override
        public void initAssets() {
            getAssets().loadTexture("TILES", new TileSet("gfx/button_rect.png", 5, 4));
            getAssets().buildFont("FONT", "fonts/Dimbo Regular.ttf").withSize(24).queueLoad();
        }

        @Override
        public CallbackScreen createRoot() {
            // The lambda runs when loading completes; the four sizes give a 480x800 world that
            // matches the headless screen.
            return new CallbackScreen(this, () -> log.add("complete")) {
                @Override public void onTimeTick(float progress) { log.add("tick"); }
                @Override public float getScreenWidth() { return 480; }
                @Override public float getScreenHeight() { return 800; }
                @Override public float getWorldWidth() { return 480; }
                @Override public float getWorldHeight() { return 800; }
            };
        }
    }

    @Before
    public void setUp() {
        HeadlessGdx.start();
        audio = Gdx.audio;
        game = new Game();
        // create() runs initAssets and shows the root, so both keys are already taken when each
        // test starts.
        game.create();
    }

    @After
    public void tearDown() {
        Gdx.audio = audio;
        GameApp.getAssets().setSoundEnabled(true);
        GameApp.getAssets().setMusicEnabled(true);
    }

    @Test
    public void theRootScreenLoadsQueuedAssetsAndHandsOnTheFonts() throws InterruptedException {
        assertSame(game.getRoot(), game.getScreen());
        // Before any frame has run the font is only queued, so the cache has none to hand out yet.
        assertNull(GameApp.getAssets().getFont("FONT"));
        // Renders at most 500 frames with a 5 ms sleep after each, so loading gets roughly 2.5
        // seconds before the asserts below fail.
        for (int i = 0; i < 500 && !log.contains("complete"); i++) {
            game.render();
            Thread.sleep(5);
        }
        assertTrue(log.contains("tick"));
        assertTrue(log.contains("complete"));
        assertNotNull(GameApp.getAssets().getFont("FONT"));
        TileSet tiles = GameApp.getAssets().getTextureCommon("TILES");
        assertSame(GameApp.getAssets().getManager().get("gfx/button_rect.png"), tiles.getTexture());
        // With 5 columns, region 6 is column 1 of row 1, one tile in on both axes; the test
        // expects all four numbers to be 200.
        assertArrayEquals(new int[]{200, 200, 200, 200}, tiles.getRegionRect(6));

        game.dispose();
        try {
            GameApp.getAssets().getFont("FONT");
            fail();
        } catch (EntityException expected) {
        }
    }

    /**
     * fail() throws AssertionError, which this catch does not take, so any call that returns
     * normally fails the test; each call must throw EntityException.
     */
    private static void assertEachThrows(Runnable... calls) {
        for (Runnable call : calls) {
            try {
                call.run();
                fail();
            } catch (EntityException expected) {
            }
        }
    }

    @Test
    public void disposeWhileTilesAndFontAreStillQueuedClearsThem() {
        // No frame has run, so the tile set and font never finished loading, yet dispose still
        // drops both keys.
        game.dispose();
        assertEachThrows(() -> GameApp.getAssets().getFont("FONT"), () -> GameApp.getAssets().getTextureCommon("TILES"));
    }

    @Test
    public void keysAreTakenOnceAndMissingKeysThrow() {
        AssetCache cache = GameApp.getAssets();
        // TILES and FONT were taken in setUp, so registering them again throws; buildFont throws
        // at once, before any queueLoad.
        assertEachThrows(
                () -> cache.loadTexture("TILES", new TileSet("gfx/blank.png", 1, 1)),
                () -> cache.buildFont("FONT", "fonts/Dimbo Regular.ttf"),
                () -> cache.getTexture("NONE"),
                () -> cache.getSound("NONE"),
                () -> cache.getMusic("NONE"));
    }

    @Test
    public void soundAndMusicSettingsAreKeptInPreferencesAndDisablingMusicPausesIt() {
        boolean[] playing = new boolean[1];
        // A Music proxy that only tracks a playing flag through play, pause and isPlaying.
        Music music = (Music) Proxy.newProxyInstance(Music.class.getClassLoader(), new Class<?>[]{Music.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "play": playing[0] = true; return null;
                        case "pause": playing[0] = false; return null;
                        case "isPlaying": return playing[0];
                        default: return null;
                    }
                });
        // Every newMusic call returns the same proxy, so loadMusic gives the cache this instance.
        Gdx.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[]{Audio.class},
                (proxy, method, args) -> method.getName().equals("newMusic") ? music : null);
        AssetCache cache = GameApp.getAssets();
        cache.loadMusic("MUSIC", "sounds/music.mp3");
        cache.playMusic("MUSIC");
        assertTrue(playing[0]);

        cache.setMusicEnabled(false);
        cache.setSoundEnabled(false);
        assertFalse(playing[0]);
        cache.playMusic("MUSIC");
        assertFalse(playing[0]);
        assertFalse(Gdx.app.getPreferences(GameApp.PREFS_NAME).getBoolean("INFO_MUSIC", true));
        // A fresh cache reads both flags back from preferences, in the order sound then music.
        assertArrayEquals(new boolean[]{false, false}, AssetCache.create().loadSettings());

        // Turning music back on resumes the track that was playing when it was disabled.
        cache.setMusicEnabled(true);
        assertTrue(playing[0]);
        assertArrayEquals(new boolean[]{false, true}, cache.loadSettings());
    }
}
