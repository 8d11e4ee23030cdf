/*
 * Checks that TagLogger drops messages while no sink is set, and once one is set, tags each
 * message with the simple class name.
 */
package app.logging;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;

public class TagLoggerTest {
    @After
    public void clearSink() {
        // The sink is static, so it is cleared after each test to keep later tests from seeing it.
        TagLogger.setSink(null);
    }

    @Test
    public void writesToSinkOnlyOnceSet() {
        List<String> lines = new ArrayList<>();
        TagLogger logger = TagLogger.forClass(TagLoggerTest.class);

        logger.log("dropped");
        TagLogger.setSink((tag, message) -> lines.add(tag + ": " + message));
        logger.log("kept");

        assertEquals(List.of("TagLoggerTest: kept"), lines);
    }
}
