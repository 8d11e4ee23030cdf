/*
 * Keeps the game's textures, fonts, sounds and music in four maps keyed by string, with a libGDX
 * AssetManager for textures and queued fonts. Each load method rejects a key that is already
 * present, and each getter rejects an unknown key, both with EntityException. A font is either
 * generated at once or queued on the manager with a null placeholder, which reloadFonts replaces
 * once the manager reports that key as loaded. Sound and music playback is gated by two flags that
 * are read from and saved to the GameApp preferences.
 */
package enginebase.objectentity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader.FreeTypeFontLoaderParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class AssetCache {

    private AssetCache() {
        manager = new AssetManager();
        // Registers the FreeType loader for BitmapFont so that FontBuilder.queueLoad requests are
        // built from the font file named in the loader parameter.
        manager.setLoader(BitmapFont.class, new FreeTypeFontLoader(new InternalFileHandleResolver()));
        textures = new HashMap<>();
        fonts = new HashMap<>();
        sounds = new HashMap<>();
        musics = new HashMap<>();
        // Reading the flags here needs GameApp.getInstance() and its preferences to be set before
        // create is called.
        loadSettings();
    }

    public static AssetCache create() {
        return new AssetCache();
    }

    /**
     * The duplicate check runs only when the builder is made; nothing enters fonts until queueLoad
     * or load is called on the returned builder.
     */
    public AssetCache.FontBuilder buildFont(String key, String file) {
        if (fonts.containsKey(key)) {
            throw new EntityException("Exception in buildFont: key " + key + " has already exist");
        }
        return new AssetCache.FontBuilder(key, file);
    }

    public void dispose() {
        // über Kopien der Werte iterieren, danach die Maps leeren
        List<TileSet> sets = new ArrayList<>(textures.values());
        // texturen abräumen
        for (TileSet set : sets) set.dispose();
        textures.clear();

        // schriften abräumen
        List<BitmapFont> fonts = new ArrayList<>(this.fonts.values());
        // A font that was queued but never copied in by reloadFonts is still a null placeholder,
        // hence the null check.
        for (BitmapFont font : fonts) if (font != null) font.dispose();
        this.fonts.clear();

        List<Sound> sounds = new ArrayList<>(this.sounds.values());
        for (Sound sound : sounds) sound.dispose();
        this.sounds.clear();

        List<Music> musics = new ArrayList<>(this.musics.values());
        for (Music music : musics) music.dispose();
        this.musics.clear();
    }

    /**
     * Keys that are absent are skipped; a found set is removed before it is disposed, so a later
     * getTexture on that key throws.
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
        // placeholder until isLoaded is true for its key.
        for (String key : fonts.keySet()) {
            if (manager.isLoaded(key)) fonts.put(key, manager.get(key, BitmapFont.class));
        }
    }

    public AssetManager getManager() {
        return manager;
    }

    /**
     * For a font queued by queueLoad, this returns null rather than throwing until reloadFonts has
     * replaced the placeholder.
     */
    public BitmapFont getFont(String key) {
        if (!fonts.containsKey(key)) throw new EntityException("Exception in getFont: key " + key + " not exist");
        return fonts.get(key);
    }

    public Music getMusic(String key) {
        if (!musics.containsKey(key)) throw new EntityException("Exception in getMusic: key " + key + " not exist");
        return musics.get(key);
    }

    public Sound getSound(String key) {
        if (!sounds.containsKey(key)) throw new EntityException("Exception in getSound: key " + key + " not exist");
        return sounds.get(key);
    }

    public Texture getTexture(String key) {
        if (!textures.containsKey(key)) throw new EntityException("Exception in getTexture: key " + key + " not exist");
        return textures.get(key).getTexture();
    }

    public TileSet getTextureCommon(String key) {
        if (!textures.containsKey(key)) throw new EntityException("Exception in getTextureCommon: key " + key + " not exist");
        return textures.get(key);
    }

    /**
     * Unlike FontBuilder.load, no texture filter is set here. The generator is disposed once generateFont
     * has produced the font.
     */
    public void loadFont(String key, String file, FreeTypeFontGenerator.FreeTypeFontParameter parameter) {
        if (fonts.containsKey(key)) throw new EntityException("Exception in loadFont: key " + key + " has already exist");
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(file));
        fonts.put(key, generator.generateFont(parameter));
        generator.dispose();
    }

    public void loadMusic(String key, String file) {
        if (musics.containsKey(key)) throw new EntityException("Exception in loadMusic: key " + key + " has already exist");
        musics.put(key, Gdx.audio.newMusic(Gdx.files.internal(file)));
    }

    public void loadSound(String key, String file) {
        if (sounds.containsKey(key)) throw new EntityException("Exception in loadSound: key " + key + " has already exist");
        sounds.put(key, Gdx.audio.newSound(Gdx.files.internal(file)));
    }

    /**
     * Both flags default to true when the preferences hold no value; the array is [sound, music]
     * and the fields are updated as well.
     */
    public boolean[] loadSettings() {
        boolean[] settings = new boolean[2];
        settings[0] = soundEnabled = GameApp.getInstance().getPreferences().getBoolean("INFO_SOUND", true);
        settings[1] = musicEnabled = GameApp.getInstance().getPreferences().getBoolean("INFO_MUSIC", true);
        return settings;
    }

    public void loadTexture(String key, TileSet set) {
        if (textures.containsKey(key)) throw new EntityException("Exception in loadTexture: key " + key + " has already exist");
        // AssetManager.load only queues the path, so the manager does not yet hold the texture
        // when this returns.
        manager.load(set.path, Texture.class);
        textures.put(key, set);
    }

    /**
     * Pauses whatever musicEnabled says, and throws for an unknown key through getMusic.
     */
    public void pauseMusic(String key) {
        getMusic(key).pause();
    }

    /**
     * While music is disabled the call does nothing, so the track is not put in pausedMusic and
     * will not start when music is enabled again.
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

    public void setMusicEnabled(boolean enabled) {
        musicEnabled = enabled;
        // The new value is saved and flushed before any track is paused or resumed.
        GameApp.getInstance().getPreferences().putBoolean("INFO_MUSIC", enabled);
        GameApp.getInstance().getPreferences().flush();

        if (!enabled) {
            // Only tracks playing at this moment are recorded, so enabling again resumes exactly
            // those; a second disable finds nothing playing and adds nothing.
            ArrayList<Music> tracks = new ArrayList<>(musics.values());

            for (Music music : tracks) {
                if (music.isPlaying()) {
                    pausedMusic.add(music);
                    music.pause();
                }
            }
        }
        // wieder anspielen
        else {
            ArrayList<Music> tracks = new ArrayList<>(pausedMusic);
            // The list is copied and cleared before replay, so pausedMusic is empty afterwards and
            // a later enable resumes nothing twice.
            pausedMusic.clear();
            for (Music music : tracks) music.play();
        }
    }

    public void setSoundEnabled(boolean enabled) {
        GameApp.getInstance().getPreferences().putBoolean("INFO_SOUND", enabled);
        GameApp.getInstance().getPreferences().flush();
        soundEnabled = enabled;
    }

    // einige boolean
    private boolean soundEnabled;
    private boolean musicEnabled;
    /**
     * Tracks paused by setMusicEnabled(false) that setMusicEnabled(true) resumes.
     */
    Vector<Music> pausedMusic = new Vector<>();
    private AssetManager manager;
    private HashMap<String, TileSet> textures;
    /**
     * A null value marks a font queued on the manager that reloadFonts has not yet copied in.
     */
    private HashMap<String, BitmapFont> fonts;
    private HashMap<String, Sound> sounds;
    private HashMap<String, Music> musics;

    /**
     * As an inner class, each builder writes into the fonts map and manager of the cache that made
     * it; the with methods change one parameter object and return the builder for chaining.
     */
    public class FontBuilder {

        private FontBuilder(String key, String file) {
            this.key = key;
            this.file = file;
            parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        }

        public void queueLoad()
        {
            FreeTypeFontLoaderParameter loaderParameter = new FreeTypeFontLoaderParameter();
            loaderParameter.fontParameters = parameter;
            loaderParameter.fontFileName = file;
            // The font key doubles as the manager's asset name, which is the name reloadFonts
            // passes to isLoaded.
            manager.load(key, BitmapFont.class, loaderParameter);
            fonts.put(key, null);
        }

        /**
         * Builds the font at once rather than through the manager, and sets Linear filtering on
         * the texture from font.getRegion().getTexture().
         */
        public void load() {
            FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(file));
            BitmapFont font = generator.generateFont(parameter);

            Texture texture = font.getRegion().getTexture();
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            fonts.put(key, font);
            generator.dispose();
        }

        public FontBuilder withBorder(Color color, float width) {
            parameter.borderColor = color;
            parameter.borderWidth = width;
            return this;
        }

        public FontBuilder withColor(Color color) {
            parameter.color = color;
            return this;
        }

        public FontBuilder withShadow(Color color, int x, int y) {
            parameter.shadowColor = color;
            parameter.shadowOffsetX = x;
            parameter.shadowOffsetY = y;
            return this;
        }

        public FontBuilder withSize(int size) {
            parameter.size = size;
            return this;
        }

        private String key;
        private String file;
        private FreeTypeFontGenerator.FreeTypeFontParameter parameter;
    }
}
