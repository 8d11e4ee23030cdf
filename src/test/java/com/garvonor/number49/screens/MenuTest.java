/*
 * Tests the menu screen reached after loading, driven by GameRun taps in world units. Listener
 * effects are checked through GameRun.calls and dialogs through the screen's private dialogs list.
 * Backgrounds are checked by comparing texture instances from the shared asset manager. The tests
 * cover the buttons that reach the listener and the confirm dialog when starting over a save. They
 * also cover the settings dialog, which writes sound, music and theme and switches both
 * backgrounds, the rate dialog and the tutorial level buttons.
 */
package com.garvonor.number49.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.garvonor.number49.GameApp;

import enginebase.objectentity.ZoomableScreen;

import java.util.Arrays;

import org.junit.Test;

public class MenuTest {
    /**
     * A full saved grid, so the menu shows continue and a start has to ask first.
     */
    static final String SAVED = GameRun.grid(
            1, 2, 3, 4, 1,
            2, 3, 4, 1, 2,
            3, 4, 1, 2, 3,
            4, 1, 2, 3, 4,
            1, 2, 3, 4, 4);

    @Test
    public void loadingEndsOnTheMenuWithTheStoredBestsAndItsButtonsReachTheListener() {
        GameRun run = new GameRun(GameApp.INFO_NUM_SCORE, 9, GameApp.INFO_TOTAL_SCORE, 1234);
        GameScreen menu = run.menu();
        assertEquals(GameApp.GameState.PREPAIRING, run.game.getState());
        assertEquals(9, menu.scoreBadge.getValue());
        // The label's text is read from TextLabel's private field.
        assertEquals("1234", GameRun.get(enginebase.objectentity.TextLabel.class, menu.scoreLabel, "text"));
        assertFalse(menu.continueButton.isVisible()); // no saved game, so no continue

        run.tap(500, 370); // menu
        run.tap(850, 1530); // hint
        run.tap(175, 52); // back
        // The menu, hint and back taps give these three calls, in the same order.
        assertEquals(Arrays.asList("showLeaderboard", "exitApp", "openRatingPage"), run.calls);
    }

    @Test
    public void startWithASavedGameAsksFirstAndOnlyTheLeftButtonDropsTheSave() {
        GameRun run = new GameRun(GameApp.INFO_SAVE, SAVED, GameApp.INFO_SAVE_SCORE, 5);
        GameScreen menu = run.menu();
        run.tap(500, 400); // start, moved down below continue
        // Start only opens the confirm dialog; the screen stays on the menu.
        assertEquals(Arrays.asList(menu.confirmDialog), run.dialogs());
        assertSame(menu, run.screen());

        run.tap(680, 670); // right: keep the saved game
        assertTrue(run.dialogs().isEmpty());
        // Keeping the saved game leaves it loadable.
        assertNotNull(run.game.loadSavedGrid());

        run.tap(500, 400);
        run.tap(320, 670); // left: start anew
        assertEquals(GameApp.GameState.PLAYING, run.game.getState());
        assertTrue(run.screen() instanceof BoardScreen);
        // Starting anew drops the save and resets the saved score to 0.
        assertNull(run.game.loadSavedGrid());
        assertEquals(0, run.game.getSavedScore());
    }

    @Test
    public void settingsButtonsStoreSoundMusicAndThemeAndSwitchBothBackgrounds() {
        GameRun run = new GameRun();
        GameScreen menu = run.menu();
        // The dark menu background shows at first.
        assertSame(texture(GameApp.TEXTURE_BACKGROUND_PREPAIR_DARK), background(menu));

        run.tap(930, 70); // info
        assertEquals(Arrays.asList(menu.settingsDialog), run.dialogs());
        run.tap(620, 1070); // music
        run.tap(620, 910); // sound
        run.tap(705, 750); // right theme half: dark to light
        Preferences prefs = GameRun.prefs();
        // getBoolean defaults to true here, so false proves both toggles were written.
        assertFalse(prefs.getBoolean("INFO_MUSIC", true));
        assertFalse(prefs.getBoolean("INFO_SOUND", true));
        // Theme 0 is light and 1 is dark; the default of 1 in this read can't hide a missing
        // write.
        assertEquals(0, prefs.getInteger(GameApp.INFO_THEME, 1));
        assertSame(texture(GameApp.TEXTURE_BACKGROUND_PREPAIR), background(menu));
        // The board's background switches too, though the board is not on screen.
        assertSame(texture(GameApp.TEXTURE_BACKGROUND), background(BoardScreen.getInstance()));

        run.tap(555, 750); // left theme half: back to dark
        run.tap(620, 910); // sound on again
        // The default of 0 in this read makes 1 a real write.
        assertEquals(1, prefs.getInteger(GameApp.INFO_THEME, 0));
        // Sound has now been toggled twice, so it is on again.
        assertTrue(prefs.getBoolean("INFO_SOUND", false));
        assertSame(texture(GameApp.TEXTURE_BACKGROUND_DARK), background(BoardScreen.getInstance()));

        run.tap(500, 530); // close
        assertTrue(run.dialogs().isEmpty());
    }

    @Test
    public void rateDialogButtonsReachTheListener() {
        GameRun run = new GameRun();
        GameScreen menu = run.menu();
        float[] buttons = {237, 500, 763}; // rate, later, never
        for (float x : buttons) {
            // The dialog is shown directly each time and given one frame to appear before its
            // button is tapped.
            menu.showRateDialog();
            run.frames(1);
            run.tap(x, 475);
            assertTrue(run.dialogs().isEmpty());
        }
        // The rate, later and never buttons give these calls, in the order tapped.
        assertEquals(Arrays.asList("openRatingPage", "resetRatingCountdown", "disableRating"), run.calls);
    }

    @Test
    public void tutorialLevelButtonsStepForwardAndWrapBackwards() {
        GameRun run = new GameRun();
        GameScreen menu = run.menu();
        run.tap(500, 1050); // play
        assertEquals(1, menu.level);
        run.frames(20); // the level buttons slide in to the edges
        run.tap(930, 1050); // next
        assertEquals(2, menu.level);
        assertEquals(2, menu.tokenRight.getValue());
        run.tap(70, 1050); // previous
        // Two steps back from level 2 go to 1 and then wrap around to 6.
        run.tap(70, 1050);
        assertEquals(6, menu.level);
        assertEquals(8, menu.tokenLeft.getValue());
        assertFalse(menu.tokenRight.isVisible());
        assertEquals(Arrays.asList("showInterstitial0", "showInterstitial0"), run.calls);
    }

    private static Texture texture(String key) {
        // Textures come from the shared asset manager, so assertSame means the same texture is in
        // use.
        return GameApp.getAssets().getTexture(key);
    }

    private static Texture background(ZoomableScreen screen) {
        // The screen's private backgroundRegion, compared by the texture it cuts from.
        return ((TextureRegion) GameRun.get(ZoomableScreen.class, screen, "backgroundRegion")).getTexture();
    }
}
