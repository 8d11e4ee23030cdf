/*
 * Converts density-independent values to pixels and scaled units using the context's display
 * metrics, and fills a Point with the display size.
 */
package app.display;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;

public class DisplayHelper {


    public float dpToPx(Context ctx, float dp) {
        return  dp * ctx.getResources().getDisplayMetrics().density;
    }

    public Point getDisplaySize(Activity activity) {
        Point displaySize = new Point();
        activity
                .getWindowManager()
                .getDefaultDisplay()
                .getSize(displaySize);
        return displaySize;
    }

    /**
     * Divides pixels by scaledDensity and truncates; e.g. dp 10, density 2, scaledDensity 2.5
     * gives 20 / 2.5 = 8.
     */
    public int dpToSp(Context ctx, float dp) {
        return (int) (dpToPx(ctx, dp) / ctx.getResources().getDisplayMetrics().scaledDensity);
    }
}
