/*
 * Abstract libGDX Game that, on create, opens the preferences, sets the static instance and the
 * shared AssetCache, calls the subclass hooks initAssets and then createRoot, and shows the root
 * screen.
 */
package enginebase.objectentity;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public abstract class GameApp extends Game {

    public static final String PREFS_NAME = "PAOLO_BRUNI";

    public abstract void loadResources();

    public abstract void initAssets();

    public abstract CallbackScreen createRoot();

    public abstract void onPause();

    // globale Assets initialisieren
    @Override
    public void create() {
        // statische Elemente

        prefs = Gdx.app.getPreferences(PREFS_NAME);
        // instance and prefs must be set before AssetCache.create, whose constructor reads the
        // sound and music flags through getInstance().getPreferences().
        instance = this;
        assets = AssetCache.create();
        initAssets();
        root = createRoot();
        setScreen(root);
    }

    // globale Assets freigeben
    @Override
    public void dispose() {
        assets.dispose();
    }

    private static AssetCache assets;
    private CallbackScreen root;
    private Preferences prefs;
    private static GameApp instance;

    public static AssetCache getAssets() {
        return assets;
    }

    public static GameApp getInstance() {
        return instance;
    }

    public CallbackScreen getRoot() {
        return root;
    }

    public Preferences getPreferences() {
        return prefs;
    }
}
