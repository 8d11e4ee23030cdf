/*
 * Concrete subclasses the engine tests build on: Screen records every TouchEvent that reaches the
 * screen's own touch hook and answers false, and Box logs attach, detach, release, draw, press, up
 * and click by name into a list the test owns, so tests can assert on the exact order of these
 * calls.
 */
package enginebase.objectentity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.List;

/** Test subclasses of the abstract engine classes: a 480x800 screen and a rectangular entity. */
final class Fixtures {
    private Fixtures() {
    }

    /** World and screen are both 480x800, so world coordinates equal pixels with Y flipped. */
    static class Screen extends ZoomableScreen {
        final List<TouchEvent> events = new ArrayList<>();

        Screen() {
            super(null);
        }

        @Override public float getScreenWidth() { return 480; }
        @Override public float getScreenHeight() { return 800; }
        @Override public float getWorldWidth() { return 480; }
        @Override public float getWorldHeight() { return 800; }
        @Override public void onPause() { }
        @Override public void onResume() { }
        @Override public void onDispose() { }
        @Override public void onHide() { }
        @Override public void onShow() { }

        @Override
        public boolean onTouchEvent(int pointer, TouchEvent event) {
            events.add(event);
            return false;
        }

        /** The pixel row for a world y. */
        static int rowOf(float worldY) {
            // World y counts up from the bottom while pixel rows count down from the top, so world
            // y 50 is row 750.
            return (int) (800 - worldY);
        }
    }

    /** A rectangle at its absolute position that logs what happens to it into a shared list. */
    static class Box extends Entity implements Entity.InputListener {
        final List<String> log;

        Box(String name, List<String> log, float x, float y, float w, float h) {
            this.name = name;
            this.log = log;
            setPosition(x, y);
            width = w;
            height = h;
        }

        /**
         * Registers the box as its own click listener, so touches on it reach onPress, onRelease
         * and onClick.
         */
        Box clickable() {
            setClickListener(this);
            return this;
        }

        @Override public void setOrigin(float x, float y) { }
        @Override public void draw(SpriteBatch batch) { log.add("draw " + name); }

        @Override
        public boolean contains(float x, float y) {
            Point2D p = getAbsolutePosition();
            // Half-open bounds measured from the absolute position: a box at x 200 of width 100
            // covers x from 200 up to but not including 300.
            return x >= p.x && x < p.x + width && y >= p.y && y < p.y + height;
        }

        @Override public void onAttach() { log.add("attach " + name); }
        @Override public void onDetach() { log.add("detach " + name); }
        @Override public void release() { log.add("release " + name); }
        @Override public void onPress() { log.add("press " + name); }
        @Override public void onRelease() { log.add("up " + name); }
        @Override public void onClick() { log.add("click " + name); }
    }
}
