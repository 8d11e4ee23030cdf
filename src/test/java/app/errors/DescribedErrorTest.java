/*
 * Checks that DescribedError's toString adds the cause's description in parentheses only when
 * there is a cause and its description is not empty.
 */
package app.errors;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import org.junit.Test;

public class DescribedErrorTest {
    /**
     * The fields are filled by reflection; the empty anonymous body is what lets the test create
     * an instance.
     */
    private static DescribedError error(String message, String description) throws Exception {
        DescribedError error = new DescribedError() {};
        set(error, "message", message);
        set(error, "cause", (Describable) () -> description);
        return error;
    }

    private static void set(DescribedError error, String name, Object value) throws Exception {
        // getDeclaredField searches DescribedError itself only, so message and cause must be
        // declared there, not in a superclass.
        Field field = DescribedError.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(error, value);
    }

    @Test
    public void toStringAddsDescriptionOnlyWhenNonEmpty() throws Exception {
        assertEquals("Timeout (dns)", error("Timeout", "dns").toString());
        assertEquals("Timeout", error("Timeout", "").toString());
        DescribedError noCause = error("Timeout", "");
        set(noCause, "cause", null);
        assertEquals("Timeout", noCause.toString());
    }
}
