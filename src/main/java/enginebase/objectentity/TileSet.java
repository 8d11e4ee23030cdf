/*
 * Cuts one texture into a grid of columns by rows equal tiles and caches each tile's pixel
 * rectangle and TextureRegion. load or loadCached must run before any region or tile-count query,
 * since both build those tables. The key identifies the sprite group in SpritePool.
 */
package enginebase.objectentity;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TileSet {
	public String path;
	int columns, rows;
	private String cacheKey;
	private float tileWidth, tileHeight;
	private int[][] tileRects;
	private TextureRegion[] regions;
	Texture texture;
	
	public TileSet(String path, int column, int row) {
		this.path = path;
		this.columns = column;
		this.rows = row;
		// The key combines path and grid, so the same image cut two ways gets separate pool
		// groups.
		cacheKey = path + "&&" + column + "&&" + row;
	}
	
	private int[] computeRegion(int tile) {
		// Row-major numbering: with 4 columns, tile 5 is column 1, row 1.
		int y = tile / columns;
		int x = tile % columns;
		int[] rect = new int[4];
		rect[0] = (int) (x * tileWidth);
		rect[1] = (int) (y * tileHeight);
		rect[2] = (int) tileWidth;
		rect[3] = (int) tileHeight;
		return rect;
	}
	
	private void buildRegions() {
		// Integer division happens before the float store, so a 100-pixel-wide texture with 3
		// columns gives 33-pixel tiles, and the leftover pixel is never used.
		this.tileWidth = texture.getWidth() / columns;
		this.tileHeight = texture.getHeight() / rows;
		tileRects = new int[columns * rows][];
		for (int tile = 0; tile < tileRects.length; tile++) {
			tileRects[tile] = computeRegion(tile);
		}
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		regions = new TextureRegion[columns * rows];
		for (int tile = 0; tile < regions.length; tile++) {
			regions[tile] = new TextureRegion(texture, tileRects[tile][0], tileRects[tile][1], tileRects[tile][2],
					tileRects[tile][3]);
		}
	}
	
	public void load() {
		texture = new Texture(path);
		buildRegions();
	}
	
	public void dispose() {
		if (texture != null) texture.dispose();
	}
	
	public void loadCached() {
		// Takes the texture from the shared asset manager reached through GameApp.getAssets(), so
		// the asset must already be loaded there.
		texture = GameApp.getAssets().getManager().get(this.path, Texture.class);
		buildRegions();
	}
	
	public String getKey() {
		return cacheKey;
	}
	
	public Texture getTexture() {
		return texture;
	}

	public TextureRegion getRegion(int x) {
		return regions[x];
	}

	public int getTileCount() {
		return tileRects.length;
	}

	public int[] getRegionRect(int tile) {
		return tileRects[tile];
	}
}
