/*
 * Acts as the game's root object on top of the engine base class. It keeps a static instance and a
 * static platform listener, loads assets, and moves a GameState between the menu and board
 * screens. setListener must run before back handling or game-over reach the listener. The loading
 * screen calls onPause when its assets are ready, which builds both screens, starts the music and
 * applies the theme backgrounds. The board, scores, play count and theme are saved to and read
 * from getPreferences.
 */
package com.garvonor.number49;

import com.badlogic.gdx.graphics.Color;

import com.garvonor.number49.screens.BoardScreen;
import com.garvonor.number49.screens.GameScreen;
import com.garvonor.number49.screens.LoadingScreen;

import enginebase.objectentity.CallbackScreen;
import enginebase.objectentity.TileSet;

import ranking.RankingEntry;

public class GameApp extends enginebase.objectentity.GameApp
{
    /**
     * LOADING lasts until the screens are built, PREPAIRING is the menu, PLAYING is the board and
     * PAUSING is the menu after a paused game; music control is skipped only during LOADING.
     */
    public enum GameState {
        LOADING,
        PAUSING,
        PREPAIRING,
        PLAYING
    }
    private GameState state;

    /**
     * Implemented by the platform launcher and stored in a static field, so every GameApp instance
     * shares the same listener.
     */
    public interface GameListener {
        void saveRanking(RankingEntry ranking);

        void onRatingDismissed();

        void showLeaderboard();

        void resetRatingCountdown();

        void exitApp();

        void showInterstitial(int id);

        void disableRating();

        boolean canShowRating();

        void openRatingPage();
    }

    public static final String TEXTURE_BUTTON_RECT = "TEXTURE_BUTTON_RECT";
    public static final String TEXTURE_TIMEUP= "TEXTURE_TIMEUP";
    public static final String TEXTURE_NONE = "TEXTURE_NONE";
    public static final String FONT_SCORE = "FONT_SCORE";
    public static final String FONT_SCORESCORE = "FONT_SCORESCORE";
    public static final String FONT_NUM = "FONT_NUM";
    public static final String FONT_NUM_8 = "FONT_NUM_8";
    public static final String FONT_SCORE_HIGH = "FONT_SCORE_HIGH";
    public static final String FONT_TIME_SCORE_HIGH = "FONT_TIME_SCORE_HIGH";
    public static final String FONT_DIALOG_CONTENT = "FONT_DIALOG_CONTENT";

    public static final String SOUND_EAT = "SOUND_EAT";
    public static final String SOUND_EAT_2 = "SOUND_EAT_2";
    public static final String SOUND_LOST = "SOUND_LOST";
    public static final String SOUND_MUSIC = "SOUND_MUSIC";
    public static final String SOUND_ROI = "SOUND_ROI";
    public static final String SOUND_VUOT = "SOUND_VUOT";
    public static final String SOUND_VUOT_2 = "SOUND_VUOT_2";
    public static final String SOUND_BUTTON = "SOUND_BUTTON";

    /**
     * Static; loadScores refreshes it from storage and saveScores raises it by one for each
     * finished game.
     */
    public static int playCount = 0;

    public static final String INFO_NUM_SCORE = "INFO_NUM_SCORE";
    public static final String INFO_TOTAL_SCORE = "INFO_TOTAL_SCORE";
    public static final String INFO_PLAYCOUNT = "INFO_PLAYCOUNT";
    public static final String INFO_FB_NAME = "INFO_FB_NAME";
    public static final String INFO_FB_EMAIL = "INFO_FB_EMAIL";
    public static final String INFO_FB_AVATAR = "INFO_FB_AVATAR";
    public static final String INFO_SAVE = "INFO_SAVE";
    public static final String INFO_SAVE_SCORE = "INFO_SAVE_SCORE";
    public static final String INFO_RATING_SHOWED_COUNTDOWN = "INFO_RATING_SHOWED_COUNTDOWN";
    public static final String INFO_THEME = "INFO_THEME";

    public int theme;
    public static final String TEXTURE_DIALOG_TEMP = "TEXTURE_DIALOG_TEMP";
    public static final String TEXTURE_DIALOG_RATE = "TEXTURE_DIALOG_RATE";
    public static final String TEXTURE_GUIDE_TEXT = "TEXTURE_GUIDE_TEXT";

    public static final String TEXTURE_BUTTON_SQUARE = "TEXTURE_BUTTON_SQUARE";
    private static GameListener listener;

    public static final String TEXTURE_BACKGROUND = "TEXTURE_BACKGROUND";
    public static final String TEXTURE_BACKGROUND_PREPAIR = "TEXTURE_BACKGROUND_PREPAIR";
    public static final String TEXTURE_BACKGROUND_DARK = "TEXTURE_BACKGROUND_DARK";
    public static final String TEXTURE_BACKGROUND_PREPAIR_DARK = "TEXTURE_BACKGROUND_PREPAIR_DARK";

    /**
     * Set by each constructor call to the newest instance; ScoreHolder loads its scores through
     * it.
     */
    private static GameApp instance;

    public GameApp() {
        instance = this;
        state = GameState.LOADING;
    }

    public static void setListener(GameListener listener) {
        GameApp.listener = listener;
    }

    public static GameApp getInstance() {
        return instance;
    }

    public static GameListener getListener() {
        return listener;
    }

    // Screens
    GameScreen menuScreen;
    BoardScreen gameScreen;
    @Override
    public void create() {
    	super.create();
        // With no stored theme the default is 1, which updateBackgrounds maps to the dark
        // textures.
        theme = getPreferences().getInteger(INFO_THEME, 1);
    }

    @Override
    public CallbackScreen createRoot() {
        // The loading screen calls onPause when its assets are ready.
        return new LoadingScreen(this, this::onPause);
    }

    /**
     * Runs the same steps as onPause: music on, fresh screens, menu shown, PREPAIRING, then
     * backgrounds.
     */
    @Override
    public void loadResources() {
        getAssets().playMusic(SOUND_MUSIC);
        gameScreen = new BoardScreen(this);
        menuScreen = new GameScreen(this);
        setScreen(menuScreen);
        state = GameState.PREPAIRING;
        updateBackgrounds();
    }

    @Override
    public void initAssets() {

        // Both light and dark backgrounds are registered, so updateBackgrounds can switch themes
        // without loading anything more.
        getAssets().loadTexture(TEXTURE_BACKGROUND_PREPAIR_DARK, new TileSet("gfx/prepair_dark.png", 1,1));
        getAssets().loadTexture(TEXTURE_BACKGROUND_DARK, new TileSet("gfx/background_dark.png", 1,1));

        getAssets().loadTexture(TEXTURE_BACKGROUND_PREPAIR, new TileSet("gfx/prepair.png", 1,1));
        getAssets().loadTexture(TEXTURE_BACKGROUND, new TileSet("gfx/background.png", 1,1));

        getAssets().loadTexture(TEXTURE_BUTTON_SQUARE, new TileSet("gfx/button_square.png", 10,10));
        getAssets().loadTexture(TEXTURE_BUTTON_RECT, new TileSet("gfx/button_rect.png", 4, 10));
        getAssets().loadTexture(TEXTURE_TIMEUP, new TileSet("gfx/timeup.png", 1, 2));
        getAssets().loadTexture(TEXTURE_NONE, new TileSet("gfx/blank.png", 10, 10));

        getAssets().loadTexture(TEXTURE_DIALOG_TEMP, new TileSet("gfx/dialog_base.png", 1, 1));
        getAssets().loadTexture(TEXTURE_DIALOG_RATE, new TileSet("gfx/dialog_rate.png", 1, 1));
        getAssets().loadTexture(TEXTURE_GUIDE_TEXT, new TileSet("gfx/guidetext.png", 1, 4));

        // Every font comes from the same TTF and differs only in size, colour and border;
        // queueLoad queues each one with the other assets.
        getAssets().buildFont(FONT_SCORE, "fonts/Dimbo Regular.ttf").withSize(70).withColor(Color.valueOf("#6D6D6D"))
                .withBorder(Color.valueOf("#6D6D6D"), 1).queueLoad();
        getAssets().buildFont(FONT_SCORESCORE, "fonts/Dimbo Regular.ttf").withSize(70).withColor(Color.BLACK)
                .withBorder(Color.WHITE, 10).queueLoad();
        getAssets().buildFont(FONT_NUM, "fonts/Dimbo Regular.ttf").withSize(90).withColor(Color.valueOf("#2A2A2A"))
                .queueLoad();
        getAssets().buildFont(FONT_NUM_8, "fonts/Dimbo Regular.ttf").withSize(90).withColor(Color.valueOf("#2A2A2A"))
                .withBorder(Color.WHITE, 8).queueLoad();
        getAssets().buildFont(FONT_SCORE_HIGH, "fonts/Dimbo Regular.ttf").withSize(50).withColor(Color.valueOf("#7C0000"))
                .withBorder(Color.valueOf("#A9A9A9"), 1).queueLoad();
        getAssets().buildFont(FONT_TIME_SCORE_HIGH, "fonts/Dimbo Regular.ttf").withSize(40).withColor(Color.valueOf("#A9A9A9"))
                .withBorder(Color.valueOf("#A9A9A9"), 1).queueLoad();
        getAssets().buildFont(FONT_DIALOG_CONTENT, "fonts/Dimbo Regular.ttf").withSize(70).withColor(Color.valueOf("#484848"))
                .queueLoad();

        getAssets().loadMusic(SOUND_MUSIC, "sounds/music.mp3");
        getAssets().loadSound(SOUND_EAT, "sounds/eat.mp3");
        getAssets().loadSound(SOUND_EAT_2, "sounds/eat2.mp3");
        getAssets().loadSound(SOUND_LOST, "sounds/lost.mp3");
        getAssets().loadSound(SOUND_ROI, "sounds/roi.mp3");
        getAssets().loadSound(SOUND_VUOT, "sounds/vuot.mp3");
        getAssets().loadSound(SOUND_VUOT_2, "sounds/vuot2.mp3");
        getAssets().loadSound(SOUND_BUTTON, "sounds/button_click.mp3");
    }

    /**
     * This is the loading-done callback, not libGDX's pause. It builds new BoardScreen and
     * GameScreen objects on every call, dropping the old ones, and updateBackgrounds runs last
     * because it needs both screens to exist.
     */
    @Override
    public void onPause() {
        getAssets().playMusic(SOUND_MUSIC);
        gameScreen = new BoardScreen(this);
        menuScreen = new GameScreen(this);

        setScreen(menuScreen);
        state = GameState.PREPAIRING;
        updateBackgrounds();
    }

    public void showMainScreen() {
        state = GameState.PREPAIRING;
        setScreen(menuScreen);
    }

    /**
     * Theme 0 selects the light textures and 1 the dark ones; any other value leaves both
     * backgrounds as they are.
     */
    public void updateBackgrounds() {
        switch (theme) {
            case 0:
                menuScreen.setBackground(getAssets().getTexture(TEXTURE_BACKGROUND_PREPAIR));
                gameScreen.setBackground(getAssets().getTexture(TEXTURE_BACKGROUND));
                break;
            case 1:
                menuScreen.setBackground(getAssets().getTexture(TEXTURE_BACKGROUND_PREPAIR_DARK));
                gameScreen.setBackground(getAssets().getTexture(TEXTURE_BACKGROUND_DARK));
                break;
        }
    }

    @Override
    public void pause() {
        super.pause();
        // During LOADING the music has not been started by loadResources or onPause, so it is
        // neither paused nor resumed.
        if(state != GameState.LOADING) {
            getAssets().pauseMusic(SOUND_MUSIC);
        }
    }

    public void notifyGameOver() {
        // Asks the launcher for interstitial 0, which then applies its own visibility and dialog
        // checks.
        getListener().showInterstitial(0);
    }

    public GameState getState() {
        return state;
    }

    @Override
    public void resume() {
        super.resume();
        if(state != GameState.LOADING) {
            getAssets().playMusic(SOUND_MUSIC);
        }
    }

    public int getTheme() {
        return theme;
    }

    /**
     * Switches to the board without calling startGame, so the board carries on with whatever state
     * it already holds.
     */
    public void startPlaying() {
        state = GameState.PLAYING;
        setScreen(gameScreen);
    }

    /**
     * A null grid clears the save, storing an empty string and a score of 0. Otherwise cells go
     * out column by column, as grid[j][k] with k in the outer loop; for example, a 2x2 grid with
     * [0][0]=1, [1][0]=2, [0][1]=3 and [1][1]=4 becomes "1,2,3,4" once the trailing comma is cut.
     * The grid must be at least BOARD_SIZE in both directions.
     */
    public void saveGame(int[][] grid, int score) {
        String convert = "";
        if(grid == null) {
            getPreferences().putString(INFO_SAVE, "");
            getPreferences().putInteger(INFO_SAVE_SCORE, 0);
            getPreferences().flush();
            return;
        }
        for(int k = 0; k < BoardScreen.BOARD_SIZE; k++) {
            for(int j = 0; j < BoardScreen.BOARD_SIZE; j++) {
                convert += grid[j][k]+",";
            }
        }
        convert = convert.substring(0, convert.length() - 1);
        getPreferences().putString(INFO_SAVE, convert);
        getPreferences().putInteger(INFO_SAVE_SCORE, score);
        getPreferences().flush();
    }

    /**
     * The play count rises only when isEnd is true, and all the values are written with one flush.
     */
    public void saveScores(int num, int total, boolean isEnd) {
        getPreferences().putInteger(INFO_NUM_SCORE, num);
        getPreferences().putInteger(INFO_TOTAL_SCORE, total);
        if(isEnd) {
            playCount++;
            getPreferences().putInteger(INFO_PLAYCOUNT, playCount);
        }
        getPreferences().flush();
    }

    /**
     * Only the field and the stored value change; the screens keep their current backgrounds until
     * updateBackgrounds runs.
     */
    public void saveTheme(int theme) {
        this.theme = theme;
        getPreferences().putInteger(INFO_THEME, theme);
        getPreferences().flush();
    }

    /**
     * While playing, an inactive board returns to the menu and opens the rating dialog when a
     * rating is due; an active board pauses. An interstitial is requested in every case, and the
     * launcher decides whether it shows.
     */
    public void onBack() {
        // In any state other than PLAYING, Back does nothing here except ask for the interstitial.
        if(state == GameState.PLAYING) {
            if (!gameScreen.isActive()) {
                showMainScreen();
                if (listener.canShowRating()) {
                    menuScreen.showRateDialog();
                }
            } else {
                pauseGame();
            }
        }
        getListener().showInterstitial(0);
    }

    /**
     * True only while PLAYING and the board reports a selection; the launcher uses it to hold back
     * interstitials.
     */
    public boolean isDialogShowing() {
        if(state == GameState.PLAYING) {
            return gameScreen.hasSelection();
        }
        return false;
    }

    public int getSavedScore() {
        return getPreferences().getInteger(INFO_SAVE_SCORE, 0);
    }

    /**
     * Reads cells in the same column-by-column order that saveGame writes. It returns null when
     * there is no save or the save is the empty string left by a cleared save. Fewer than
     * BOARD_SIZE squared parts, or a part that is not a number, makes it throw.
     */
    public int[][] loadSavedGrid() {
        int[][] grid = null;
        String saved = getPreferences().getString(INFO_SAVE, null);
        if(saved != null && saved.length() > 0) {
            grid = new int[BoardScreen.BOARD_SIZE][BoardScreen.BOARD_SIZE];
            String[] parts = saved.split(",");
            int index = 0;
            for(int k = 0; k < BoardScreen.BOARD_SIZE; k++) {
                for(int j = 0; j < BoardScreen.BOARD_SIZE; j++) {
                    grid[j][k] = Integer.parseInt(parts[index++]);
                }
            }
        }
        return grid;
    }

    /**
     * The first score defaults to 1 and the total to 0. It also reloads the static playCount, so
     * the next saveScores counts up from the stored value.
     */
    public int[] loadScores() {
        int[] scores = new int[2];
        scores[0] = getPreferences().getInteger(INFO_NUM_SCORE, 1); // starts from one
        scores[1] = getPreferences().getInteger(INFO_TOTAL_SCORE, 0);
        playCount = getPreferences().getInteger(INFO_PLAYCOUNT, 0);
        return scores;
    }

    public void startGame(boolean clean) {
        // The board screen is shown before its game is started, and the clean flag is passed on to
        // the board unchanged.
        setScreen(gameScreen);
        state = GameState.PLAYING;
        gameScreen.startGame(clean);
    }

    public void pauseGame() {
        // PAUSING returns to the menu screen but keeps the board screen object, so its state is
        // still there when play resumes.
        state = GameState.PAUSING;
        setScreen(menuScreen);
    }
}
