/*
 * Carries one touch in several coordinate systems as public mutable fields, so one instance can be
 * refilled and handed on.
 */
package enginebase.objectentity;

/**
 * One touch as ZoomableScreen hands it on: the action, the pointer, the raw screen pixels and the
 * mapped positions (world, scaled, adjusted for the bounds).
 */
public class TouchEvent {

    public enum TouchAction {
        DOWN, UP, DRAG
    }

    public TouchAction action;
    public int pointer;
    public int rawX, rawY;
    public float worldX, worldY;
    public float scaledX, scaledY;
    public float adjustedX, adjustedY;

    /** Copies every field of other into this event. */
    public void updateFrom(TouchEvent other) {
        // All fields are primitives or an enum constant, so the copy shares nothing with other;
        // later changes to either stay separate.
        action = other.action;
        pointer = other.pointer;
        rawX = other.rawX;
        rawY = other.rawY;
        worldX = other.worldX;
        worldY = other.worldY;
        scaledX = other.scaledX;
        scaledY = other.scaledY;
        adjustedX = other.adjustedX;
        adjustedY = other.adjustedY;
    }
}
