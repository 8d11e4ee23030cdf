/*
 * Image button that shows its normal, pressed and disabled states by switching tile indices in its
 * tile set, and runs an optional action on click. It registers itself as its own input listener,
 * so press, release and click events call back into these methods. The enabled flag gates all
 * three callbacks: while the button is disabled, input changes no tile and runs no action.
 */
package enginebase.objectentity.controls;

import enginebase.objectentity.AnimatedTileEntity;
import enginebase.objectentity.Entity;
import enginebase.objectentity.TileSet;

public class ToggleButton extends AnimatedTileEntity implements Entity.InputListener {

    int normalValue;
    int pressedValue;
    int disabledValue;
    boolean enabled;
    Runnable clickAction;

    public ToggleButton(float width, float height, int normalValue, int pressedValue, TileSet tileSet) {
        super(width, height, tileSet);
        this.normalValue = normalValue;
        this.pressedValue = pressedValue;
        // Without a separate disabled value, this constructor shows the pressed tile while the
        // button is disabled.
        this.disabledValue = pressedValue;
        setTileIndex(this.normalValue);
        enabled = true;
        setClickListener(this);
    }

    public ToggleButton(float width, float height, int normalValue, int pressedValue, int disabledValue, TileSet tileSet) {
        super(width, height, tileSet);
        this.normalValue = normalValue;
        this.pressedValue = pressedValue;
        this.disabledValue = disabledValue;
        setTileIndex(this.normalValue);
        enabled = true;
        setClickListener(this);
    }

    @Override
    public void onPress() {
        if (!enabled) return;
        setTileIndex(pressedValue);
    }

    @Override
    public void onRelease() {
        if (!enabled) return;
        setTileIndex(normalValue);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Setting the same value again still resets the tile; e.g. setEnabled(true) while the pressed
     * tile shows brings back the normal tile.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled)
            setTileIndex(normalValue);
        else
            setTileIndex(disabledValue);
    }

    public void setClickAction(Runnable clickAction) {
        this.clickAction = clickAction;
    }

    // Replaces the tile indices and shows the one matching the current state.
    public void setStateValues(int normalValue, int pressedValue, int disabledValue) {
        this.normalValue = normalValue;
        this.pressedValue = pressedValue;
        this.disabledValue = disabledValue;
        setTileIndex(enabled ? normalValue : disabledValue);
    }


    /**
     * Both methods read the inherited layer field, so the button must be on a layer before either
     * is called.
     */
    public float[] getScreenSize() {
        return new float[] { layer.getScreenWidth(), layer.getScreenHeight() };
    }

    public float[] getCameraPosition() {
        return new float[] { layer.getWorldCamera().position.x, layer.getWorldCamera().position.y };
    }

    @Override
    public void onClick() {
        if (!enabled) return;
        // The normal tile is restored before the action runs, so an action that disables the
        // button leaves the disabled tile showing.
        setTileIndex(normalValue);
        if (clickAction != null) {
            clickAction.run();
        }
    }
}
