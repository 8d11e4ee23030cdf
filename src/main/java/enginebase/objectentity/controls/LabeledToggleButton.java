/*
 * Toggle button with a child text label whose text can be replaced after construction.
 */
package enginebase.objectentity.controls;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import enginebase.objectentity.TextLabel;
import enginebase.objectentity.TileSet;

public class LabeledToggleButton extends ToggleButton {

    TextLabel label;

    public LabeledToggleButton(float width, float height, int normalValue, int pressedValue, int disabledValue,
                               TileSet tileSet, String text, BitmapFont font) {
        super(width, height, normalValue, pressedValue, disabledValue, tileSet);
        // The button and its label each get a 0.5 scale before the label is attached as a child.
        setScaledSize(0.5f, 0.5f);
        label = new TextLabel(text, font);
        label.setScaledSize(0.5f, 0.5f);
        attachChild(label);
    }

    public void setText(String text) {
        // Changes only the label; the button's tile and enabled state stay as they are.
        label.setText(text);
    }
}
