package enginebase.objectentity;

import audio.MusicTrack;
import audio.SoundEffect;
import com.badlogic.gdx.graphics.p_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class AssetCache {

    /**
     * The font loader is registered before any FontBuilder.queueLoad can run. loadSettings reads
     * GameApp.getInstance().getPreferences(), so the GameApp instance and its preferences must
     * exist before the cache is built.
     */
    private AssetCache() {
        manager = new com.badlogic.gdx.assets.e_2();
        manager.m1(com.badlogic.gdx.graphics.g2d.c_2.class, new FreeTypeFontLoader(new com.badlogic.gdx.assets.loaders.resolvers.d_2()));
        textures = new HashMap<>();
        fonts = new HashMap<>();
        sounds = new HashMap<>();
        musics = new HashMap<>();
        loadSettings();
    }

    public static AssetCache create() {
        return new AssetCache();
    }

    /**
     * Only the key is checked here. The key is taken only once queueLoad or load stores it in
     * fonts.
     */
    public AssetCache.FontBuilder buildFont(String key, String file) {
        if (fonts.containsKey(key)) {
            throw new EntityException("Exception in buildFont: key " + key + " has already exist");
        }
        return new AssetCache.FontBuilder(key, file);
    }

    /**
     * Each map is copied to a list before disposing and cleared afterwards, so all four maps are
     * empty after this call.
     */
    public void dispose() {
        // über Kopien der Werte iterieren, danach die Maps leeren
        List<TileSet> sets = new ArrayList<>(textures.values());
        // texturen abräumen
        for (TileSet set : sets) set.dispose();
        textures.clear();

        // schriften abräumen
        List<com.badlogic.gdx.graphics.g2d.c_2> fonts = new ArrayList<>(this.fonts.values());
        for (com.badlogic.gdx.graphics.g2d.c_2 font : fonts) font.dispose();
        this.fonts.clear();

        List<SoundEffect> sounds = new ArrayList<>(this.sounds.values());
        for (SoundEffect sound : sounds) sound.dispose();
        this.sounds.clear();

        List<MusicTrack> musics = new ArrayList<>(this.musics.values());
        for (MusicTrack music : musics) music.dispose();
        this.musics.clear();
    }

    /**
     * Keys with no texture are skipped. Each set is removed from the map before it is disposed.
     */
    public void unloadTextures(String... keys) {
        for (String key : keys) {
            TileSet set = textures.remove(key);
            if (set != null) set.dispose();
        }
    }

    // Texturen neu laden und fertig geladene Schriften übernehmen
    public void reloadFonts() {
        for (String key : textures.keySet()) {
            textures.get(key).loadCached();
        }
        // Replacing the value of an existing key is not a structural change, so put inside this
        // keySet loop does not throw ConcurrentModificationException. A queued font keeps its null
        // placeholder until f1 is true for its key.
        for (String key : fonts.keySet()) {
            if (manager.f1(key)) fonts.put(key, manager.z0(key, com.badlogic.gdx.graphics.g2d.c_2.class));
        }
    }

    public com.badlogic.gdx.assets.e_2 getManager() {
        return manager;
    }

    /**
     * containsKey is also true for a queued font, so this can return null until reloadFonts
     * replaces the placeholder.
     */
    public com.badlogic.gdx.graphics.g2d.c_2 getFont(String key) {
        if (!fonts.containsKey(key)) throw new EntityException("Exception in getFont: key " + key + " not exist");
        return fonts.get(key);
    }

    public MusicTrack getMusic(String key) {
        if (!musics.containsKey(key)) throw new EntityException("Exception in getMusic: key " + key + " not exist");
        return musics.get(key);
    }

    public SoundEffect getSound(String key) {
        if (!sounds.containsKey(key)) throw new EntityException("Exception in getSound: key " + key + " not exist");
        return sounds.get(key);
    }

    public p_2 getTexture(String key) {
        if (!textures.containsKey(key)) throw new EntityException("Exception in getTexture: key " + key + " not exist");
        return textures.get(key).getTexture();
    }

    public TileSet getTextureCommon(String key) {
        if (!textures.containsKey(key)) throw new EntityException("Exception in getTextureCommon: key " + key + " not exist");
        return textures.get(key);
    }

    /**
     * Unlike FontBuilder.load, no texture filter is set here. The generator is disposed once a0
     * has produced the font.
     */
    public void loadFont(String key, String file, com.badlogic.gdx.graphics.g2d.freetype.a_2.b_2 parameter) {
        if (fonts.containsKey(key)) throw new EntityException("Exception in loadFont: key " + key + " has already exist");
        com.badlogic.gdx.graphics.g2d.freetype.a_2 gen = new com.badlogic.gdx.graphics.g2d.freetype.a_2(com.badlogic.gdx.g_2.e.a(file));
        fonts.put(key, gen.a0(parameter));
        gen.dispose();
    }

    public void loadMusic(String key, String file) {
        if (musics.containsKey(key)) throw new EntityException("Exception in loadMusic: key " + key + " has already exist");
        musics.put(key, com.badlogic.gdx.g_2.c.b(com.badlogic.gdx.g_2.e.a(file)));
    }

    public void loadSound(String key, String file) {
        if (sounds.containsKey(key)) throw new EntityException("Exception in loadSound: key " + key + " has already exist");
        sounds.put(key, com.badlogic.gdx.g_2.c.a(com.badlogic.gdx.g_2.e.a(file)));
    }

    /**
     * This also sets soundEnabled and musicEnabled. The array order is [sound, music].
     */
    public boolean[] loadSettings() {
        boolean[] bools = new boolean[2];
        bools[0] = soundEnabled = GameApp.getInstance().getPreferences().c("INFO_SOUND", true);
        bools[1] = musicEnabled = GameApp.getInstance().getPreferences().c("INFO_MUSIC", true);
        return bools;
    }

    /**
     * A duplicate key throws before anything is passed to the manager.
     */
    public void loadTexture(String key, TileSet set) {
        if (textures.containsKey(key)) throw new EntityException("Exception in loadTexture: key " + key + " has already exist");
        manager.i1(set.path, p_2.class);
        textures.put(key, set);
    }

    public void pauseMusic(String key) {
        getMusic(key).pause();
    }

    /**
     * Does nothing while music is disabled. Otherwise the track is set to loop on every call.
     */
    public void playMusic(String key) {
        if (musicEnabled) {
            getMusic(key).setLooping(true);
            getMusic(key).play();
        }
    }

    public void playSound(String key) {
        if (soundEnabled) getSound(key).play();
    }

    /**
     * The preference is written and flushed before any track is touched.
     */
    public void setMusicEnabled(boolean enabled) {
        musicEnabled = enabled;
        GameApp.getInstance().getPreferences().putBoolean("INFO_MUSIC", enabled);
        GameApp.getInstance().getPreferences().flush();

        if (!enabled) {
            // Only tracks playing right now are paused and remembered. A second disable finds none
            // playing and adds nothing.
            ArrayList<MusicTrack> iterate = new ArrayList<>(musics.values());

            for (MusicTrack mus : iterate) {
                if (mus.isPlaying()) {
                    pausedMusic.add(mus);
                    mus.pause();
                }
            }
        }
        // wieder anspielen
        else {
            // The list is copied and then cleared, so pausedMusic is empty before the tracks
            // resume. Only tracks paused by a disable are restarted.
            ArrayList<MusicTrack> iterate = new ArrayList<>(pausedMusic);
            pausedMusic.clear();
            for (MusicTrack mus : iterate) mus.play();
        }
    }

    /**
     * This only gates later playSound calls. Sounds already playing are not stopped.
     */
    public void setSoundEnabled(boolean enabled) {
        GameApp.getInstance().getPreferences().putBoolean("INFO_SOUND", enabled);
        GameApp.getInstance().getPreferences().flush();
        soundEnabled = enabled;
    }

    // einige boolean
    private boolean soundEnabled;
    private boolean musicEnabled;
    /**
     * Package-private. It holds the tracks paused by setMusicEnabled(false) until
     * setMusicEnabled(true) is called.
     */
    Vector<MusicTrack> pausedMusic = new Vector<>();
    private com.badlogic.gdx.assets.e_2 manager;
    private HashMap<String, TileSet> textures;
    private HashMap<String, com.badlogic.gdx.graphics.g2d.c_2> fonts;
    private HashMap<String, SoundEffect> sounds;
    private HashMap<String, MusicTrack> musics;

    /**
     * Inner class that writes straight into the enclosing cache's fonts map and manager.
     */
    public class FontBuilder {

        private FontBuilder(String key, String file) {
            this.key = key;
            this.file = file;
            parameter = new com.badlogic.gdx.graphics.g2d.freetype.a_2.b_2();
        }

        /**
         * Stores a null placeholder under the key, so later duplicate checks reject the key and
         * reloadFonts can replace it.
         */
        public void queueLoad()
        {
            com.badlogic.gdx.graphics.g2d.freetype.d_2.a_2 loader = new com.badlogic.gdx.graphics.g2d.freetype.d_2.a_2();
            loader.c = parameter;
            loader.b = file;
            manager.j1(key, com.badlogic.gdx.graphics.g2d.c_2.class, loader);
            fonts.put(key, null);
        }

        /**
         * Builds the font at once rather than through the manager, and sets Linear filtering on
         * the texture from font.P0().f().
         */
        public void load() {
            com.badlogic.gdx.graphics.g2d.freetype.a_2 gen = new com.badlogic.gdx.graphics.g2d.freetype.a_2(com.badlogic.gdx.g_2.e.a(file));
            com.badlogic.gdx.graphics.g2d.c_2 font = gen.a0(parameter);

            com.badlogic.gdx.graphics.j texture = font.P0().f();
            texture.Q0(p_2.b_2.Linear, p_2.b_2.Linear);

            fonts.put(key, font);
            gen.dispose();
        }

        /**
         * Each with-method sets fields on the shared parameter and returns this, so calls can be
         * chained before queueLoad or load.
         */
        public FontBuilder withBorder(com.badlogic.gdx.graphics.b_2 color, float width) {
            parameter.g = color;
            parameter.f = width;
            return this;
        }

        public FontBuilder withColor(com.badlogic.gdx.graphics.b_2 color) {
            parameter.c = color;
            return this;
        }

        public FontBuilder withShadow(com.badlogic.gdx.graphics.b_2 color, int x, int y) {
            parameter.l = color;
            parameter.j = x;
            parameter.k = y;
            return this;
        }

        public FontBuilder withSize(int size) {
            parameter.a = size;
            return this;
        }

        private String key;
        private String file;
        private com.badlogic.gdx.graphics.g2d.freetype.a_2.b_2 parameter;
    }
}
