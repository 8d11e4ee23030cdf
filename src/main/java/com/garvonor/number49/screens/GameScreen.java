/*
 * Builds the title screen of the game and runs an animated tutorial on it. The constructor lays
 * out the menu buttons, the dialogs and the score display, and createControls builds the tutorial
 * parts: three NumberTile tokens, a cursor, a caption, a bouncing banner and two level arrows.
 * onShow resets everything to the title through showTitle. The play button then calls restartGame,
 * which sets level to 1 and hands control to runCurrentLevel. Each runLevel method chains cursor
 * moves, delays and tile moves through nested listeners, and in levels 1 to 5 that chain ends by
 * advancing level and calling runCurrentLevel again. The shared path vector collects the tiles the
 * cursor visits so that render can draw a line through them.
 */
package com.garvonor.number49.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.garvonor.number49.GameApp;
import com.garvonor.number49.Platform;
import com.garvonor.number49.ScoreHolder;
import com.garvonor.number49.controls.ConfirmDialog;
import com.garvonor.number49.controls.NumberTile;
import com.garvonor.number49.controls.RateDialog;
import com.garvonor.number49.controls.SettingsDialog;

import enginebase.objectentity.AnimatedTileEntity;
import enginebase.objectentity.Entity;
import enginebase.objectentity.TextLabel;
import enginebase.objectentity.TouchEvent;
import enginebase.objectentity.ZoomableScreen;
import enginebase.objectentity.controls.ToggleButton;

import java.util.Vector;

/**
 * Every position in this class is in a fixed 1000 by 1600 world, as the size getters at the end
 * return, with the tutorial row on y ROW_Y and the menu buttons centred on x 500.
 */
public class GameScreen extends ZoomableScreen {
    /**
     * Y coordinate of the tutorial row: the tokens, the play button and both level arrows sit on
     * it, and each level starts the cursor 200 below it, at y 850.
     */
    private static final float ROW_Y = 1050;
    /**
     * Equals getWorldWidth; restartGame uses it to slide nextLevelButton in from x 1070 to x 930.
     */
    private static final float SCREEN_WIDTH = 1000;
    /**
     * Highest tutorial level; the next and previous arrows, and the automatic advance, wrap level
     * numbers between 1 and this value.
     */
    private static final int MAX_LEVEL = 6;

    /**
     * Delay set on nextLevelButton after a level's merge finishes, before the tour advances to the
     * next level.
     */
    private static final float NEXT_DELAY = 0.7f;
    /**
     * Pointer that travels from token to token to show the swipe in each tutorial level; showTitle
     * hides it and each level shows it again.
     */
    AnimatedTileEntity cursor;
    /**
     * Banner shown on the title, bouncing between y 1245 and 1275 until the play button sends it
     * away.
     */
    AnimatedTileEntity timeUpBanner;
    /**
     * Its tile index picks the caption: 0 for levels 1 to 3, and 1, 2 and 3 for levels 4, 5 and 6.
     */
    AnimatedTileEntity guideText;
    ToggleButton playButton;
    ToggleButton nextLevelButton;
    ToggleButton previousLevelButton;

    NumberTile tokenLeft;
    NumberTile tokenCenter;
    NumberTile tokenRight;
    /**
     * Tokens the cursor has reached in the current level, in visit order; render draws a line
     * through them, and each level clears it before its tokens start to slide.
     */
    Vector<NumberTile> path = new Vector<>();
    /**
     * Current tutorial level: 0 while the title shows, which no case in runCurrentLevel matches,
     * and 1 to MAX_LEVEL while the tour runs.
     */
    int level = 0;

    /**
     * Draws the path line in render, on top of what super.render has drawn.
     */
    ShapeRenderer shapeRenderer = new ShapeRenderer();
    Color lineColor = Color.WHITE;


    ToggleButton startButton;
    ToggleButton continueButton;
    ToggleButton menuButton;

    ConfirmDialog confirmDialog;
    RateDialog rateDialog;
    SettingsDialog settingsDialog;
    NumberTile scoreBadge;
    TextLabel scoreLabel;
    private ToggleButton hintButton;
    ToggleButton backButton;
    ToggleButton infoButton;


    /**
     * Lays out the menu buttons, the dialogs, the score badge and label, and the corner buttons,
     * then calls createControls for the tutorial parts. The tutorial does not start here; the
     * title state comes from showTitle when onShow runs.
     */
    public GameScreen(Game game) {
        super(game);
        setBackground(GameApp.getAssets().getTexture("TEXTURE_BACKGROUND_PREPAIR"));
        startButton = new ToggleButton(500, 150, 0, 1, GameApp.getAssets().getTextureCommon("TEXTURE_BUTTON_RECT"));
        startButton.setScaledSize(0.5f,0.5f);
        // Start sits at y 400 here, the layout used when a saved game exists; updateButtons moves
        // it to 530 when none does.
        startButton.setPosition(getWorldWidth() / 2f, 400f);
        startButton.setClickAction(() -> onStartPressed());
        attachChild(startButton);

        continueButton = new ToggleButton(500, 150, 2, 3, GameApp.getAssets().getTextureCommon("TEXTURE_BUTTON_RECT"));
        continueButton.setScaledSize(0.5f,0.5f);
        // Continue is placed 200 above start, at y 600.
        continueButton.setPosition(getWorldWidth() / 2f, startButton.getPosition().y + 200f);
        continueButton.setClickAction(new Runnable() {
            @Override
            public void run() {
                getGameContext().playSound("SOUND_BUTTON");
                // In the PAUSING state the game is resumed with startPlaying; otherwise
                // startGame(true) is called, while the fresh-game paths on this screen call
                // startGame(false).
                if (GameApp.getInstance().getState() == GameApp.GameState.PAUSING) {
                    GameApp.getInstance().startPlaying();
                    // Both branches show the same interstitial, so one tap on continue always
                    // requests one ad.
                    GameApp.getListener().showInterstitial(0);
                }else
                {
                    GameApp.getInstance().startGame(true);
                    GameApp.getListener().showInterstitial(0);
                }
            }
        });
        attachChild(continueButton);

        menuButton = new ToggleButton(500, 150, 4, 5, GameApp.getAssets().getTextureCommon("TEXTURE_BUTTON_RECT"));
        menuButton.setScaledSize(0.5f,0.5f);
        // Menu sits 160 below start; updateButtons keeps this gap whenever it moves start.
        menuButton.setPosition(getWorldWidth() / 2f, startButton.getPosition().y - 160f);
        menuButton.setClickAction(new Runnable() {
            @Override
            public void run() {
                getGameContext().playSound("SOUND_BUTTON");
                // Despite its name, this button only opens the leaderboard through the platform
                // listener.
                GameApp.getListener().showLeaderboard();
            }
        });
        attachChild(menuButton);

        confirmDialog = new ConfirmDialog(this);
        confirmDialog.setPosition(getWorldWidth() / 2f, getWorldHeight() / 2f);
        // Shown by onStartPressed only when a saved grid exists.
        confirmDialog.setContentText("Starting a new game will\nremove your current game.\nAre you sured ?");

        // Confirming plays the click sound, then saves null with 0 so the stored game no longer
        // exists, closes the dialog and starts a fresh game with startGame(false).
        confirmDialog.setLeftAction(new Runnable() {
            @Override
            public void run() {
                getGameContext().playSound("SOUND_BUTTON");
                GameApp.getInstance().saveGame(null, 0);
                removeDialog(confirmDialog);
                GameApp.getInstance().startGame(false);

            }
        });
        // Declining only closes the dialog, so the saved game and the title screen stay as they
        // were.
        confirmDialog.setRightAction(new Runnable() {
            @Override
            public void run() {
                getGameContext().playSound("SOUND_BUTTON");
                removeDialog(confirmDialog);
            }
        });
        rateDialog = new RateDialog(this);
        rateDialog.setPosition(getWorldWidth() / 2f, getWorldHeight() / 2f);
        rateDialog.setListener(new RateDialog.Listener() {

            @Override
            public void onLater() {
                removeDialog(rateDialog);
            }

            @Override
            public void onRate(int stars) {
                removeDialog(rateDialog);
            }

            @Override
            public void onNever() {
                removeDialog(rateDialog);
            }
        });
        // Each choice plays the click sound, closes the dialog and passes the choice on to the
        // platform listener: later resets the rating countdown, rate opens the rating page
        // whatever the star count, and never disables rating.
        rateDialog.setListener(new RateDialog.Listener() {

            @Override
            public void onLater() {
                getGameContext().playSound("SOUND_BUTTON");
                removeDialog(rateDialog);
                GameApp.getListener().resetRatingCountdown();
            }

            @Override
            public void onRate(int stars) {
                getGameContext().playSound("SOUND_BUTTON");
                removeDialog(rateDialog);
                GameApp.getListener().openRatingPage();

            }

            @Override
            public void onNever() {
                getGameContext().playSound("SOUND_BUTTON");
                removeDialog(rateDialog);
                GameApp.getListener().disableRating();

            }
        });

        // Built once here and attached only when the info button is pressed.
        settingsDialog = new SettingsDialog(this);
        settingsDialog.setPosition(getWorldWidth() / 2f, getWorldHeight() / 2f);
        scoreBadge = new NumberTile();
        scoreBadge.setPosition(70,1520);
        // Each side is 380 / 3, about 126.7, before the 0.5 scale set next.
        scoreBadge.setDimensions(380f / 3f, 380f/3f);
        scoreBadge.setScaledSize(0.5f, 0.5f);
        attachChild(scoreBadge);

        scoreLabel = new TextLabel("0", GameApp.getAssets().getFont("FONT_SCORE"));
        scoreLabel.setScaledSize(0,0.5f);
        // The label sits just right of and below the badge, at (146, 1490) against the badge's
        // (70, 1520).
        scoreLabel.setPosition(146,1490);

        attachChild(scoreLabel);
              // The badge and label start from ScoreHolder's current values; onShow and onResume
              // refresh them in the same way.
              scoreBadge.setValue(ScoreHolder.getInstance().getNumScore());

        scoreLabel.setText(ScoreHolder.getInstance().getTotalScore()+"");

        // Clicking it asks the platform listener to exit the app. It is the only control attached
        // with attachHud instead of attachChild.
        hintButton = new ToggleButton(300, 120, 12, 13, getGameContext().getTextureCommon("TEXTURE_BUTTON_RECT"));
        hintButton.setScaledSize(0.5f, 0.5f);

        hintButton.setPosition(850, 1530);
        hintButton.setClickAction(new Runnable() {
            @Override
            public void run() {
                getGameContext().playSound("SOUND_BUTTON");
                GameApp.getListener().exitApp();
            }
        });
        attachHud(hintButton);

        // Bottom-left button; clicking it opens the rating page through the platform listener.
        backButton = new ToggleButton(350, 105, 16, 17, GameApp.getAssets().getTextureCommon("TEXTURE_BUTTON_RECT"));
        backButton.setScaledSize(0.5f, 0.5f);
        backButton.setPosition(175, 52);
        backButton.setClickAction(new Runnable() {
            @Override
            public void run() {
                getGameContext().playSound("SOUND_BUTTON");
                GameApp.getListener().openRatingPage();
            }
        });
        attachChild(backButton);

        // Bottom-right square button that opens the settings dialog.
        infoButton = new ToggleButton(140, 140, 33, 34, GameApp.getAssets().getTextureCommon("TEXTURE_BUTTON_SQUARE"));
        infoButton.setScaledSize(0.5f, 0.5f);
        infoButton.setPosition(930, 70);
        infoButton.setClickAction(new Runnable() {
            @Override
            public void run() {
                getGameContext().playSound("SOUND_BUTTON");

                attachDialog(settingsDialog);
            }
        });
        attachChild(infoButton);


        // Must come after the constructor's buttons and before any tutorial method, because those
        // methods use the tokens, the cursor, the caption and the level arrows created there.
        createControls();

        // On any platform other than Android, the exit and rating buttons are hidden; they are
        // still built, so other code can refer to them without null checks.
        if (Platform.DEFAULT_PLATFORM != Platform.PlatformType.ANDROID) {
            backButton.setVisible(false);
            hintButton.setVisible(false);
        }

    }

    /**
     * Level 2 repeats the steps of runLevel1 with three 2 tokens in the same straight row; at the
     * end the right token becomes 3, and after NEXT_DELAY the tour moves on to level 3.
     */
    private void runLevel2() {
        guideText.setTileIndex(0);
        tokenLeft.setValue(2);
        tokenCenter.setValue(2);
        tokenRight.setValue(2);
        tokenLeft.setDisabledOverlayVisible(false);
        tokenCenter.setDisabledOverlayVisible(false);
        tokenRight.setDisabledOverlayVisible(false);
        tokenLeft.setHighlightVisible(false);
        tokenCenter.setHighlightVisible(false);
        tokenRight.setHighlightVisible(false);
        // The tokens stand 190 apart at x 310, 500 and 690 on y 1050, as in level 1.
        tokenLeft.setPosition(getWorldWidth() / 2 - 190, ROW_Y);
        tokenLeft.setVisible(true);
        tokenCenter.setPosition(getWorldWidth() / 2, ROW_Y);
        tokenCenter.setVisible(true);
        tokenRight.setPosition(getWorldWidth() / 2 + 190, ROW_Y);
        tokenRight.setVisible(true);

        cursor.setVisible(true);
        cursor.setPosition(200, ROW_Y - 200);
        cursor.setCompletionDelay(0.2f, new AnimatedTileEntity.CompletionListener() {
            @Override
            public void onComplete() {
                cursor.moveTo(tokenLeft.getPosition().x, tokenLeft.getPosition().y, 500, 500, 0, new AnimatedTileEntity.MoveListener() {
                    @Override
                    public void onArrive() {
                        tokenLeft.setHighlightVisible(true);
                        path.add(tokenLeft);

                        cursor.moveTo(tokenCenter.getPosition().x, tokenCenter.getPosition().y, 500, 500, 0, new AnimatedTileEntity.MoveListener() {
                            @Override
                            public void onArrive() {
                                tokenCenter.setHighlightVisible(true);

                                path.add(tokenCenter);
                                cursor.moveTo(tokenRight.getPosition().x, tokenRight.getPosition().y, 500, 500, 0, new AnimatedTileEntity.MoveListener() {
                                    @Override
                                    public void onArrive() {
                                        tokenRight.setHighlightVisible(true);

                                        path.add(tokenRight);
                                        cursor.setCompletionDelay(0.3f, new AnimatedTileEntity.CompletionListener() {
                                            @Override
                                            public void onComplete() {
                                                cursor.setVisible(false);
                                                tokenLeft.setHighlightVisible(false);
                                                tokenCenter.setHighlightVisible(false);
                                                tokenRight.setHighlightVisible(false);
                                                path.clear();

                                                tokenLeft.moveTo(tokenCenter.getPosition().x, tokenCenter.getPosition().y, 1000, 1000, 0, new AnimatedTileEntity.MoveListener() {
                                                    @Override
                                                    public void onArrive() {
                                                        tokenLeft.setVisible(false);

                                                        tokenCenter.moveTo(tokenRight.getPosition().x, tokenRight.getPosition().y, 1000, 1000, 0, new AnimatedTileEntity.MoveListener() {
                                                            @Override
                                                            public void onArrive() {
                                                                tokenCenter.setVisible(false);
                                                                tokenRight.setValue(3);
                                                                // Setting the delay on nextLevelButton lets
                                                                // runCurrentLevel cancel it with clearDelay if an
                                                                // arrow is pressed during the pause.
                                                                nextLevelButton.setCompletionDelay(NEXT_DELAY, new AnimatedTileEntity.CompletionListener() {
                                                                    @Override
                                                                    public void onComplete() {
                                                                        level++;
                                                                        // After level 2 this gives level 3; the wrap only
                                                                        // matters for the last level.
                                                                        if (level > MAX_LEVEL) level = 1;
                                                                        runCurrentLevel();
                                                                    }
                                                                });
                                                            }

                                                            @Override
                                                            public void onMoveStart() {

                                                            }
                                                        });
                                                    }

                                                    @Override
                                                    public void onMoveStart() {

                                                    }
                                                });
                                            }
                                        });
                                    }

                                    @Override
                                    public void onMoveStart() {

                                    }
                                });
                            }

                            @Override
                            public void onMoveStart() {

                            }
                        });
                    }

                    @Override
                    public void onMoveStart() {

                    }
                });
            }
        });
    }

    /**
     * Level 3 shows a bent swipe with three 7 tokens that merge into an 8. The left and center
     * tokens lie side by side and the right one sits straight above the center one, so the line
     * drawn by render turns a corner. The timing and the order of steps match runLevel1.
     */
    private void runLevel3() {
        guideText.setTileIndex(0);
        tokenLeft.setValue(7);
        tokenCenter.setValue(7);
        tokenRight.setValue(7);
        tokenLeft.setDisabledOverlayVisible(false);
        tokenCenter.setDisabledOverlayVisible(false);
        tokenRight.setDisabledOverlayVisible(false);
        tokenLeft.setHighlightVisible(false);
        tokenCenter.setHighlightVisible(false);
        tokenRight.setHighlightVisible(false);

        // Left at x 405 and center at x 595 on y 1050, with right at (595, 1240), 190 above
        // center, forming an L.
        tokenLeft.setPosition(getWorldWidth() / 2 - 95, ROW_Y);
        tokenLeft.setVisible(true);
        tokenCenter.setPosition(getWorldWidth() / 2 + 95, ROW_Y);
        tokenCenter.setVisible(true);
        tokenRight.setPosition(getWorldWidth() / 2 + 95, ROW_Y + 190);
        tokenRight.setVisible(true);

        cursor.setVisible(true);
        cursor.setPosition(200, ROW_Y - 200);
        cursor.setCompletionDelay(0.2f, new AnimatedTileEntity.CompletionListener() {
            @Override
            public void onComplete() {
                cursor.moveTo(tokenLeft.getPosition().x, tokenLeft.getPosition().y, 500, 500, 0, new AnimatedTileEntity.MoveListener() {
                    @Override
                    public void onArrive() {
                        tokenLeft.setHighlightVisible(true);
                        path.add(tokenLeft);

                        cursor.moveTo(tokenCenter.getPosition().x, tokenCenter.getPosition().y, 500, 500, 0, new AnimatedTileEntity.MoveListener() {
                            @Override
                            public void onArrive() {
                                tokenCenter.setHighlightVisible(true);

                                path.add(tokenCenter);
                                cursor.moveTo(tokenRight.getPosition().x, tokenRight.getPosition().y, 500, 500, 0, new AnimatedTileEntity.MoveListener() {
                                    @Override
                                    public void onArrive() {
                                        tokenRight.setHighlightVisible(true);

                                        path.add(tokenRight);
                                        cursor.setCompletionDelay(0.3f, new AnimatedTileEntity.CompletionListener() {
                                            @Override
                                            public void onComplete() {
                                                cursor.setVisible(false);
                                                tokenLeft.setHighlightVisible(false);
                                                tokenCenter.setHighlightVisible(false);
                                                tokenRight.setHighlightVisible(false);
                                                path.clear();

                                                tokenLeft.moveTo(tokenCenter.getPosition().x, tokenCenter.getPosition().y, 1000, 1000, 0, new AnimatedTileEntity.MoveListener() {
                                                    @Override
                                                    public void onArrive() {
                                                        tokenLeft.setVisible(false);

                                                        // Center slides straight up onto the right token's
                                                        // spot at y 1240.
                                                        tokenCenter.moveTo(tokenRight.getPosition().x, tokenRight.getPosition().y, 1000, 1000, 0, new AnimatedTileEntity.MoveListener() {
                                                            @Override
                                                            public void onArrive() {
                                                                tokenCenter.setVisible(false);
                                                                // Three 7 tokens become one 8 on the upper tile;
                                                                // after NEXT_DELAY the tour moves on to level 4.
                                                                tokenRight.setValue(8);
                                                                nextLevelButton.setCompletionDelay(NEXT_DELAY, new AnimatedTileEntity.CompletionListener() {
                                                                    @Override
                                                                    public void onComplete() {
                                                                        level++;
                                                                        if (level > MAX_LEVEL) level = 1;
                                                                        runCurrentLevel();
                                                                    }
                                                                });
                                                            }

                                                            @Override
                                                            public void onMoveStart() {

                                                            }
                                                        });
                                                    }

                                                    @Override
                                                    public void onMoveStart() {

                                                    }
                                                });
                                            }
                                        });
                                    }

                                    @Override
                                    public void onMoveStart() {

                                    }
                                });
                            }

                            @Override
                            public void onMoveStart() {

                            }
                        });
                    }

                    @Override
                    public void onMoveStart() {

                    }
                });
            }
        });
    }

    /**
     * Level 6 merges two 8 tokens into a 9. Unlike levels 1 to 5, the chain ends without setting a
     * nextLevelButton delay, so the tour stays on this level until an arrow is pressed; the next
     * arrow then wraps to level 1.
     */
    private void runLevel6() {
        // Tile index 3 is the caption shown only for this level.
        guideText.setTileIndex(3);
        // Hides the third token left over from an earlier level, since this level uses only two.
        tokenRight.setVisible(false);
        tokenLeft.setValue(8);
        tokenCenter.setValue(8);
        tokenLeft.setDisabledOverlayVisible(false);
        tokenCenter.setDisabledOverlayVisible(false);
        tokenLeft.setHighlightVisible(false);
        tokenCenter.setHighlightVisible(false);

        // The two tokens sit at x 405 and 595 on y 1050, 190 apart as in the three-token levels.
        tokenLeft.setPosition(getWorldWidth() / 2 - 95, ROW_Y);
        tokenLeft.setVisible(true);
        tokenCenter.setPosition(getWorldWidth() / 2 + 95, ROW_Y);
        tokenCenter.setVisible(true);

        cursor.setVisible(true);
        cursor.setPosition(200, ROW_Y - 200);
        cursor.setCompletionDelay(0.2f, new AnimatedTileEntity.CompletionListener() {
            @Override
            public void onComplete() {
                cursor.moveTo(tokenLeft.getPosition().x, tokenLeft.getPosition().y, 500, 500, 0, new AnimatedTileEntity.MoveListener() {
                    @Override
                    public void onArrive() {
                        tokenLeft.setHighlightVisible(true);
                        path.add(tokenLeft);

                        cursor.moveTo(tokenCenter.getPosition().x, tokenCenter.getPosition().y, 500, 500, 0, new AnimatedTileEntity.MoveListener() {
                            @Override
                            public void onArrive() {
                                tokenCenter.setHighlightVisible(true);

                                path.add(tokenCenter);


                                // With only two tokens the chain waits here after the second stop,
                                // where levels 1 to 3 go on to a third token.
                                cursor.setCompletionDelay(0.3f, new AnimatedTileEntity.CompletionListener() {
                                    @Override
                                    public void onComplete() {
                                        cursor.setVisible(false);
                                        tokenLeft.setHighlightVisible(false);
                                        tokenCenter.setHighlightVisible(false);

                                        path.clear();

                                        tokenLeft.moveTo(tokenCenter.getPosition().x, tokenCenter.getPosition().y, 1000, 1000, 0, new AnimatedTileEntity.MoveListener() {
                                            @Override
                                            public void onArrive() {
                                                tokenLeft.setVisible(false);

                                                // The merged token shows 9 with no overlay, and
                                                // nothing else follows in the chain.
                                                tokenCenter.setValue(9);
                                                tokenCenter.setDisabledOverlayVisible(false);
                                            }

                                            @Override
                                            public void onMoveStart() {

                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void onMoveStart() {

                            }
                        });
                    }

                    @Override
                    public void onMoveStart() {

                    }
                });
            }
        });
    }

    /**
     * Stops running animations and plays the tutorial animation of the current level.
     */
    private void runCurrentLevel() {
        // Ends the cursor's animation, move and delay, the nextLevelButton delay and all three
        // token moves first, so the listener chain of an interrupted level does not carry on into
        // the new one; path is cleared for the same reason.
        cursor.finishAnimation();
        cursor.stopMove();
        cursor.clearDelay();
        nextLevelButton.clearDelay();
        tokenLeft.stopMove();
        tokenCenter.stopMove();
        tokenRight.stopMove();
        path.clear();

        // Level 0 matches no case, so only the stopping above happens; the title relies on this.
        switch (level) {
            case 1:
                runLevel1();
                break;
            case 2:
                runLevel2();
                break;
            case 3:
                runLevel3();
                break;
            case 4:
                runLevel4();
                break;
            case 5:
                runLevel5();
                break;
            case 6:
                runLevel6();
                break;
        }
    }

    /**
     * Play button handler: leaves the title, brings in the level arrows and starts level 1.
     */
    private void restartGame() {
        level = 1;
        // Sends the banner up to x 500, y 1900, which is 300 beyond the world height of 1600, with
        // no listener attached.
        timeUpBanner.moveTo(getWorldWidth() / 2, getWorldHeight() + 300, 1800, 1800, 0, null);
        playButton.setVisible(false);
        guideText.setVisible(true);

        previousLevelButton.setVisible(true);
        nextLevelButton.setVisible(true);
        // Both arrows start just outside the world edges, at x -70 and x 1070, and slide in to x
        // 70 and x 930 on the tutorial row.
        previousLevelButton.setPosition(-70, ROW_Y);
        nextLevelButton.setPosition(SCREEN_WIDTH + 70, ROW_Y);

        previousLevelButton.moveTo(70, ROW_Y, 600, 600, 0, null);
        nextLevelButton.moveTo(SCREEN_WIDTH - 70, ROW_Y, 600, 600, 0, null);

        // level was set to 1 above, so this plays runLevel1.
        runCurrentLevel();
    }

    /**
     * Creates the tutorial parts. The banner, caption, play button and both arrows start hidden,
     * and showTitle and restartGame decide which of them show.
     */
    private void createControls() {
        timeUpBanner = new AnimatedTileEntity(600, 300, GameApp.getAssets().getTextureCommon("TEXTURE_TIMEUP"));
        // This starting tile index is replaced when needed; the guide text follows the same
        // pattern, with each level setting its own index.
        timeUpBanner.setTileIndex(1);
        timeUpBanner.setScaledSize(1f / 2, 1f / 2);
        timeUpBanner.setVisible(false);
        attachChild(timeUpBanner);

        guideText = new AnimatedTileEntity(900, 225, GameApp.getAssets().getTextureCommon("TEXTURE_GUIDE_TEXT"));
        guideText.setTileIndex(1);
        guideText.setScaledSize(1f / 2, 1f / 2);
        guideText.setVisible(false);
        guideText.setPosition(getWorldWidth() / 2, 850);
        attachChild(guideText);

        // Play button on the tutorial row at (500, 1050); its click plays the sound and calls
        // restartGame.
        playButton = new ToggleButton(250, 250, 5, 4, GameApp.getAssets().getTextureCommon("TEXTURE_BUTTON_SQUARE"));
        playButton.setScaledSize(1f / 2, 1f / 2);

        playButton.setVisible(false);
        playButton.setPosition(getWorldWidth() / 2f, ROW_Y);
        playButton.setClickAction(new Runnable() {
            @Override
            public void run() {
                getGameContext().playSound("SOUND_BUTTON");

                restartGame();
            }
        });
        attachChild(playButton);

        // The half-transparent next arrow; runLevel1 to runLevel5 also use it to carry the delay
        // that advances the tour.
        nextLevelButton = new ToggleButton(120, 120, 13, 14, GameApp.getAssets().getTextureCommon("TEXTURE_BUTTON_SQUARE"));
        nextLevelButton.setScaledSize(1f / 2, 1f / 2);
        nextLevelButton.setVisible(false);
        nextLevelButton.setAlpha(0.5f);
        nextLevelButton.setPosition(getWorldWidth() / 2f, ROW_Y);
        nextLevelButton.setClickAction(new Runnable() {
            @Override
            public void run() {
                getGameContext().playSound("SOUND_BUTTON");
                // Manual advance uses the same increment and wrap as the automatic one, so 6 goes
                // to 1.
                level++;
                if (level > MAX_LEVEL) level = 1;
                runCurrentLevel();
            }
        });
        attachChild(nextLevelButton);

        // Half-transparent previous arrow; its click goes to previousLevel.
        previousLevelButton = new ToggleButton(120, 120, 15, 16, GameApp.getAssets().getTextureCommon("TEXTURE_BUTTON_SQUARE"));
        previousLevelButton.setScaledSize(1f / 2, 1f / 2);
        previousLevelButton.setVisible(false);
        previousLevelButton.setAlpha(0.5f);
        previousLevelButton.setPosition(getWorldWidth() / 2, ROW_Y);
        previousLevelButton.setClickAction(() -> previousLevel());
        attachChild(previousLevelButton);

        // The starting value 1 is a placeholder; every level sets its own values before it shows
        // the tokens.
        tokenLeft = new NumberTile();
        tokenLeft.setValue(1);
        tokenCenter = new NumberTile();
        tokenCenter.setValue(1);
        tokenRight = new NumberTile();
        tokenRight.setValue(1);

        // Right is attached first and left last.
        attachChild(tokenRight);
        attachChild(tokenCenter);
        attachChild(tokenLeft);

        // The cursor is tile 23 of the square button texture at 150 by 150.
        cursor = new AnimatedTileEntity(150, 150, GameApp.getAssets().getTextureCommon("TEXTURE_BUTTON_SQUARE"));
        cursor.setTileIndex(23);
        cursor.setScaledSize(0, 1);
        attachChild(cursor);
    }

    /**
     * Steps the tour back one level and, unlike the next arrow, also requests an interstitial.
     */
    private void previousLevel() {
        getGameContext().playSound("SOUND_BUTTON");

        level--;
        // Wraps 1 back to MAX_LEVEL, as the next button wraps MAX_LEVEL to 1.
        if (level < 1) level = MAX_LEVEL;
        runCurrentLevel();
        // Called after runCurrentLevel, so the new level's animation has already been started.
        GameApp.getListener().showInterstitial(0);

    }

    /**
     * Start button handler: with a saved grid, the confirm dialog asks before that game is
     * replaced; without one, a new game starts at once.
     */
    private void onStartPressed() {
        getGameContext().playSound("SOUND_BUTTON");

        // A non-null grid from loadSavedGrid is taken as a saved game, the same test hasSavedGame
        // uses.
        if (GameApp.getInstance().loadSavedGrid() != null) {
            attachDialog(confirmDialog);
        } else {
            GameApp.getInstance().startGame(false);
        }

    }

    // Moves the banner up and down endlessly.
    private void bounceBanner(boolean up) {
        // A true flag aims at y 1275 and a false one at 1245, so each leg covers 30 units.
        int y = up ? 1275 : 1245;
        timeUpBanner.moveTo(getWorldWidth() / 2, y, 50, 50, 0, new AnimatedTileEntity.MoveListener() {
            @Override
            public void onArrive() {
                // The next leg starts only when this one arrives, with the flag flipped, so the
                // banner keeps going up and down.
                bounceBanner(!up);
            }

            @Override
            public void onMoveStart() {

            }
        });
    }

    /**
     * Returns the screen to its title state: level 0, tokens, cursor and arrows hidden, caption
     * hidden, and play button and banner shown.
     */
    private void showTitle() {
        level = 0;
        previousLevelButton.setVisible(false);
        nextLevelButton.setVisible(false);
        tokenLeft.setVisible(false);
        tokenCenter.setVisible(false);
        tokenRight.setVisible(false);
        cursor.setVisible(false);
        // nextLevelButton.finishAnimation is called here; runCurrentLevel is what clears its
        // delay.
        nextLevelButton.finishAnimation();
        playButton.setVisible(true);
        timeUpBanner.setVisible(true);
        guideText.setVisible(false);

        // The banner is placed at the upper end, 1275, and bounceBanner(false) then heads down to
        // 1245 first.
        timeUpBanner.setPosition(getWorldWidth() / 2, 1275);
        bounceBanner(false);
    }

    /**
     * Level 1 merges three 1 tokens in a row into one 2. After a 0.2 delay the cursor visits left,
     * center and right, highlighting each one and adding it to path. After a further 0.3 delay it
     * hides and the highlights and path clear; left slides onto center, center slides onto right,
     * right becomes 2, and after NEXT_DELAY the level advances.
     */
    private void runLevel1() {
        guideText.setTileIndex(0);
        tokenLeft.setValue(1);
        tokenCenter.setValue(1);
        tokenRight.setValue(1);
        tokenLeft.setDisabledOverlayVisible(false);
        tokenCenter.setDisabledOverlayVisible(false);
        tokenRight.setDisabledOverlayVisible(false);
        tokenLeft.setHighlightVisible(false);
        tokenCenter.setHighlightVisible(false);
        tokenRight.setHighlightVisible(false);
        // 500 - 190 = 310 for left, 500 for center and 500 + 190 = 690 for right, all on y 1050.
        tokenLeft.setPosition(getWorldWidth() / 2 - 190, ROW_Y);
        tokenLeft.setVisible(true);
        tokenCenter.setPosition(getWorldWidth() / 2, ROW_Y);
        tokenCenter.setVisible(true);
        tokenRight.setPosition(getWorldWidth() / 2 + 190, ROW_Y);
        tokenRight.setVisible(true);

        cursor.setVisible(true);
        // The cursor starts at (200, 850), below and left of the row, so its first move heads up
        // and to the right.
        cursor.setPosition(200, ROW_Y - 200);
        cursor.setCompletionDelay(0.2f, new AnimatedTileEntity.CompletionListener() {
            @Override
            public void onComplete() {
                cursor.moveTo(tokenLeft.getPosition().x, tokenLeft.getPosition().y, 500, 500, 0, new AnimatedTileEntity.MoveListener() {
                    @Override
                    public void onArrive() {
                        tokenLeft.setHighlightVisible(true);
                        // Adding to path on arrival makes render draw the first segment, from 310
                        // to 500, once center joins.
                        path.add(tokenLeft);

                        cursor.moveTo(tokenCenter.getPosition().x, tokenCenter.getPosition().y, 500, 500, 0, new AnimatedTileEntity.MoveListener() {
                            @Override
                            public void onArrive() {
                                tokenCenter.setHighlightVisible(true);

                                path.add(tokenCenter);
                                cursor.moveTo(tokenRight.getPosition().x, tokenRight.getPosition().y, 500, 500, 0, new AnimatedTileEntity.MoveListener() {
                                    @Override
                                    public void onArrive() {
                                        tokenRight.setHighlightVisible(true);

                                        path.add(tokenRight);
                                        cursor.setCompletionDelay(0.3f, new AnimatedTileEntity.CompletionListener() {
                                            @Override
                                            public void onComplete() {
                                                cursor.setVisible(false);
                                                tokenLeft.setHighlightVisible(false);
                                                tokenCenter.setHighlightVisible(false);
                                                tokenRight.setHighlightVisible(false);
                                                // Path is cleared before the tokens slide, so no
                                                // line is drawn while they move.
                                                path.clear();

                                                // Center's position is read when this move starts,
                                                // before center itself moves, so left ends on x 500.
                                                tokenLeft.moveTo(tokenCenter.getPosition().x, tokenCenter.getPosition().y, 1000, 1000, 0, new AnimatedTileEntity.MoveListener() {
                                                    @Override
                                                    public void onArrive() {
                                                        tokenLeft.setVisible(false);

                                                        // Center then moves onto the right token's spot at x
                                                        // 690, after left has arrived and been hidden.
                                                        tokenCenter.moveTo(tokenRight.getPosition().x, tokenRight.getPosition().y, 1000, 1000, 0, new AnimatedTileEntity.MoveListener() {
                                                            @Override
                                                            public void onArrive() {
                                                                tokenCenter.setVisible(false);
                                                                // Only the right token remains visible; it now shows
                                                                // 2, the merged result of the three 1 tokens.
                                                                tokenRight.setValue(2);
                                                                nextLevelButton.setCompletionDelay(NEXT_DELAY, new AnimatedTileEntity.CompletionListener() {
                                                                    @Override
                                                                    public void onComplete() {
                                                                        level++;
                                                                        if (level > MAX_LEVEL) level = 1;
                                                                        runCurrentLevel();
                                                                    }
                                                                });
                                                            }

                                                            @Override
                                                            public void onMoveStart() {

                                                            }
                                                        });
                                                    }

                                                    @Override
                                                    public void onMoveStart() {

                                                    }
                                                });
                                            }
                                        });
                                    }

                                    @Override
                                    public void onMoveStart() {

                                    }
                                });
                            }

                            @Override
                            public void onMoveStart() {

                            }
                        });
                    }

                    @Override
                    public void onMoveStart() {

                    }
                });
            }
        });
    }

    /**
     * Level 4 uses two 1 tokens: left slides onto center, center keeps 1 and shows its disabled
     * overlay, and after NEXT_DELAY the tour moves on to level 5.
     */
    private void runLevel4() {
        guideText.setTileIndex(1);
        // The right token is hidden because it may still be visible from level 3; levels 4 to 6
        // use only two tokens.
        tokenRight.setVisible(false);
        tokenLeft.setValue(1);
        tokenCenter.setValue(1);
        tokenLeft.setDisabledOverlayVisible(false);
        tokenCenter.setDisabledOverlayVisible(false);
        tokenLeft.setHighlightVisible(false);
        tokenCenter.setHighlightVisible(false);

        tokenLeft.setPosition(getWorldWidth() / 2 - 95, ROW_Y);
        tokenLeft.setVisible(true);
        tokenCenter.setPosition(getWorldWidth() / 2 + 95, ROW_Y);
        tokenCenter.setVisible(true);

        cursor.setVisible(true);
        cursor.setPosition(200, ROW_Y - 200);
        cursor.setCompletionDelay(0.2f, new AnimatedTileEntity.CompletionListener() {
            @Override
            public void onComplete() {
                cursor.moveTo(tokenLeft.getPosition().x, tokenLeft.getPosition().y, 500, 500, 0, new AnimatedTileEntity.MoveListener() {
                    @Override
                    public void onArrive() {
                        tokenLeft.setHighlightVisible(true);
                        path.add(tokenLeft);

                        cursor.moveTo(tokenCenter.getPosition().x, tokenCenter.getPosition().y, 500, 500, 0, new AnimatedTileEntity.MoveListener() {
                            @Override
                            public void onArrive() {
                                tokenCenter.setHighlightVisible(true);

                                path.add(tokenCenter);

                                cursor.setCompletionDelay(0.3f, new AnimatedTileEntity.CompletionListener() {
                                    @Override
                                    public void onComplete() {
                                        cursor.setVisible(false);
                                        tokenLeft.setHighlightVisible(false);
                                        tokenCenter.setHighlightVisible(false);

                                        path.clear();

                                        tokenLeft.moveTo(tokenCenter.getPosition().x, tokenCenter.getPosition().y, 1000, 1000, 0, new AnimatedTileEntity.MoveListener() {
                                            @Override
                                            public void onArrive() {
                                                tokenLeft.setVisible(false);
                                                tokenCenter.setValue(1);
                                                // The merged token keeps the value 1 and now shows
                                                // the disabled overlay, the only change this level
                                                // makes to it.
                                                tokenCenter.setDisabledOverlayVisible(true);

                                                nextLevelButton.setCompletionDelay(NEXT_DELAY, new AnimatedTileEntity.CompletionListener() {
                                                    @Override
                                                    public void onComplete() {
                                                        level++;
                                                        if (level > MAX_LEVEL) level = 1;
                                                        runCurrentLevel();
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onMoveStart() {

                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void onMoveStart() {

                            }
                        });
                    }

                    @Override
                    public void onMoveStart() {

                    }
                });
            }
        });

    }

    /**
     * Level 5 starts with the left 1 token under the disabled overlay; after left slides onto
     * center, center becomes 2 with no overlay, and after NEXT_DELAY the tour moves on to level 6.
     */
    private void runLevel5() {
        guideText.setTileIndex(2);
        tokenRight.setVisible(false);
        tokenLeft.setValue(1);
        tokenCenter.setValue(1);
        // Only the left token starts disabled here; level 4 ends with center disabled, and level 5
        // sets both flags again.
        tokenLeft.setDisabledOverlayVisible(true);
        tokenCenter.setDisabledOverlayVisible(false);
        tokenLeft.setHighlightVisible(false);
        tokenCenter.setHighlightVisible(false);

        tokenLeft.setPosition(getWorldWidth() / 2 - 95, ROW_Y);
        tokenLeft.setVisible(true);
        tokenCenter.setPosition(getWorldWidth() / 2 + 95, ROW_Y);
        tokenCenter.setVisible(true);

        cursor.setVisible(true);
        cursor.setPosition(200, ROW_Y - 200);
        cursor.setCompletionDelay(0.2f, new AnimatedTileEntity.CompletionListener() {
            @Override
            public void onComplete() {
                cursor.moveTo(tokenLeft.getPosition().x, tokenLeft.getPosition().y, 500, 500, 0, new AnimatedTileEntity.MoveListener() {
                    @Override
                    public void onArrive() {
                        tokenLeft.setHighlightVisible(true);
                        path.add(tokenLeft);

                        cursor.moveTo(tokenCenter.getPosition().x, tokenCenter.getPosition().y, 500, 500, 0, new AnimatedTileEntity.MoveListener() {
                            @Override
                            public void onArrive() {
                                tokenCenter.setHighlightVisible(true);

                                path.add(tokenCenter);

                                cursor.setCompletionDelay(0.3f, new AnimatedTileEntity.CompletionListener() {
                                    @Override
                                    public void onComplete() {
                                        cursor.setVisible(false);
                                        tokenLeft.setHighlightVisible(false);
                                        tokenCenter.setHighlightVisible(false);

                                        path.clear();

                                        tokenLeft.moveTo(tokenCenter.getPosition().x, tokenCenter.getPosition().y, 1000, 1000, 0, new AnimatedTileEntity.MoveListener() {
                                            @Override
                                            public void onArrive() {
                                                tokenLeft.setVisible(false);

                                                tokenCenter.setValue(2);
                                                // The overlay is turned off explicitly because
                                                // center's flag may still be on from the end of
                                                // level 4.
                                                tokenCenter.setDisabledOverlayVisible(false);

                                                nextLevelButton.setCompletionDelay(NEXT_DELAY, new AnimatedTileEntity.CompletionListener() {
                                                    @Override
                                                    public void onComplete() {
                                                        level++;
                                                        if (level > MAX_LEVEL) level = 1;
                                                        runCurrentLevel();
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onMoveStart() {

                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void onMoveStart() {

                            }
                        });
                    }

                    @Override
                    public void onMoveStart() {

                    }
                });
            }
        });

    }



    @Override
    public void onDispose() {
    }

    /**
     * Public entry for code outside this screen to show the rating dialog; its listener closes it
     * again.
     */
    public void showRateDialog() {
        attachDialog(rateDialog);
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onPause() {

    }

    /**
     * Refreshes the button layout and both score displays from GameApp and ScoreHolder, but leaves
     * the tutorial where it was, unlike onShow.
     */
    @Override
    public void onResume() {
        updateButtons();
        scoreBadge.setValue(ScoreHolder.getInstance().getNumScore());

        scoreLabel.setText(ScoreHolder.getInstance().getTotalScore()+"");
    }

    /**
     * Returns false for every touch and does nothing with it.
     */
    @Override
    public boolean onTouchEvent(int pointer, TouchEvent event) {
        return false;
    }


    /**
     * Refreshes the layout and scores like onResume, then calls showTitle, so each showing of the
     * screen starts again from the title.
     */
    @Override
    public void onShow() {
        updateButtons();
        scoreBadge.setValue(ScoreHolder.getInstance().getNumScore());

        scoreLabel.setText(ScoreHolder.getInstance().getTotalScore()+"");
        showTitle();
    }


    @Override
    public void render(float delta) {
        // The super call comes first so the path line is drawn on top of the tokens.
        super.render(delta);
        // Draws the line connecting the tiles selected in the tutorial.
        Vector<NumberTile> pathCopy = new Vector<>(path);
        // A line needs at least two tokens: one token draws nothing, left and center draw one
        // segment, and three tokens draw two.
        if (pathCopy.size() > 1) {
            Gdx.gl.glLineWidth(6);
            shapeRenderer.setColor(this.lineColor);
            // Uses the world camera's matrix so token positions in world units map to the same
            // place as the tokens on screen.
            shapeRenderer.setProjectionMatrix(getWorldCamera().combined);

            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);

            // Each pass joins the previous token's centre to the next one; in level 3 this gives
            // (405, 1050) to (595, 1050), then up to (595, 1240).
            Entity old = pathCopy.get(0);
            float oldX = old.getPosition().x;
            float oldY = old.getPosition().y;
            for (int i = 1; i < pathCopy.size(); i++) {
                Entity p = pathCopy.get(i);
                float x = p.getPosition().x;
                float y = p.getPosition().y;
                shapeRenderer.line(oldX, oldY, x, y);
                oldX = x;
                oldY = y;
            }

            shapeRenderer.end();
        }
    }

    /**
     * The world and screen are fixed at 1000 by 1600; every hard-coded position in this class
     * assumes these sizes.
     */
    @Override
    public float getWorldHeight() {
        return 1600;
    }

    @Override
    public float getWorldWidth() {
        return 1000;
    }

    @Override
    public float getScreenHeight() {
        return 1600;
    }

    @Override
    public float getScreenWidth() {
        return 1000;
    }


    /**
     * The layout depends on a saved game. With one, continueButton shows at y = 600, start at 400 and
     * menu at 240. Without one, continueButton hides, start moves up to 530 and menu to 370.
     */
    public void updateButtons() {
        if (hasSavedGame()) {
            continueButton.setVisible(true);

            startButton.setPosition(getWorldWidth() / 2f, 400f);
            // Menu stays 160 below start in both layouts: 240 here and 370 when there is no saved
            // game.
            menuButton.setPosition(getWorldWidth() / 2f, startButton.getPosition().y - 160f);

        } else {
            continueButton.setVisible(false);
            startButton.setPosition(getWorldWidth() / 2f, 530f);
            menuButton.setPosition(getWorldWidth() / 2f, startButton.getPosition().y - 160f);

        }
    }

    /**
     * True when GameApp returns a saved grid; loadSavedGrid is called again on each check, and
     * onStartPressed makes the same test directly.
     */
    public boolean hasSavedGame() {
        return GameApp.getInstance().loadSavedGrid() != null;
    }



}
