/*
 * Tests AnimatedTileEntity on the headless backend with a 5 by 5 TileSet loaded once for the
 * class. It covers frame animation in one-time, loop and ping-pong modes, construction at a
 * position, a ToggleButton's pressed tile, the tile index range and moveTo. Callbacks are recorded
 * as strings in log, which JUnit makes fresh for each test through a new instance. Each test
 * checks both the tiles shown and the order of callbacks.
 */
package enginebase.objectentity;

import enginebase.objectentity.controls.ToggleButton;
import org.junit.BeforeClass;
import org.junit.Test;
import testsupport.HeadlessGdx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class AnimatedTileEntityTest {
    private static TileSet tiles;
    private final List<String> log = new ArrayList<>();

    @BeforeClass
    public static void loadTiles() {
        HeadlessGdx.start();
        tiles = new TileSet("gfx/button_square.png", 5, 5);
        tiles.load();
    }

    /**
     * Records onFrame as "tile@index" and onAnimationEnd as "end" plus its flag.
     */
    private final AnimatedTileEntity.FrameListener listener = new AnimatedTileEntity.FrameListener() {
        @Override
        public void onAnimationEnd(boolean finished) {
            log.add("end " + finished);
        }

        @Override
        public void onFrame(int tile, int index) {
            log.add(tile + "@" + index);
        }
    };

    /** Plays frames of 1 s and steps one frame per update, returning the tile shown after each. */
    private List<Integer> play(AnimatedTileEntity.PlayMode mode, int loops, int updates, int... frames) {
        AnimatedTileEntity e = new AnimatedTileEntity(100, 100, tiles);
        e.animateFrames(frames, 1f, mode, loops, listener);
        List<Integer> shown = new ArrayList<>();
        shown.add(e.tileIndex);
        for (int i = 0; i < updates; i++) {
            e.update(1.01f);
            shown.add(e.tileIndex);
        }
        e.update(1.01f);
        assertFalse("frames are dropped on the update after the end", e.hasFrames());
        e.release();
        return shown;
    }

    @Test
    public void oneTimeStopsOnTheLastTile() {
        // Three frames in three updates show 3, 4, 5, then stay on 5, with a finished end after
        // the last frame.
        assertEquals(Arrays.asList(3, 4, 5, 5), play(AnimatedTileEntity.PlayMode.ONE_TIME, 0, 3, 3, 4, 5));
        assertEquals(Arrays.asList("3@0", "4@1", "5@2", "end true"), log);
    }

    @Test
    public void loopRepeatsAndEndsOnTheFirstTile() {
        // With loops 1 the two frames play twice and end back on 3. The log holds 4@1 twice and no
        // second 3@0.
        assertEquals(Arrays.asList(3, 4, 3, 4, 3), play(AnimatedTileEntity.PlayMode.LOOP, 1, 4, 3, 4));
        assertEquals(Arrays.asList("3@0", "4@1", "4@1", "end true"), log);
    }

    @Test
    public void pingPongPlaysBackwardsOnTheSecondPass() {
        // The last tile shows twice at the turn and the first twice at the end: 3, 4, 5, 5, 4, 3,
        // 3.
        assertEquals(Arrays.asList(3, 4, 5, 5, 4, 3, 3),
                play(AnimatedTileEntity.PlayMode.PING_PONG, 1, 6, 3, 4, 5));
        // The listener hears of the first pass end, then is dropped.
        assertEquals(Arrays.asList("3@0", "4@1", "5@2", "end false"), log);
    }

    @Test
    public void anEntityStartsWhereItIsPlacedAndAToggleShowsThePressedTileOnlyWhilePressed() {
        AnimatedTileEntity e = new AnimatedTileEntity(100, 100, 30, 40, tiles);
        assertEquals(30f, e.getPosition().x, 0);
        assertEquals(40f, e.getPosition().y, 0);
        e.release();
        AnimatedTileEntity button = new ToggleButton(100, 100, 3, 4, tiles);
        button.firePress();
        assertEquals(4, button.tileIndex);
        button.fireRelease();
        assertEquals(3, button.tileIndex);
        button.release();
    }

    @Test(expected = EntityException.class)
    public void aTilePastTheSetThrows() {
        // 25 is one past the last index, 24.
        new AnimatedTileEntity(100, 100, tiles).setTileIndex(25);
    }

    @Test
    public void moveToSnapsOntoTheTargetWhenPassingIt() {
        AnimatedTileEntity e = new AnimatedTileEntity(100, 100, tiles);
        AnimatedTileEntity.MoveListener moves = new AnimatedTileEntity.MoveListener() {
            @Override
            public void onArrive() {
                log.add("arrive");
            }

            @Override
            public void onMoveStart() {
                log.add("start");
            }
        };
        // The target lies 50 units away, with direction (0.6, 0.8), at speed 100 per second.
        e.moveTo(30, 40, 100, 0, 0, moves);
        e.update(0.25f);
        // 0.25 s covers 25 units: (0.6 * 25, 0.8 * 25) = (15, 20).
        assertEquals(15f, e.getPosition().x, 1e-4);
        assertEquals(20f, e.getPosition().y, 1e-4);
        // 0.3 s more would reach 55 units, past the 50 to the target, so the position snaps
        // exactly onto (30, 40).
        e.update(0.3f);
        assertEquals(30f, e.getPosition().x, 0);
        assertEquals(40f, e.getPosition().y, 0);
        assertEquals(Arrays.asList("start", "arrive"), log);
        // Arriving clears the target.
        assertNull(e.targetPosition);
        // Already there: nothing starts.
        e.moveTo(30, 40, 100, 0, 0, moves);
        assertEquals(2, log.size());
        e.release();
    }
}
