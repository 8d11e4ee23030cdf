/*
 * Each test builds one GameRun. The constructor stores preferences, clears the ScoreHolder
 * singleton, installs a recording Listener and creates the game, rendering until loading ends.
 * Tests then drive the game with tap and drag and advance it with frames. They read its state
 * through the screen casts and through reflection on private fields.
 */
package com.garvonor.number49.screens;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.garvonor.number49.GameApp;
import com.garvonor.number49.ScoreHolder;

import enginebase.objectentity.ZoomableScreen;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ranking.RankingEntry;
import testsupport.HeadlessGdx;

/**
 * One run of the game on the headless backend, started as AndroidLauncher starts it, with a
 * listener that records its calls. Touches are given in world units (1000 x 1600) and sent in
 * screen pixels (480 x 800) through the current screen's InputProcessor methods.
 */
final class GameRun {
    /**
     * Names of listener calls in the order the game made them; saveRanking also keeps its entry in
     * rankings.
     */
    final List<String> calls = new ArrayList<>();
    final List<RankingEntry> rankings = new ArrayList<>();
    /**
     * Returned by the listener's canShowRating; tests set it before an action that may offer the
     * rating.
     */
    boolean ratingDue;
    final GameApp game = new GameApp();

    /** Stores the given key/value pairs, starts the game and renders until loading has ended. */
    GameRun(Object... stored) {
        // Must come first, since prefs goes through Gdx.app.
        HeadlessGdx.start();
        Preferences prefs = prefs();
        // Cleared so that values stored by an earlier test don't carry over into this run.
        prefs.clear();
        // Arguments are key, value pairs. An Integer value is stored as an integer and any other
        // value is cast to String, so an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < stored.length; i += 2) {
            if (stored[i + 1] instanceof Integer) prefs.putInteger((String) stored[i], (Integer) stored[i + 1]);
            else prefs.putString((String) stored[i], (String) stored[i + 1]);
        }
        // Flushed before create so the game reads these values.
        prefs.flush();
        set(ScoreHolder.class, null, "instance", null); // a new process reads the scores afresh
        // Set before create so the calls made while starting are recorded.
        GameApp.setListener(new Listener());
        game.create();
        long end = System.currentTimeMillis() + 20000; // the asset manager loads on its own thread
        while (game.getState() == GameApp.GameState.LOADING) {
            assertTrue("loading ends", System.currentTimeMillis() < end);
            game.render();
        }
        // Two more frames after loading let the first screen finish setting up.
        frames(2);
    }

    /**
     * The engine's preference file, not the launcher's.
     */
    static Preferences prefs() {
        return Gdx.app.getPreferences(enginebase.objectentity.GameApp.PREFS_NAME);
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) game.render();
    }

    ZoomableScreen screen() {
        return (ZoomableScreen) game.getScreen();
    }

    GameScreen menu() {
        return (GameScreen) game.getScreen();
    }

    BoardScreen board() {
        return (BoardScreen) game.getScreen();
    }

    /**
     * World x to screen pixels: 1000 wide becomes 500, so x = 500 gives 250.
     */
    static int px(float x) {
        return Math.round(x / 2);
    }

    /**
     * Flips y, because screen y grows downward. With the 800 pixels of the class comment, y = 600
     * gives 800 - (600 + 33.33) / 2 = 483.33, rounded to 483.
     */
    static int py(float y) {
        return Math.round(HeadlessGdx.HEIGHT - (y + 100f / 3) / 2);
    }

    void tap(float x, float y) {
        ZoomableScreen s = screen();
        s.touchDown(px(x), py(y), 0, 0);
        s.touchUp(px(x), py(y), 0, 0);
        // Two frames let the tap's effect, such as a dialog or a screen change, take place before
        // the test checks it.
        frames(2);
    }

    /** Drags over the given board cells ({col, row} pairs), then lets the board settle. */
    void drag(int... cells) {
        ZoomableScreen s = screen();
        s.touchDown(px(120 + cells[0] * 190), py(1015 - cells[1] * 190), 0, 0);
        for (int i = 2; i < cells.length; i += 2) {
            s.touchDragged(px(120 + cells[i] * 190), py(1015 - cells[i + 1] * 190), 0);
        }
        s.touchUp(px(120 + cells[cells.length - 2] * 190), py(1015 - cells[cells.length - 1] * 190), 0, 0);
        frames(150);
    }

    /** Values of the board as the save stores them: row by row, an overlaid tile negated. */
    static String grid(int... values) {
        StringBuilder s = new StringBuilder();
        // The length check puts a comma before every value but the first, so grid(1, -2) gives
        // "1,-2".
        for (int v : values) s.append(s.length() > 0 ? "," : "").append(v);
        return s.toString();
    }

    List<?> dialogs() {
        return (List<?>) get(ZoomableScreen.class, screen(), "dialogs");
    }

    /**
     * getDeclaredField sees only fields declared on that exact class, so callers pass the
     * declaring class, such as ZoomableScreen or TextLabel. A null owner reads a static field.
     */
    static Object get(Class<?> type, Object owner, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            // Reflection errors become AssertionError, so the test fails rather than passing a
            // checked exception up.
            throw new AssertionError(e);
        }
    }

    static void set(Class<?> type, Object owner, String name, Object value) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            f.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * An inner class, so each call appends to this run's own lists.
     */
    private class Listener implements GameApp.GameListener {
        public void saveRanking(RankingEntry ranking) {
            rankings.add(ranking);
            calls.add("saveRanking");
        }

        public void onRatingDismissed() {
            calls.add("onRatingDismissed");
        }

        public void showLeaderboard() {
            calls.add("showLeaderboard");
        }

        public void resetRatingCountdown() {
            calls.add("resetRatingCountdown");
        }

        public void exitApp() {
            calls.add("exitApp");
        }

        public void showInterstitial(int id) {
            calls.add("showInterstitial" + id);
        }

        public void disableRating() {
            calls.add("disableRating");
        }

        public boolean canShowRating() {
            return ratingDue;
        }

        public void openRatingPage() {
            calls.add("openRatingPage");
        }
    }
}
