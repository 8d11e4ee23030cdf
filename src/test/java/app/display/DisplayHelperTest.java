/*
 * Checks DisplayHelper's unit conversions and display size on a simulated 400 by 700 dp xhdpi
 * device with font scale 1.25.
 */
package app.display;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Point;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp-xhdpi")
public class DisplayHelperTest {
    @Test
    public void convertsUnitsAndMeasuresDisplay() {
        // Font scale 1.25 times density 2 gives the scaled density of 2.5 that dpToSp divides by.
        RuntimeEnvironment.setFontScale(1.25f);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DisplayHelper helper = new DisplayHelper();

        // xhdpi means density 2, so 10 dp is 20 px.
        assertEquals(20f, helper.dpToPx(activity, 10f), 0f);
        // 20 px at scaledDensity 2.5 is 8; 11 dp gives 22 / 2.5 = 8.8, truncated to 8.
        assertEquals(8, helper.dpToSp(activity, 10f));
        assertEquals(8, helper.dpToSp(activity, 11f));
        // 400 by 700 dp at density 2 is 800 by 1400 pixels.
        assertEquals(new Point(800, 1400), helper.getDisplaySize(activity));
    }
}
