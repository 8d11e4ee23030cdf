/*
 * Maps screen pixel coordinates onto a 480 by 320 base space, flipping Y so that the bottom edge
 * becomes 0.
 */
package screen.scale;

public class ScaleUtil {

    private static int baseWidth = 480;
    private static int baseHeight = 320;

    public static float scaleX(int screenWidth, int screenX) {
        return baseWidth * (float)screenX/screenWidth;
    }

    public static float scaleY(int screenHeight, int screenY) {
        return baseHeight * (float)(screenHeight - screenY)/screenHeight;
    }
}
