/*
 * Sets up libGDX for JVM tests without a display: start builds a headless application once, then
 * swaps in a fixed-size MockGraphics and a reflective GL20 double so batches, shaders and textures
 * can be created and disposed. Tests call start in setUp or at the top of a test; repeated calls
 * do nothing.
 */
package testsupport;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Starts libGDX's headless backend once per JVM, with a GL20 test double that answers what
 * SpriteBatch, ShaderProgram and Texture ask, and a screen of WIDTH x HEIGHT pixels. Preferences go
 * to a fresh temporary folder.
 */
public final class HeadlessGdx {
    public static final int WIDTH = 480;
    public static final int HEIGHT = 800;

    private HeadlessGdx() {
    }

    public static synchronized void start() {
        // Gdx.app is static, so after the first call every test in the JVM shares this
        // application, its preferences folder and the GL double; settings one test saves are seen
        // by later tests unless it resets them.
        if (Gdx.app != null) return;
        try {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            config.preferencesDirectory = Files.createTempDirectory("prefs").toString();
            config.updatesPerSecond = 30;
            // An empty listener, so the backend's own loop has nothing to update or render.
            new HeadlessApplication(new ApplicationAdapter() {
            }, config);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // Set after the application is built, so these replace whatever graphics and GL the
        // backend installed.
        Gdx.graphics = graphics();
        Gdx.gl = Gdx.gl20 = glDouble();
    }

    /** A MockGraphics answering a screen of WIDTH x HEIGHT pixels at 60 frames a second. */
    public static MockGraphics graphics() {
        return new MockGraphics() {
            @Override
            public int getWidth() {
                return WIDTH;
            }

            @Override
            public int getHeight() {
                return HEIGHT;
            }

            @Override
            public int getBackBufferWidth() {
                return WIDTH;
            }

            @Override
            public int getBackBufferHeight() {
                return HEIGHT;
            }

            @Override
            public float getDeltaTime() {
                return 1 / 60f;
            }
        };
    }

    /** Every generated object gets a new id; shaders compile and link; locations are valid. */
    public static GL20 glDouble() {
        AtomicInteger ids = new AtomicInteger();
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    Class<?> type = method.getReturnType();
                    if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                        int pname = (Integer) args[1];
                        // Compile and link status queries get 1, meaning success; active attribute
                        // and uniform counts get 0, so shader setup finds none to list.
                        boolean count = pname == GL20.GL_ACTIVE_ATTRIBUTES || pname == GL20.GL_ACTIVE_UNIFORMS;
                        ((IntBuffer) args[2]).put(0, count ? 0 : 1);
                        return null;
                    }
                    if (name.equals("glGetIntegerv")) {
                        ((IntBuffer) args[1]).put(0, 4096);
                        return null;
                    }
                    // Calls returning int, such as glCreateShader, glCreateProgram or
                    // glGetUniformLocation, get 1, 2, 3 and so on, never 0 or -1, so none looks
                    // like a failure.
                    if (type == int.class) return ids.incrementAndGet();
                    // Boolean queries answer false and float queries 0.
                    if (type == boolean.class) return false;
                    if (type == float.class) return 0f;
                    if (type == String.class) return "";
                    if (type == Object.class && name.equals("hashCode")) return 0;
                    return null;
                });
    }
}
