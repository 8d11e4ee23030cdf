/*
 * Runs a 5×5 number-merging board. The player drags a path through edge-sharing tiles of equal
 * value; the path collapses onto its last tile, tiles above fall into the gaps, and new tiles drop
 * in from above the screen. Input is accepted only in the WAITING state. Merging, collapsing and
 * refilling are chained through move-arrival callbacks, and the counters pendingMoves and
 * fallingCount decide when each phase ends and the next begins. After each refill the grid is
 * encoded into boardValues and saved with the score, and maxTier picks the spawn table and the
 * favoured low value. When no neighbouring pair is left after a refill, the game ends, best
 * results are stored and a ranking record may be sent.
 */
package com.garvonor.number49.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.garvonor.number49.GameApp;
import com.garvonor.number49.ScoreHolder;
import com.garvonor.number49.controls.AlertDialog;
import com.garvonor.number49.controls.NumberTile;

import enginebase.objectentity.AnimatedTileEntity;
import enginebase.objectentity.AnimatedTileEntity.CompletionListener;
import enginebase.objectentity.AnimatedTileEntity.MoveListener;
import enginebase.objectentity.Entity;
import enginebase.objectentity.TextLabel;
import enginebase.objectentity.TouchEvent;
import enginebase.objectentity.ZoomableScreen;
import enginebase.objectentity.controls.ToggleButton;

import java.util.Vector;

import ranking.RankingEntry;

public class BoardScreen extends ZoomableScreen {
    /**
     * The grid is BOARD_SIZE by BOARD_SIZE, but collapseColumns and settleTile use the literal 4
     * as the last index, so they assume this stays 5.
     */
    public static final int BOARD_SIZE = 5;
    /**
     * Each table has ten entries picked uniformly, so the number of copies sets the odds. Here 1
     * comes up 4 times in 10, 2 three times, 3 twice and 4 once. updateDifficulty swaps tables as
     * maxTier rises, shifting the range upward.
     */
    public static final int[] SPAWN_TABLE_1 = {1, 1, 1, 1, 2, 2, 2, 3, 3, 4};
    public static final int[] SPAWN_TABLE_2 = {1, 1, 1, 2, 2, 2, 2, 3, 3, 4};
    public static final int[] SPAWN_TABLE_3 = {1, 1, 2, 2, 2, 2, 3, 3, 4, 5};
    public static final int[] SPAWN_TABLE_4 = {2, 2, 2, 2, 3, 3, 3, 4, 4, 5};
    public static final int[] SPAWN_TABLE_5 = {2, 2, 2, 2, 3, 3, 3, 4, 4, 5};
    public static final int[] SPAWN_TABLE_6 = {2, 2, 2, 3, 3, 3, 4, 4, 5, 5};
    public static final int[] SPAWN_TABLE_7 = {3, 3, 3, 3, 4, 4, 4, 5, 5, 6};
    public static final int[] SPAWN_TABLE_8 = {3, 3, 3, 4, 4, 4, 5, 5, 6, 6};
    public static final int[] SPAWN_TABLE_9 = {4, 4, 4, 4, 5, 5, 5, 6, 6, 7};
    public static final int[] SPAWN_TABLE_10 = {4, 4, 4, 5, 5, 5, 6, 6, 7, 7};
    public static final int[] SPAWN_TABLE_11 = {5, 5, 5, 5, 6, 6, 6, 7, 7, 8};
    public static final int[] SPAWN_TABLE_12 = {5, 5, 5, 6, 6, 6, 7, 7, 8, 8};
    public static final int[] SPAWN_TABLE_13 = {6, 6, 6, 6, 7, 7, 7, 8, 8, 9};
    public static final int[] SPAWN_TABLE_14 = {6, 6, 6, 7, 7, 7, 8, 8, 9, 9};
    public static final int[] SPAWN_TABLE_15 = {7, 7, 7, 7, 8, 8, 8, 9, 9, 10};
    public static final int[] SPAWN_TABLE_16 = {7, 7, 7, 8, 8, 8, 9, 9, 10, 10};
    /**
     * Static, so the chosen table is shared with any other BoardScreen. startGame resets it to the
     * first table and updateDifficulty replaces it.
     */
    public static int[] spawnTable = SPAWN_TABLE_1;
    /**
     * Speed passed to moveTo for column slides and the last-tile bob. Refill drops use 10000
     * directly, merges 2000 and settling 20000.
     */
    public static final float SLIDE_SPEED = 10000f;
    /**
     * Set by the constructor, so getInstance returns the most recently built screen.
     */
    private static BoardScreen instance;
    private TextLabel scoreLabel;
    private ToggleButton pauseButton;
    private AnimatedTileEntity timeUpLabel;
    private TextLabel comboLabel;
    private AnimatedTileEntity bonusEffect;
    AlertDialog congratsDialog;
    boolean congratsShown;
    /**
     * False until startGame and again after game over; touches are refused while false.
     */
    boolean active = false;
    int score = 0;
    /**
     * Highest tile value seen since startGame. It drives the spawn tables, the favoured spawn
     * value, the congratulations check and the best-tier record.
     */
    int maxTier = 0;
    /**
     * Path length and first value are captured when the finger lifts, because mergeSelection
     * empties selectedTiles while computeMergeBonus still needs them.
     */
    int selectionCount = 0;
    int startValue = 0;
    /**
     * The current drag path in order; its last element is the tail that a new tile must touch.
     */
    Vector<NumberTile> selectedTiles = new Vector<NumberTile>();
    /**
     * The tile that received the most recent merge, read by moveLastTile and its listeners.
     */
    NumberTile lastTile = null;
    /**
     * Indexed [col][row] with row 0 at the top. A cell is null from the moment a merge removes its
     * tile until the collapse or refill fills it.
     */
    NumberTile[][] board;
    /**
     * Saved form of the grid: each cell holds the tile value, negated when the tile shows its
     * disabled overlay.
     */
    int[][] boardValues;
    GameState boardState;
    /**
     * Centre of each cell in world units, filled in initHud.
     */
    float[][] cellX;
    float[][] cellY;
    private NumberTile specialTile;
    /**
     * Number of column slides still travelling; the last arrival starts refillBoard.
     */
    private int pendingMoves = 0;
    /**
     * Number of refill drops still travelling; the last arrival checks whether any move is left.
     */
    private int fallingCount = 0;
    ShapeRenderer lineRenderer = new ShapeRenderer();
    Color lineColor = Color.WHITE;
    /**
     * Pointer id that owns the current drag, or -1 when there is none. Other pointers are ignored
     * while it is set.
     */
    int activePointer = -1;

    public BoardScreen(Game gameApp) {
        super(gameApp);
        instance = this;
        setBackground(getGameContext().getTexture("TEXTURE_BACKGROUND"));
        // initButtons creates specialTile, which updateDifficulty shows and sets. initHud creates
        // board and the cell centres that the grid methods read. Both must run before startGame.
        initButtons();
        initHud();
        initCongratsDialog();
    }

    /**
     * Rebuilds all 25 tiles from a saved grid and keeps that array as boardValues. Each tile
     * starts above the screen at its column's x, and settleTile later moves it into place. maxTier
     * is only raised here, so the caller resets it first.
     */
    private void restoreBoard(int[][] savedValues) {
        boardValues = savedValues;
        for (int row = 0; row < BOARD_SIZE; row++) {
            for (int col = 0; col < BOARD_SIZE; col++) {
                // A tile left from an earlier game is removed from the scene before its cell is
                // replaced.
                Entity existing = board[col][row];
                if (existing != null) {
                    existing.remove();
                }
                NumberTile tile = new NumberTile();
                tile.setGridPosition(col, row);
                int savedValue = savedValues[col][row];
                // a negative saved value marks a tile with the overlay shown
                if (savedValue > 0) {
                    tile.setValue(savedValue);
                } else {
                    tile.setValue(-savedValue);
                    tile.setDisabledOverlayVisible(true);
                }
                // With a 1600-unit screen height, this places the tile 95 units above the top
                // edge.
                tile.setPosition(cellX[col][row], getScreenHeight() + 95f);
                tile.setDrawOrder(0);
                board[col][row] = tile;
                attachChild(tile);
                if (maxTier < tile.getValue()) {
                    maxTier = tile.getValue();
                }
            }
        }
    }

    /**
     * Fills all 25 cells with random tiles from the current spawnTable and records their values in
     * a new boardValues. Like restoreBoard, it leaves the tiles above the screen for settleTile to
     * bring down.
     */
    private void generateBoard() {
        boardValues = new int[BOARD_SIZE][BOARD_SIZE];
        for (int row = 0; row < BOARD_SIZE; row++) {
            for (int col = 0; col < BOARD_SIZE; col++) {
                Entity existing = board[col][row];
                if (existing != null) {
                    existing.remove();
                }
                NumberTile tile = new NumberTile();
                tile.setGridPosition(col, row);
                tile.setValue(spawnTable[MathUtils.random(0, spawnTable.length - 1)]);
                tile.setPosition(cellX[col][row], getScreenHeight() + 95f);
                tile.setDrawOrder(0);
                board[col][row] = tile;
                boardValues[col][row] = tile.getValue();
                // Uses the same negative-for-overlay encoding as refillBoard and restoreBoard.
                if (board[col][row].isDisabledOverlayVisible()) {
                    boardValues[col][row] = -boardValues[col][row];
                }
                attachChild(tile);
                if (maxTier < tile.getValue()) {
                    maxTier = tile.getValue();
                }
            }
        }
    }

    /**
     * Empties the path and removes every highlight. Indexing [row][col] still reaches all cells
     * because the board is square. Any exception, for example from a null cell, is caught and
     * ignored, which can leave the highlights partly cleared.
     */
    private void clearSelection() {
        try {
            selectedTiles.clear();
            for (int row = 0; row < BOARD_SIZE; row++) {
                for (int col = 0; col < BOARD_SIZE; col++) {
                    board[row][col].setHighlightVisible(false);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Ends the round. It stops input, dims the board, slides the time-up label from below the
     * screen to just under the centre, saves the score with no grid, and updates the stored bests.
     */
    private void onGameOver() {
        getGameContext().playSound("SOUND_LOST");
        active = false;
        boardState = GameState.END;
        fadeOutTiles();
        timeUpLabel.setPosition(getWorldWidth() / 2f, -200);
        timeUpLabel.setVisible(true);
        timeUpLabel.moveTo(getWorldWidth() / 2f, getWorldHeight() / 2f - 120, 900, 900, 0f, null);
        GameApp.getInstance().saveGame(null, score);
        GameApp.getInstance().notifyGameOver();

        // The best tier and the best score are updated separately, so the stored pair can come
        // from different games.
        if (maxTier > ScoreHolder.getInstance().getNumScore()) {
            ScoreHolder.getInstance().setNumScore(maxTier);
        }
        if (score > ScoreHolder.getInstance().getTotalScore()) {
            ScoreHolder.getInstance().setTotalScore(score);
        }
        GameApp.getInstance().saveScores(ScoreHolder.getInstance().getNumScore(), ScoreHolder.getInstance().getTotalScore(), true);
        RankingEntry gameRecord = new RankingEntry();
        gameRecord.totalScore = ScoreHolder.getInstance().getTotalScore();
        gameRecord.numScore = ScoreHolder.getInstance().getNumScore();
        // A ranking record is sent only once the stored best tier exceeds 6.
        if (gameRecord.numScore > 6) {
            gameRecord.playCount = GameApp.playCount;
            // Tier dominates the ordering, then score, then a small play-count term. For example,
            // tier 9, score 4500 and playCount 40 give 9,000,000 + 4500 + 4 = 9,004,504.
            gameRecord.sortKey = gameRecord.numScore * 1000000 + gameRecord.totalScore + gameRecord.playCount / 10;
            GameApp.getListener().saveRanking(gameRecord);
        }
    }

    /**
     * Lets the tiles in each column slide down into the gaps left by a merge, keeping their order.
     * Example: with rows 2 and 4 empty and tiles at rows 0, 1 and 3, emptyRow starts at 4 and the
     * tiles are collected as 3, 1, 0. They move 3→4, 1→3 and 0→2, and then rows 1 and 0 are set to
     * null.
     */
    private void collapseColumns() {
        for (int col = 0; col < BOARD_SIZE; col++) {
            Vector<NumberTile> tiles = new Vector<NumberTile>();
            int emptyRow = -1;
            // Scans from the bottom row upward; tiles below the first empty cell are already in
            // place.
            for (int row = 4; row > -1; row--) {
                if (emptyRow == -1) {
                    if (board[col][row] == null) {
                        emptyRow = row;
                    }
                } else {
                    NumberTile t = board[col][row];
                    if (t != null) {
                        tiles.add(t);
                    }
                }
            }
            while (!tiles.isEmpty()) {
                pendingMoves++;
                final NumberTile t = tiles.remove(0);
                board[col][emptyRow] = t;
                // The old row comes from getGridPosition before setGridPosition below. It is always
                // above the target row, so clearing it never erases the cell just filled.
                board[col][t.getGridPosition()[1]] = null;
                t.setGridPosition(col, emptyRow);
                t.moveTo(cellX[col][emptyRow], cellY[col][emptyRow], SLIDE_SPEED, SLIDE_SPEED, 0f, new MoveListener() {
                    @Override
                    public void onMoveStart() {
                    }

                    @Override
                    public void onArrive() {
                        // When the last slide across all columns lands, the board moves on to
                        // refilling.
                        pendingMoves--;
                        if (pendingMoves == 0) {
                            boardState = GameState.RECOVERING;
                            refillBoard();
                        }
                    }
                });
                emptyRow--;
            }
            // Rows above the last placed tile are now free. Clearing them leaves them for
            // refillBoard to fill.
            for (; emptyRow >= 0; emptyRow--) {
                board[col][emptyRow] = null;
            }
        }
        // No tile had to move, for example when the only gaps were at the tops of columns, so
        // refilling starts at once.
        if (pendingMoves == 0) {
            boardState = GameState.RECOVERING;
            refillBoard();
        }
    }

    // From tier 8 on, a column holding one or two of the matching low value gets another one
    private int pickSpawnValue(int col) {
        // The favoured value is 1 for tiers 8 to 10, then rises by one every two tiers up to 6 at
        // tiers 19 and 20. Below 8, and at 21 and above, plain random picks are used.
        int specialValue;
        int tier = maxTier;
        if (8 <= tier && tier < 11) {
            specialValue = 1;
        } else if (11 <= tier && tier < 13) {
            specialValue = 2;
        } else if (13 <= tier && tier < 15) {
            specialValue = 3;
        } else if (15 <= tier && tier < 17) {
            specialValue = 4;
        } else if (17 <= tier && tier < 19) {
            specialValue = 5;
        } else if (19 <= tier && tier < 21) {
            specialValue = 6;
        } else {
            specialValue = 0;
        }
        if (specialValue == 0) {
            return spawnTable[MathUtils.random(0, spawnTable.length - 1)];
        }
        // Overlay tiles count twice. refillBoard stores each new tile in board before picking the
        // next, so tiles spawned earlier in the same refill count too. Example: at tier 12, a
        // column with one plain 2 and two empty cells gets two new 2s; after that the count is 3
        // and picks turn random.
        int count = 0;
        for (int row = 0; row < BOARD_SIZE; row++) {
            NumberTile t = board[col][row];
            if (t != null && t.getValue() == specialValue) {
                count++;
                if (t.isDisabledOverlayVisible()) {
                    count++;
                }
            }
        }
        if (count == 1 || count == 2) {
            return specialValue;
        }
        return spawnTable[MathUtils.random(0, spawnTable.length - 1)];
    }

    /**
     * Maps a world point to the cell whose 190-unit square contains it, with cells measured from x
     * 25 rightward and from y 1110 downward to match the centres set in initHud. Example: (500,
     * 700) gives col 475/190 → 2 and row 410/190 → 2. Returns null when the computed column or row
     * falls outside 0 to 4.
     */
    private int[] toBoardCell(float x, float y) {
        final float cellSize = 190f;
        final float leftMargin = 25f;
        final float topMargin = 1110f;
        int col = (int) ((x - leftMargin) / cellSize);
        int row = (int) ((topMargin - y) / cellSize);
        if (col < 0 || col >= BOARD_SIZE || row < 0 || row >= BOARD_SIZE) {
            return null;
        }
        return new int[]{col, row};
    }

    public static BoardScreen getInstance() {
        return instance;
    }

    /**
     * Builds the score label, the grid arrays, the floating bonus label and the hidden time-up
     * banner. Cell centres are 190 units apart, starting at (120, 1015) for column 0, row 0, so
     * row 4 sits at y 255.
     */
    private void initHud() {
        scoreLabel = new TextLabel("0", getGameContext().getFont("FONT_SCORE"));
        scoreLabel.setScaledSize(0.5f, 0.5f);
        scoreLabel.setPosition(getWorldWidth() / 2f, 1320);
        attachChild(scoreLabel);

        board = new NumberTile[BOARD_SIZE][BOARD_SIZE];
        cellX = new float[BOARD_SIZE][BOARD_SIZE];
        cellY = new float[BOARD_SIZE][BOARD_SIZE];
        for (int row = 0; row < BOARD_SIZE; row++) {
            for (int col = 0; col < BOARD_SIZE; col++) {
                cellX[col][row] = 120f + col * 190f;
                cellY[col][row] = 1015f - row * 190f;
            }
        }

        comboLabel = new TextLabel("+100", getGameContext().getFont("FONT_SCORESCORE"));
        comboLabel.setScaledSize(0.5f, 0.5f);
        bonusEffect = new AnimatedTileEntity(150, 150, getGameContext().getTextureCommon("TEXTURE_NONE"));
        bonusEffect.setTileIndex(97);
        bonusEffect.setScaledSize(0.5f, 0.5f);
        bonusEffect.setDrawOrder(-1);
        bonusEffect.setVisible(false);
        // The combo text is a child of bonusEffect, so it moves and hides with it.
        bonusEffect.attachChild(comboLabel);
        bonusEffect.setPosition(400, 200);
        attachChild(bonusEffect);

        timeUpLabel = new AnimatedTileEntity(700, 350,
                getGameContext().getTextureCommon("TEXTURE_TIMEUP"));
        timeUpLabel.setScaledSize(0.5f, 0.5f);
        timeUpLabel.setDrawOrder(-5);
        timeUpLabel.setVisible(false);
        attachChild(timeUpLabel);
    }

    /**
     * The dialog removes itself when confirmed. refillBoard attaches it once per game, when a
     * refill finishes with maxTier at 8.
     */
    private void initCongratsDialog() {
        congratsDialog = new AlertDialog(this);
        congratsDialog.setPosition(getWorldWidth() / 2f, getWorldHeight() / 2f);
        congratsDialog.setContentText("CONGRATULATION!!!       \nYou reach to NUMBER 8.\nContinue to get more.");
        congratsDialog.setConfirmAction(new Runnable() {
            @Override
            public void run() {
                removeDialog(congratsDialog);
            }
        });
    }

    /**
     * Static click handler: plays the button sound, asks GameApp to pause and requests an
     * interstitial.
     */
    private static void onPauseClicked() {
        getGameContext().playSound("SOUND_BUTTON");
        GameApp.getInstance().pauseGame();
        GameApp.getListener().showInterstitial(0);
    }

    /**
     * Collapses the selected path one step at a time. The head tile slides onto the next one and
     * is removed on arrival, and the method then calls itself again until one tile remains. An
     * overlay on a sliding tile is passed on to the tile it lands on.
     */
    private void mergeSelection() {
        if (selectedTiles.size() > 1) {
            boardState = GameState.MERGING;
            final NumberTile first = selectedTiles.remove(0);
            final NumberTile second = selectedTiles.get(0);
            first.setDrawOrder(0);
            second.setDrawOrder(1);
            if (first.isDisabledOverlayVisible()) {
                second.setDisabledOverlayVisible(true);
            }
            requestSort();
            // The sliding tile's cell is emptied at once, so collapseColumns sees the gap later.
            board[first.getGridPosition()[0]][first.getGridPosition()[1]] = null;
            first.moveTo(second.getPosition().x, second.getPosition().y, 2000, 2000, 0, new MoveListener() {
                @Override
                public void onMoveStart() {
                }

                @Override
                public void onArrive() {
                    first.remove();
                    mergeSelection();
                }
            });
        } else if (selectedTiles.size() == 1) {
            getGameContext().playSound("SOUND_EAT_2");
            NumberTile mergedTile = selectedTiles.remove(0);
            lastTile = mergedTile;
            // Paths of three or more raise the value by one and clear the overlay. A pair first
            // only turns the overlay on, and a pair merge onto a tile that already shows it raises
            // the value. Multiples of 8 skip the overlay step. Example: two plain 3s give a 3 with
            // overlay, and merging that with another 3 gives a 4.
            if (selectionCount > 2) {
                mergedTile.setValue(mergedTile.getValue() + 1);
                mergedTile.setDisabledOverlayVisible(false);
            } else if (!mergedTile.isDisabledOverlayVisible() && mergedTile.getValue() % 8 != 0) {
                mergedTile.setDisabledOverlayVisible(true);
            } else {
                mergedTile.setValue(mergedTile.getValue() + 1);
                mergedTile.setDisabledOverlayVisible(false);
            }
            if (maxTier < mergedTile.getValue()) {
                maxTier = mergedTile.getValue();
            }
            boardState = GameState.FALLING;
            // Example: a path of four 3s gives a bonus of 3 + 4 + 5 = 12.
            int bonusScore = computeMergeBonus();
            addScore(bonusScore);
            // collapseColumns may start refillBoard, which saves the score, straight away when no
            // tile has to move, so the bonus is added first.
            collapseColumns();
            comboLabel.setText("+" + bonusScore);
            bonusEffect.setVisible(true);
            bonusEffect.setPosition(mergedTile.getPosition().x, mergedTile.getPosition().y);
            // The bonus label rises 130 units from the merged tile and hides when it arrives.
            bonusEffect.moveTo(mergedTile.getPosition().x, mergedTile.getPosition().y + 130, 200, 200, 0, new MoveListener() {
                @Override
                public void onMoveStart() {
                }

                @Override
                public void onArrive() {
                    bonusEffect.setVisible(false);
                }
            });
            bonusEffect.setDrawOrder(-1);
            requestSort();
        }
    }

    /**
     * Removes every highlight without touching selectedTiles. Unlike clearSelection, it does not
     * catch exceptions.
     */
    private void deselectAll() {
        for (int row = 0; row < BOARD_SIZE; row++) {
            for (int col = 0; col < BOARD_SIZE; col++) {
                board[row][col].setHighlightVisible(false);
            }
        }
    }

    /**
     * Only updates the label; the score reaches storage through refillBoard or onGameOver.
     */
    private void addScore(int points) {
        score = score + points;
        scoreLabel.setText("" + score);
    }

    /**
     * Starts a three-step move of lastTile through LastTileMoveListener and LastTileFadeListener.
     * The targets are built from its grid indices: first with 20 added to the second one, then
     * with 20 subtracted, then unchanged.
     */
    private void moveLastTile() {
        final int x = lastTile.getGridPosition()[0];
        final int y = lastTile.getGridPosition()[1];
        lastTile.moveTo(x, y + 20, SLIDE_SPEED, SLIDE_SPEED, 0, new LastTileMoveListener(this, x, y));
    }

    // Sum of startValue, startValue + 1, ... over selectionCount - 1 terms
    private int computeMergeBonus() {
        // Example: startValue 2 and selectionCount 3 give 2 + 3 = 5; a count of 1 or less gives 0.
        int score = 0;
        int value = startValue;
        for (int i = 0; i < selectionCount - 1; i++) {
            score += value;
            value++;
        }
        return score;
    }

    /**
     * Reports whether any tile has an equal-valued neighbour up, down, left or right, which is the
     * condition for a legal move. Overlays are ignored. Every cell must be non-null, so it runs
     * only once all refill drops have landed. row advances only when no match is found, because a
     * match returns at once.
     */
    private boolean hasAdjacentMatch() {
        for (int col = 0; col < BOARD_SIZE; col++) {
            for (int row = 0; row < BOARD_SIZE; ) {
                if (row - 1 > -1 && board[col][row].getValue() == board[col][row - 1].getValue()) {
                    return true;
                }
                if (row + 1 < BOARD_SIZE && board[col][row].getValue() == board[col][row + 1].getValue()) {
                    return true;
                }
                if (col - 1 > -1 && board[col][row].getValue() == board[col - 1][row].getValue()) {
                    return true;
                }
                if (col + 1 >= BOARD_SIZE || board[col][row].getValue() != board[col + 1][row].getValue()) {
                    row++;
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the spawn table and the special tile from maxTier. Below 6 it uses the first table,
     * then one table per tier, up to table 16 at tier 20 and above. From tier 8 the special tile
     * is shown, and for tiers 8 to 20 its value equals the one pickSpawnValue favours.
     */
    private void updateDifficulty() {
        if (maxTier < 6) {
            spawnTable = SPAWN_TABLE_1;
            specialTile.setVisible(false);
        } else if (maxTier == 6) {
            specialTile.setVisible(false);
            spawnTable = SPAWN_TABLE_2;
        } else if (maxTier == 7) {
            specialTile.setVisible(false);
            spawnTable = SPAWN_TABLE_3;
        } else if (maxTier == 8) {
            specialTile.setVisible(true);
            specialTile.setValue(1);
            spawnTable = SPAWN_TABLE_4;
        } else if (maxTier == 9) {
            specialTile.setVisible(true);
            specialTile.setValue(1);
            spawnTable = SPAWN_TABLE_5;
        } else if (maxTier == 10) {
            specialTile.setVisible(true);
            specialTile.setValue(1);
            spawnTable = SPAWN_TABLE_6;
        } else if (maxTier == 11) {
            specialTile.setVisible(true);
            specialTile.setValue(2);
            spawnTable = SPAWN_TABLE_7;
        } else if (maxTier == 12) {
            specialTile.setVisible(true);
            specialTile.setValue(2);
            spawnTable = SPAWN_TABLE_8;
        } else if (maxTier == 13) {
            specialTile.setVisible(true);
            specialTile.setValue(3);
            spawnTable = SPAWN_TABLE_9;
        } else if (maxTier == 14) {
            specialTile.setVisible(true);
            specialTile.setValue(3);
            spawnTable = SPAWN_TABLE_10;
        } else if (maxTier == 15) {
            specialTile.setVisible(true);
            specialTile.setValue(4);
            spawnTable = SPAWN_TABLE_11;
        } else if (maxTier == 16) {
            specialTile.setVisible(true);
            specialTile.setValue(4);
            spawnTable = SPAWN_TABLE_12;
        } else if (maxTier == 17) {
            specialTile.setVisible(true);
            specialTile.setValue(5);
            spawnTable = SPAWN_TABLE_13;
        } else if (maxTier == 18) {
            specialTile.setVisible(true);
            specialTile.setValue(5);
            spawnTable = SPAWN_TABLE_14;
        } else if (maxTier == 19) {
            specialTile.setVisible(true);
            specialTile.setValue(6);
            spawnTable = SPAWN_TABLE_15;
        } else {
            specialTile.setVisible(true);
            specialTile.setValue(6);
            spawnTable = SPAWN_TABLE_16;
        }
    }

    @Override
    public void onDispose() {
        // Releases the ShapeRenderer used to draw the selection path.
        lineRenderer.dispose();
    }

    @Override
    public void onHide() {
    }

    /**
     * Moves the tile at (col, row) to its cell. On arrival it continues with the next cell, left
     * to right along a row and then up one row, and stops after (4, 0). startGame begins at (0,
     * 4), so the bottom row settles first, and (0, 3) follows (4, 4).
     */
    public void settleTile(final int col, final int row) {
        board[col][row].moveTo(cellX[col][row], cellY[col][row], 20000, 20000, 0, new MoveListener() {
            @Override
            public void onMoveStart() {
            }

            @Override
            public void onArrive() {
                int nextCol;
                int nextRow;
                getGameContext().playSound("SOUND_ROI");
                nextCol = (col == 4) ? 0 : col + 1;
                nextRow = (col == 4) ? row - 1 : row;
                if (nextRow >= 0) {
                    settleTile(nextCol, nextRow);
                }
            }
        });
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /**
     * Builds the drag path. DOWN on a cell starts it. DRAG adds a cell only if it is not yet in
     * the path, has the tail's value and shares an edge with the tail. Any other action ends the
     * drag and merges paths of two or more. Always returns false, and exceptions are caught and
     * ignored.
     */
    @Override
    public boolean onTouchEvent(int pointerId, TouchEvent event) {
        try {
            if (!active) {
                return false;
            }
            // Merging, collapsing and refilling run in other states, so input is refused until
            // refillBoard's last drop finds a move.
            if (boardState != GameState.WAITING) {
                return false;
            }
            if (activePointer != -1 && activePointer != pointerId) {
                return false;
            }
            if (event.action == TouchEvent.TouchAction.DOWN) {
                activePointer = pointerId;
                int[] cell = toBoardCell(event.worldX, event.worldY);
                if (cell != null) {
                    NumberTile tile = board[cell[0]][cell[1]];
                    tile.setHighlightVisible(true);
                    getGameContext().playSound("SOUND_VUOT_2");
                    selectedTiles.add(tile);
                } else {
                    // A press outside the grid claims no pointer, so the drags and release that
                    // follow are ignored.
                    activePointer = -1;
                }
            } else if (event.action == TouchEvent.TouchAction.DRAG) {
                if (activePointer == -1) {
                    return false;
                }
                int[] cell = toBoardCell(event.worldX, event.worldY);
                if (cell != null) {
                    NumberTile tile = board[cell[0]][cell[1]];
                    int count = selectedTiles.size();
                    if (!selectedTiles.contains(tile)) {
                        NumberTile tail = selectedTiles.get(count - 1);
                        if (tail.getValue() == tile.getValue()) {
                            int dx = Math.abs(tail.getGridPosition()[0] - tile.getGridPosition()[0]);
                            int dy = Math.abs(tail.getGridPosition()[1] - tile.getGridPosition()[1]);
                            if ((dx == 0 && dy == 1) || (dx == 1 && dy == 0)) {
                                tile.setHighlightVisible(true);
                                getGameContext().playSound("SOUND_VUOT_2");
                                selectedTiles.add(tile);
                            }
                        }
                    } else if (count > 1 && tile == selectedTiles.get(count - 2)) {
                        // Dragging back onto the previous tile undoes the last step. Other tiles
                        // already in the path are ignored, so a path never revisits a cell.
                        getGameContext().playSound("SOUND_VUOT_2");
                        selectedTiles.remove(count - 1).setHighlightVisible(false);
                    }
                }
            } else {
                // Release, or any action other than DOWN and DRAG, ends the gesture.
                if (activePointer == -1) {
                    return false;
                }
                activePointer = -1;
                if (selectedTiles.size() > 1) {
                    deselectAll();
                    if (selectedTiles.size() > 1) {
                        // Captured before mergeSelection, which empties selectedTiles as it runs.
                        selectionCount = selectedTiles.size();
                        startValue = selectedTiles.get(0).getValue();
                        getGameContext().playSound("SOUND_EAT");
                        mergeSelection();
                    }
                } else {
                    // A one-tile path merges nothing; the selection is just cleared.
                    clearSelection();
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void onShow() {
    }

    /**
     * Shows an interstitial only when no round is running.
     */
    public void showPendingAd() {
        if (!active) {
            GameApp.getListener().showInterstitial(0);
        }
    }

    @Override
    public void onTick(int tick, int delta) {
        super.onTick(tick, delta);
    }

    /**
     * Creates the pause button in the HUD layer and the special tile with its glow child. It must
     * run before updateDifficulty, which sets that tile.
     */
    public void initButtons() {
        pauseButton = new ToggleButton(150f, 150f, 0, 1, 2,
                getGameContext().getTextureCommon("TEXTURE_BUTTON_SQUARE"));
        pauseButton.setScaledSize(0.5f, 0.5f);
        pauseButton.setPosition(85f, getWorldHeight() - 85f);
        pauseButton.setClickAction(() -> onPauseClicked());
        attachHud(pauseButton);

        specialTile = new NumberTile();
        specialTile.setPosition(90f, 80f);
        specialTile.setDimensions(95f / 0.75f, 95f / 0.75f);
        specialTile.setScaledSize(0.5f, 0.5f);
        specialTile.setValue(1);
        AnimatedTileEntity glow = new AnimatedTileEntity(100f, 100f,
                getGameContext().getTextureCommon("TEXTURE_BUTTON_SQUARE"));
        glow.setTileIndex(26);
        glow.setScaledSize(0.5f, 0.5f);
        specialTile.attachChild(glow);
        attachHud(specialTile);
    }

    public boolean isActive() {
        return active;
    }

    /**
     * True while a pointer owns a drag, from a DOWN on the grid until the release.
     */
    public boolean hasSelection() {
        return activePointer != -1;
    }

    /**
     * Creates tiles for empty cells, drops them in from above, and writes every cell to
     * boardValues using the overlay sign rule. If no cell is empty, no tile falls, no arrival
     * fires and nothing here changes boardState.
     */
    public void refillBoard() {
        for (int col = 0; col < BOARD_SIZE; col++) {
            for (int row = 0; row < BOARD_SIZE; row++) {
                if (board[col][row] == null) {
                    NumberTile tile = new NumberTile();
                    tile.setGridPosition(col, row);
                    tile.setValue(pickSpawnValue(col));
                    tile.setPosition(cellX[col][row], getScreenHeight() + 95f);
                    board[col][row] = tile;
                    attachChild(tile);
                    // Each drop is counted, so only the last arrival checks for moves.
                    fallingCount++;
                    tile.moveTo(cellX[col][row], cellY[col][row], 10000, 10000, 0, new MoveListener() {
                        @Override
                        public void onMoveStart() {
                        }

                        @Override
                        public void onArrive() {
                            fallingCount--;
                            if (fallingCount == 0) {
                                // The board is full again here, as hasAdjacentMatch requires.
                                if (hasAdjacentMatch()) {
                                    boardState = GameState.WAITING;
                                    // congratsShown limits the dialog to once per game. The
                                    // one-second delay is scheduled on pauseButton.
                                    if (maxTier == 8 && !congratsShown) {
                                        congratsShown = true;
                                        pauseButton.setCompletionDelay(1f, new CompletionListener() {
                                            @Override
                                            public void onComplete() {
                                                attachDialog(congratsDialog);
                                            }
                                        });
                                    }
                                } else {
                                    // No neighbouring pair is left, so the round ends one second
                                    // later.
                                    pauseButton.setCompletionDelay(1f, new CompletionListener() {
                                        @Override
                                        public void onComplete() {
                                            onGameOver();
                                        }
                                    });
                                }
                            }
                        }
                    });
                    if (maxTier < tile.getValue()) {
                        maxTier = tile.getValue();
                    }
                }
                // Runs for every cell, old or new, so boardValues matches the board after the
                // refill.
                boardValues[col][row] = board[col][row].getValue();
                if (board[col][row].isDisabledOverlayVisible()) {
                    boardValues[col][row] = -boardValues[col][row];
                }
            }
        }
        updateDifficulty();
        // Grid and score are saved on every refill, right after the drops are started.
        GameApp.getInstance().saveGame(boardValues, score);
        requestSort();
    }

    /**
     * Dims all tiles to 10% opacity; every cell must hold a tile.
     */
    public void fadeOutTiles() {
        for (int row = 0; row < BOARD_SIZE; row++) {
            for (int col = 0; col < BOARD_SIZE; col++) {
                board[row][col].setAlpha(0.1f);
            }
        }
    }

    /**
     * Begins a round, either from the saved grid and score or from a fresh random board, then
     * brings the tiles down with settleTile and requests an interstitial.
     */
    public void startGame(boolean restore) {
        // Reset before restoreBoard or generateBoard, because both only raise it.
        maxTier = 0;
        congratsShown = false;
        spawnTable = SPAWN_TABLE_1;
        specialTile.setVisible(false);
        if (restore) {
            int[][] saved = GameApp.getInstance().loadSavedGrid();
            restoreBoard(saved);
            score = GameApp.getInstance().getSavedScore();
            scoreLabel.setText("" + score);
            // A restored game that already reached 8 does not show the congratulations again.
            if (maxTier >= 8) {
                congratsShown = true;
            }
            updateDifficulty();
        } else {
            generateBoard();
            score = 0;
            scoreLabel.setText("0");
            updateDifficulty();
        }
        active = true;
        boardState = GameState.WAITING;
        selectedTiles.clear();
        clearSelection();
        timeUpLabel.setVisible(false);
        settleTile(0, 4);
        GameApp.getListener().showInterstitial(0);
    }

    @Override
    public void onUpdate(float deltaTime) {
        super.onUpdate(deltaTime);
        if (boardState == GameState.WAITING) {
            // Draws from a copy of the path.
            Vector<NumberTile> snapshot = new Vector<NumberTile>(selectedTiles);
            if (snapshot.size() > 1) {
                // draw the selection path through the tile centres
                Gdx.gl.glLineWidth(6f);
                lineRenderer.setColor(lineColor);
                lineRenderer.setProjectionMatrix(getWorldCamera().combined);
                lineRenderer.begin(ShapeRenderer.ShapeType.Line);
                NumberTile first = snapshot.get(0);
                float prevX = first.getPosition().x;
                float prevY = first.getPosition().y;
                for (int i = 1; i < snapshot.size(); i++) {
                    NumberTile tile = snapshot.get(i);
                    float curX = tile.getPosition().x;
                    float curY = tile.getPosition().y;
                    lineRenderer.line(prevX, prevY, curX, curY);
                    prevX = curX;
                    prevY = curY;
                }
                lineRenderer.end();
            }
        }
    }

    /**
     * The world is a fixed 1000 by 1600, and the grid and HUD positions in this class are laid out
     * for that size.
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
     * WAITING is the only state that accepts touches. MERGING, FALLING and RECOVERING cover the
     * path collapse, the column slides and the refill, and END follows game over.
     */
    enum GameState {
        WAITING, MERGING, FALLING, RECOVERING, END
    }
}
