/*
 * Draws a string with a BitmapFont at the entity position, measuring it with a GlyphLayout to get
 * width and height; it never reports a hit, so it is left out of click results.
 */
package enginebase.objectentity;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class TextLabel extends Entity {
	String text;
	BitmapFont font;
	GlyphLayout layout;
	float alpha = 1; 
	float scaleX, scaleY;
	
	public TextLabel(String text, BitmapFont font) {
		this.font = font;
		this.layout = new GlyphLayout(font, text);
		setText(text);
	}
	
	public void setOrigin(float x, float y) {
		
	}
	
	public void update(float dt) {
		super.update(dt);
	}
	
	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}
	public void setText(String text) {
		// null is replaced by a single space.
		this.text = text != null ? text : " ";
		try {
			layout.setText(font, this.text);
			width = layout.width;
			height = layout.height;
			// scaleX and scaleY are still 0 when the constructor first calls this, so size starts
			// as (0,0) until setScaledSize is called.
			setScaledSize(scaleX, scaleY);
		} catch (Exception e) {
		}
	}
	
	public void draw(SpriteBatch batch) {
		float dX = 0, dY = 0;
		if (parent == null) {
			dX = position.x - size.x;
			// BitmapFont draws from the top of the text, so adding height puts the bottom of the
			// text at the anchor.
			dY = position.y - size.y + height;
		} else {
			Point2D pA = parent.getAbsolutePosition();
			dX = pA.x + position.x - size.x;
			dY = pA.y + position.y - size.y + height;
		}
		// Sets the whole font color, so any earlier font tint is replaced by white at this alpha.
		font.setColor(1, 1, 1, alpha);
		font.draw(batch, text, dX, dY);
	}

	public boolean contains(float x, float y) {
		return false;
	}
	
	public void setScaledSize(float scaleX, float scaleY) {
		super.setScaledSize(scaleX, scaleY);
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}
}
