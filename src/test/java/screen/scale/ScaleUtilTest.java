/*
 * Checks that ScaleUtil maps screen pixels onto 480x320 with y flipped: row 480 of 640 gives 80.
 */
package screen.scale;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ScaleUtilTest {
    @Test
    public void screenPixelsMapOnto480x320WithYCountingUp() {
        assertEquals(240f, ScaleUtil.scaleX(960, 480), 1e-4);
        assertEquals(320f, ScaleUtil.scaleY(640, 0), 1e-4);
        assertEquals(80f, ScaleUtil.scaleY(640, 480), 1e-4);
    }
}
