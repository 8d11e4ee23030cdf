/*
 * Feeds raw pointer events to the test screen and checks who gets them: a HUD box in the
 * bottom-left corner, a world box at (200, 200), an optional dialog, and the screen's own touch
 * hook. World and screen are both 480x800, so touch x equals world x and rowOf turns world y into
 * the pixel row the touch calls expect.
 */
package enginebase.objectentity;

import org.junit.Before;
import org.junit.Test;
import testsupport.HeadlessGdx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static enginebase.objectentity.Fixtures.Screen.rowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ZoomableScreenTouchTest {
    private final List<String> log = new ArrayList<>();
    private Fixtures.Screen screen;

    @Before
    public void setUp() {
        HeadlessGdx.start();
        screen = new Fixtures.Screen();
        screen.attachHud(new Fixtures.Box("hud", log, 0, 0, 100, 100).clickable());
        screen.attachChild(new Fixtures.Box("world", log, 200, 200, 100, 100).clickable());
        // The render applies the queued attaches; clearing the log drops their lines.
        screen.render(0.1f);
        log.clear();
    }

    @Test
    public void hudHitsHideTheTouchFromTheGameAndWorldHitsClickOnRelease() {
        screen.touchDown(50, rowOf(50), 0, 0);
        screen.touchUp(50, rowOf(50), 0, 0);
        assertTrue(screen.events.isEmpty());

        screen.touchDown(250, rowOf(260), 0, 0);
        assertEquals(Arrays.asList("press hud", "up hud", "click hud", "press world"), log);
        screen.touchUp(250, rowOf(260), 0, 0);
        assertEquals(Arrays.asList("up world", "click world"), log.subList(4, 6));
        assertEquals(2, screen.events.size());
        TouchEvent down = screen.events.get(0);
        assertEquals(TouchEvent.TouchAction.DOWN, down.action);
        // The reported world point equals the touch point, since one world unit is one pixel at
        // the default zoom.
        assertEquals(250f, down.worldX, 1e-3);
        assertEquals(260f, down.worldY, 1e-3);
        assertEquals(TouchEvent.TouchAction.UP, screen.events.get(1).action);
    }

    @Test
    public void anOpenDialogTakesTouchesAwayFromHudWorldAndGame() {
        Fixtures.Box dialog = new Fixtures.Box("dialog", log, 0, 0, 480, 800);
        dialog.attachChild(new Fixtures.Box("ok", log, 200, 200, 100, 100).clickable());
        // The dialog is not on a screen yet, so its own update is what applies the queued ok
        // child.
        dialog.update(0);
        screen.attachDialog(dialog);
        screen.render(0.1f);
        log.clear();
        // (50, 50) would hit the HUD, but the dialog covers it here and is not clickable, so
        // nothing is logged.
        screen.touchDown(50, rowOf(50), 0, 0);
        screen.touchUp(50, rowOf(50), 0, 0);
        screen.touchDown(250, rowOf(250), 0, 0);
        screen.touchUp(250, rowOf(250), 0, 0);
        assertEquals(Arrays.asList("press ok", "up ok", "click ok"), log);
        assertTrue(screen.events.isEmpty());

        screen.removeDialog(dialog);
        screen.render(0.1f);
        log.clear();
        screen.touchDown(50, rowOf(50), 0, 0);
        assertEquals(Collections.singletonList("press hud"), log);
    }

    @Test
    public void aDragOfMoreThan50CancelsThePress() {
        screen.touchDown(250, rowOf(250), 0, 0);
        // A drag of exactly 50 pixels keeps the press; one more pixel cancels it, so touchUp
        // brings no click.
        screen.touchDragged(300, rowOf(250), 0);
        assertEquals(Collections.singletonList("press world"), log);
        screen.touchDragged(301, rowOf(250), 0);
        screen.touchUp(301, rowOf(250), 0, 0);
        assertEquals(Arrays.asList("press world", "up world"), log);
    }

    @Test
    public void pinchZoomIsClampedBetweenMinAndMax() {
        screen.setScaleEnabled(true);
        // Pointers 0 and 1 on the same row at x 100 and 200 start a pinch 100 pixels wide.
        screen.touchDown(100, 400, 0, 0);
        screen.touchDown(200, 400, 1, 0);
        screen.touchDragged(250, 400, 1);
        // The pinch widens to 150, so zoom is 100 / 150, about 0.667.
        assertEquals(100f / 150f, screen.getWorldCamera().zoom, 1e-4);
        screen.touchDragged(400, 400, 1);
        // Width 300 gives 1/3, below the floor, so zoom stops at 0.4.
        assertEquals(0.4f, screen.getWorldCamera().zoom, 0);
        screen.touchDragged(110, 400, 1);
        // Width 10 gives 10, clamped to the ceiling of 1.
        assertEquals(1f, screen.getWorldCamera().zoom, 0);
    }
}
