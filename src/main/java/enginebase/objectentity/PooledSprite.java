/*
 * Pairs a libGDX Sprite with the tileset key it was made for, so SpritePool.recycle can return it
 * to the matching group.
 */
package enginebase.objectentity;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class PooledSprite {
	private Sprite sprite;
	private String key;
	
	public PooledSprite(String key, Sprite sprite) {
		this.sprite = sprite;
		this.key = key;
	}
	
	public String getKey() {
		return key;
	}
	public Sprite getSprite() {
		return sprite;
	}
}
