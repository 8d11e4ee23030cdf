/*
 * Plays the board through GameRun on the headless backend. Each test either starts a fresh game
 * with a fixed random seed, or stores a save and taps continue; it then lets the board settle and
 * drags across cells. Saved grids are listed row by row, so value i lands at column i % 5 and row
 * i / 5, and an overlaid tile is stored negated. The tests cover merging and scoring, the spawn
 * tables and the congratulation at 8, the game end with its stored bests and listener calls, and
 * pause and continue keeping the same board.
 */
package com.garvonor.number49.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;
import com.garvonor.number49.GameApp;
import com.garvonor.number49.controls.NumberTile;

import java.util.Arrays;

import org.junit.Test;

import ranking.RankingEntry;

public class BoardTest {

    @Test
    public void startDealsTwentyFiveTilesAndADragMergesAPairScoresAndRefills() {
        GameRun run = new GameRun();
        // Seeding before the start makes the dealt board the same on every run, so the pair search
        // below always finds a pair.
        MathUtils.random.setSeed(49);
        run.tap(500, 530); // start, no saved game
        BoardScreen board = run.board();
        // 200 frames let the dealt tiles finish moving before the board is read.
        run.frames(200);
        int[] a = null, b = null;
        for (int col = 0; col < 5; col++) {
            for (int row = 0; row < 5; row++) {
                int value = board.board[col][row].getValue();
                assertTrue(value >= 1 && value <= 4); // the first table
                // Only vertical neighbours are searched, and the last pair found wins.
                if (row < 4 && board.board[col][row + 1].getValue() == value) {
                    a = new int[]{col, row};
                    b = new int[]{col, row + 1};
                }
            }
        }
        assertNotNull(a);
        NumberTile first = board.board[a[0]][a[1]];
        NumberTile last = board.board[b[0]][b[1]];
        int value = last.getValue();

        run.drag(a[0], a[1], b[0], b[1]);
        // a plain pair keeps its value and gets the overlay; the bonus is the start value
        assertEquals(value, last.getValue());
        assertTrue(last.isDisabledOverlayVisible());
        assertEquals(value, board.score);
        // The merged tile stays in the cell where the drag ended.
        assertArrayEquals(b, last.getGridPosition());
        int[][] saved = run.game.loadSavedGrid();
        for (int col = 0; col < 5; col++) {
            for (int row = 0; row < 5; row++) {
                // The first tile of the pair is gone from every cell, and every tile's grid
                // position matches the cell holding it.
                assertFalse(board.board[col][row] == first);
                assertArrayEquals(new int[]{col, row}, board.board[col][row].getGridPosition());
            }
        }
        // The overlaid merged tile is saved negated, for example a 3 as -3.
        assertEquals(-value, saved[b[0]][b[1]]);
        assertEquals(value, run.game.getSavedScore());
    }

    @Test
    public void mergeRulesRaiseTriplesOverlaidPairsAndEights() {
        // Columns 0, 2 and 4 read down as 1,2,3,3,3; 4,5,6,8,8 and 2,3,4,-5,5, so each drag below
        // hits these rows.
        GameRun run = new GameRun(GameApp.INFO_SAVE, GameRun.grid(
                1, 20, 2, 21, 4,
                2, 1, 3, 23, 5,
                3, 24, 4, 25, 6,
                3, 26, -5, 29, 8,
                3, 26, 5, 28, 8), GameApp.INFO_SAVE_SCORE, 100); // the 26s stay a pair
        run.tap(500, 600); // continue
        run.frames(200);
        BoardScreen board = run.board();
        assertEquals(100, board.score);

        run.drag(0, 0, 1, 1); // diagonal neighbours are not joined
        assertEquals(1, board.board[0][0].getValue());
        assertEquals(100, board.score);

        run.drag(0, 2, 0, 3, 0, 4); // three 3s give a plain 4: bonus 3 + 4
        assertTiles(board, 0, 4, 4, false);
        run.drag(2, 3, 2, 4); // an overlaid 5 with a 5 gives 6: bonus 5
        assertTiles(board, 2, 4, 6, false);
        run.drag(4, 3, 4, 4); // two 8s give 9: bonus 8
        assertTiles(board, 4, 4, 9, false);
        // 100 + (3 + 4) + 5 + 8 = 120.
        assertEquals(120, board.score);
        assertEquals(120, run.game.getSavedScore());
    }

    @Test
    public void reachingEightCongratulatesAndFavoursTheSpecialValue() {
        // Column 4 holds 1,2,7,7,7, so the triple drag below turns the three 7s into an 8.
        GameRun run = new GameRun(GameApp.INFO_SAVE, GameRun.grid(
                1, 2, 3, 4, 1,
                2, 3, 4, 5, 2,
                3, 4, 5, 6, 7,
                4, 5, 6, 5, 7,
                5, 5, 2, 3, 7), GameApp.INFO_SAVE_SCORE, 0);
        run.tap(500, 600);
        run.frames(200);
        BoardScreen board = run.board();
        // The third table is in use before the 8 appears, and the fourth after it.
        assertSame(BoardScreen.SPAWN_TABLE_3, BoardScreen.spawnTable);
        run.drag(4, 2, 4, 3, 4, 4);
        assertTiles(board, 4, 4, 8, false);
        // from tier 8, a column holding one or two 1s is refilled with 1s
        assertEquals(1, board.board[4][0].getValue());
        assertEquals(1, board.board[4][1].getValue());
        assertSame(BoardScreen.SPAWN_TABLE_4, BoardScreen.spawnTable);
        // The congratulation is the only open dialog.
        assertEquals(Arrays.asList(board.congratsDialog), run.dialogs());
        run.tap(500, 670); // confirm
        assertTrue(run.dialogs().isEmpty());
    }

    @Test
    public void aBoardWithNoPairEndsTheGameAndSavesTheBests() {
        // Only the two 11s in column 0 form a pair, so after that merge no pair remains and the
        // game ends.
        GameRun run = new GameRun(GameApp.INFO_SAVE, GameRun.grid(
                12, 13, 14, 15, 16,
                17, 18, 19, 20, 21,
                22, 23, 24, 25, 26,
                11, 27, 28, 29, 30,
                11, 31, 32, 33, 34), GameApp.INFO_SAVE_SCORE, 0,
                GameApp.INFO_NUM_SCORE, 7, GameApp.INFO_TOTAL_SCORE, 5, GameApp.INFO_PLAYCOUNT, 57);
        run.tap(500, 600);
        run.frames(200);
        BoardScreen board = run.board();
        run.drag(0, 3, 0, 4);
        run.frames(60); // the end comes a second after the board settles
        assertFalse(board.isActive());
        Preferences prefs = GameRun.prefs();
        // 34, the largest value on the board, replaces the stored 7.
        assertEquals(34, prefs.getInteger(GameApp.INFO_NUM_SCORE));
        // This game's score of 11, from the plain 11 pair, replaces the stored 5; the play count
        // goes from 57 to 58 and the save is emptied.
        assertEquals(11, prefs.getInteger(GameApp.INFO_TOTAL_SCORE));
        assertEquals(58, prefs.getInteger(GameApp.INFO_PLAYCOUNT));
        assertEquals("", prefs.getString(GameApp.INFO_SAVE));
        assertEquals(Arrays.asList("showInterstitial0", "showInterstitial0", "showInterstitial0", "saveRanking"), run.calls);
        RankingEntry ranking = run.rankings.get(0);
        assertEquals(34, ranking.numScore);
        assertEquals(11, ranking.totalScore);
        assertEquals(58, ranking.playCount);
        assertEquals(34_000_016, ranking.sortKey);

        // Makes the listener's canShowRating return true.
        run.ratingDue = true;
        run.game.onBack(); // back after the end returns to the menu and offers the rating
        run.frames(1);
        GameScreen menu = run.menu();
        assertEquals(Arrays.asList(menu.rateDialog), run.dialogs());
        // The menu shows the new best tile of 34.
        assertEquals(34, menu.scoreBadge.getValue());
    }

    @Test
    public void pauseAndContinueRestoreTheSavedGridAndScore() {
        int[] values = {
                1, 2, 3, 4, 1,
                2, -3, 4, 1, 2,
                3, 4, 1, 2, 3,
                4, 1, 2, -3, 4,
                1, 2, 3, 4, 4};
        GameRun run = new GameRun(GameApp.INFO_SAVE, GameRun.grid(values), GameApp.INFO_SAVE_SCORE, 42);
        run.tap(500, 600); // continue
        run.frames(200);
        BoardScreen board = run.board();
        for (int i = 0; i < 25; i++) {
            // Cell i is column i % 5 and row i / 5. A negative saved value restores the tile's
            // absolute value with the overlay.
            assertTiles(board, i % 5, i / 5, Math.abs(values[i]), values[i] < 0);
        }
        assertEquals(42, board.score);
        NumberTile tile = board.board[1][1];

        run.tap(85, 1515); // pause
        assertEquals(GameApp.GameState.PAUSING, run.game.getState());
        // Pausing shows the menu with its continue button.
        assertTrue(run.menu().continueButton.isVisible());
        run.tap(500, 600); // continue
        assertEquals(GameApp.GameState.PLAYING, run.game.getState());
        // The same board object and tile instances come back, so continuing after a pause resumes
        // the kept board rather than rebuilding it from the save.
        assertSame(board, run.screen());
        assertSame(tile, board.board[1][1]);
        assertEquals(42, board.score);
    }

    private static void assertTiles(BoardScreen board, int col, int row, int value, boolean overlay) {
        NumberTile tile = board.board[col][row];
        assertEquals(value, tile.getValue());
        assertEquals(overlay, tile.isDisabledOverlayVisible());
    }
}
