/*
 * Checks how Entity and the test screen apply queued child changes: attach and remove requests
 * only land on the next update or render, children are then sorted by draw order highest first
 * when a sort was requested, and a paused screen holds its queue. The last test counts shader
 * programs deleted when a screen is disposed.
 */
package enginebase.objectentity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import org.junit.Test;
import testsupport.HeadlessGdx;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EntityTest {
    private final List<String> log = new ArrayList<>();

    /**
     * A 10x10 box at the origin, logging into the shared list, with the given draw order.
     */
    private Fixtures.Box box(String name, int order) {
        Fixtures.Box b = new Fixtures.Box(name, log, 0, 0, 10, 10);
        b.setDrawOrder(order);
        return b;
    }

    @Test
    public void childrenJoinAndLeaveOnTheNextUpdateAndSortByDrawOrderHighestFirst() {
        Fixtures.Box parent = box("p", 1);
        Fixtures.Box a = box("a", 1), b = box("b", 5), c = box("c", 3);
        parent.attachChild(a);
        parent.attachChild(b);
        parent.attachChild(c);
        assertTrue(parent.children.isEmpty());
        parent.update(0.1f);
        // No sort was requested yet, so children keep the order they were attached in.
        assertEquals(Arrays.asList(a, b, c), parent.children);
        assertEquals(Arrays.asList("attach a", "attach b", "attach c"), log);

        parent.requestSort();
        a.remove();
        parent.update(0.1f);
        // The sort puts b (order 5) before c (order 3).
        assertEquals(Arrays.asList(b, c), parent.children);
        assertEquals("detach a", log.get(3));
        // a removed and added before one update ends up attached again.
        parent.scheduleRemove(a);
        parent.attachChild(a);
        parent.requestSort();
        parent.update(0.1f);
        // Sorted highest first: b 5, c 3, a 1.
        assertEquals(Arrays.asList(b, c, a), parent.children);
    }

    /**
     * The test passes if any of the three attach calls throws EntityException.
     */
    @Test(expected = EntityException.class)
    public void aChildWithParentAndLayerCannotBeAttachedTwice() {
        HeadlessGdx.start();
        Fixtures.Box child = box("x", 1);
        new Fixtures.Screen().attachChild(child);
        box("p", 1).attachChild(child);
        box("q", 1).attachChild(child);
    }

    @Test
    public void screenAppliesQueuedChildrenAtRenderAndDrawsThemInSortedOrder() {
        HeadlessGdx.start();
        Fixtures.Screen screen = new Fixtures.Screen();
        Fixtures.Box a = box("a", 1), b = box("b", 5), c = box("c", 3);
        screen.attachChild(a);
        screen.attachChild(b);
        screen.attachChild(c);
        assertEquals(0, screen.getChildCount());
        screen.requestSort();
        screen.render(0.1f);
        // The queued attaches run first, then drawing follows draw order 5, 3, 1.
        assertEquals(Arrays.asList("attach a", "attach b", "attach c", "draw b", "draw c", "draw a"), log);

        log.clear();
        screen.removeChild(b);
        screen.setPaused();
        screen.render(0.1f);
        // The pause takes effect from the next frame; then queued changes wait.
        screen.removeChild(c);
        screen.render(0.1f);
        // The first render still applies b's removal and draws; in the paused frame after it c is
        // drawn again because its removal waits.
        assertEquals(Arrays.asList("detach b", "release b", "draw c", "draw a", "draw c", "draw a"), log);
        screen.setRunning();
        screen.render(0.1f);
        // After setRunning the held removal of c is applied, leaving only a.
        screen.render(0.1f);
        assertEquals(1, screen.getChildCount());
    }

    @Test
    public void disposingAScreenReleasesTheShadersOfItsThreeBatchesAndStage() {
        HeadlessGdx.start();
        GL20 gl = Gdx.gl20;
        List<String> deleted = new ArrayList<>();
        // Wraps the current GL double, so every call still reaches it while glDeleteProgram calls
        // are counted.
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glDeleteProgram")) deleted.add("program");
                    return method.invoke(gl, args);
                });
        try {
            new Fixtures.Screen().dispose();
        } finally {
            // Restored in finally so later tests in this JVM see the unwrapped double.
            Gdx.gl = Gdx.gl20 = gl;
        }
        assertEquals(4, deleted.size());
    }
}
