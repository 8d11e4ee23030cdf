/*
 * An AssetManager loader that builds a BitmapFont with FreeType on the loading thread's
 * synchronous step. It then sets linear filtering on the font's texture.
 */
package enginebase.objectentity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader.FreeTypeFontLoaderParameter;
import com.badlogic.gdx.utils.Array;

public class FreeTypeFontLoader extends SynchronousAssetLoader<BitmapFont, FreeTypeFontLoaderParameter> {

    public FreeTypeFontLoader(FileHandleResolver resolver) {
        // resolver la he phap xu ly file
        super(resolver);
    }

    /**
     * The font file is read from parameter.fontFileName through Gdx.files.internal, not from
     * fileName or file, so a non-null parameter naming the font is required. The font is
     * rasterised with parameter.fontParameters.
     */
    @Override
    public BitmapFont load(AssetManager assetManager, String fileName, FileHandle file, FreeTypeFontLoaderParameter parameter) {
        // bc1: khoi tao ham tao font tu file font trong parameter
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(parameter.fontFileName));
        // The generator is disposed right after generating; the returned font keeps its own
        // texture.
        BitmapFont font = generator.generateFont(parameter.fontParameters);
        // tu giai phong ham tao font
        generator.dispose();
        // set lai filter cho texture cua font
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // tra ve font
        return font;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, FreeTypeFontLoaderParameter parameter) {
        // Returning null tells AssetManager this font has no assets to load first.
        return null;
    }

    static public class FontLoaderParameter extends AssetLoaderParameters<BitmapFont> {
        public FreeTypeFontGenerator.FreeTypeFontParameter parameter;
    }
}
