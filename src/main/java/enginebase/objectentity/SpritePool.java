/*
 * Keeps unused PooledSprites grouped by tileset key in a lazily created single instance. obtain
 * reuses a sprite from the matching group or makes a new one over the tileset's texture. recycle
 * partly resets a sprite and files it back under its own key.
 */
package enginebase.objectentity;

import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.HashMap;
import java.util.Vector;

public class SpritePool {
	private static SpritePool instance;
	private HashMap<String, Vector<PooledSprite>> spritePool = new HashMap<>();
	
	private SpritePool() {
	}
	
	public static SpritePool getInstance() {
		if(instance == null) {
			instance = new SpritePool();
		}
		return instance;
	}
	
	public synchronized PooledSprite obtain(TileSet tileSet) {
		Vector<PooledSprite> spriteSet = spritePool.get(tileSet.getKey());
		if(spriteSet == null) {
			spriteSet = new Vector<>();
			spritePool.put(tileSet.getKey(), spriteSet);
		}
		// get from pool vectors if vectors has sprite.
		return spriteSet.isEmpty() ? new PooledSprite(tileSet.getKey(), new Sprite(tileSet.texture)) : spriteSet.remove(0);
	}
	
	public void recycle(PooledSprite x) {
		Vector<PooledSprite> spriteSet = spritePool.get(x.getKey());
		if(spriteSet == null) {
			spriteSet = new Vector<>();
			spritePool.put(x.getKey(), spriteSet);
		}
		// Only alpha, rotation and scale are reset; size, region and flip stay from the last user
		// until the next owner sets them.
		x.getSprite().setAlpha(1f);
		x.getSprite().setRotation(0f);
		x.getSprite().setScale(1f);
		spriteSet.add(x);
	}
	
}
