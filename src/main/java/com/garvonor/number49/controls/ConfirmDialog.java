/*
 * Builds a two-choice dialog with the same layout as the one-button alert: background, screen-wide
 * translucent overlay and content label, plus a left and a right button at x = -180 and x = 180.
 * Each button forwards its click to its own action field, which is read when the click happens.
 * The two setters are therefore independent and can be called in any order, before or after the
 * dialog is shown. A side whose action was never set ignores clicks.
 */
package com.garvonor.number49.controls;

import enginebase.objectentity.AnimatedTileEntity;
import enginebase.objectentity.GameApp;
import enginebase.objectentity.TextLabel;
import enginebase.objectentity.ZoomableScreen;
import enginebase.objectentity.controls.ToggleButton;

public class ConfirmDialog extends AnimatedTileEntity {
    TextLabel contentLabel;
    /**
     * Both actions start null; a click on a button whose action is still null is ignored.
     */
    Runnable leftAction = null;
    Runnable rightAction = null;
    public ConfirmDialog(ZoomableScreen screen) {
        super(850, 553, GameApp.getAssets().getTextureCommon("TEXTURE_DIALOG_TEMP"));
        setScaledSize(0.5f, 0.5f);

        // Sized from the screen's world dimensions rather than the dialog's own, so the overlay
        // reaches past the dialog's edges to the whole view.
        AnimatedTileEntity overlay = new AnimatedTileEntity(screen.getWorldWidth(), screen.getWorldHeight(), GameApp.getAssets().getTextureCommon("TEXTURE_NONE"));
        overlay.setScaledSize(0.5f, 0.5f);
        overlay.setTileIndex(96);
        overlay.setDrawOrder(-1);
        overlay.setAlpha(0.7f);
        attachChild(overlay);

        ToggleButton leftButton = new ToggleButton(300, 120, 8, 9, GameApp.getAssets().getTextureCommon("TEXTURE_BUTTON_RECT"));
        leftButton.setClickAction(new Runnable() {
            @Override
            public void run() {
                // Read at click time rather than captured at construction, so setLeftAction can
                // come later.
                if (leftAction != null) leftAction.run();
            }
        });
        leftButton.setScaledSize(0.5f, 0.5f);
        leftButton.setPosition(-180, -130);
        attachChild(leftButton);

        // Same size and texture as the left button, differing only in the third and fourth
        // constructor arguments (10, 11 instead of 8, 9).
        ToggleButton rightButton = new ToggleButton(300, 120, 10, 11, GameApp.getAssets().getTextureCommon("TEXTURE_BUTTON_RECT"));
        rightButton.setClickAction(new Runnable() {
            @Override
            public void run() {
                if (rightAction != null) rightAction.run();
            }
        });
        rightButton.setScaledSize(0.5f, 0.5f);
        rightButton.setPosition(180, -130);
        attachChild(rightButton);

        contentLabel = new TextLabel("This is text content", GameApp.getAssets().getFont("FONT_DIALOG_CONTENT"));
        contentLabel.setScaledSize(0.5f, 0.5f);
        contentLabel.setPosition(0, 100);
        attachChild(contentLabel);
    }

    public void setRightAction(Runnable action) {
        this.rightAction = action;
    }

    public void setLeftAction(Runnable action) {
        this.leftAction = action;
    }

    /**
     * Overwrites the placeholder "This is text content" given to the label in the constructor.
     */
    public void setContentText(String text) {
        contentLabel.setText(text);
    }
}
