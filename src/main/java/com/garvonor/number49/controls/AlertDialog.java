/*
 * Builds a one-button message box as a tree of child entities: a dialog background, a translucent
 * overlay spanning the whole screen, a confirm button and a text label. The button's click goes
 * through a wrapper that reads confirmAction only when clicked, so setConfirmAction can be called
 * at any time after construction. setContentText replaces the placeholder text.
 */
package com.garvonor.number49.controls;

import enginebase.objectentity.AnimatedTileEntity;
import enginebase.objectentity.GameApp;
import enginebase.objectentity.TextLabel;
import enginebase.objectentity.ZoomableScreen;
import enginebase.objectentity.controls.ToggleButton;

public class AlertDialog extends AnimatedTileEntity {
    TextLabel contentLabel;
    /**
     * Null until setConfirmAction is called, and while it is null a click on the confirm button
     * does nothing.
     */
    Runnable confirmAction = null;
    public AlertDialog(ZoomableScreen screen) {
        super(850, 553, GameApp.getAssets().getTextureCommon("TEXTURE_DIALOG_TEMP"));
        setScaledSize(0.5f, 0.5f);

        // Sized from the screen's world width and height rather than the dialog's 850x553, so it
        // covers the view around the dialog.
        AnimatedTileEntity overlay = new AnimatedTileEntity(screen.getWorldWidth(), screen.getWorldHeight(), GameApp.getAssets().getTextureCommon("TEXTURE_NONE"));
        overlay.setScaledSize(0.5f, 0.5f);
        overlay.setTileIndex(96);
        overlay.setDrawOrder(-1);
        overlay.setAlpha(0.7f);
        attachChild(overlay);

        ToggleButton confirmButton = new ToggleButton(300, 120, 8, 9, GameApp.getAssets().getTextureCommon("TEXTURE_BUTTON_RECT"));
        confirmButton.setClickAction(new Runnable() {
            @Override
            public void run() {
                // The field is read at click time, so an action set later takes effect without
                // rebuilding the button.
                if (confirmAction != null) confirmAction.run();
            }
        });
        confirmButton.setScaledSize(0.5f, 0.5f);
        // Positions are relative to the dialog: the button sits 130 below its centre and the label
        // 100 above it.
        confirmButton.setPosition(0, -130);
        attachChild(confirmButton);

        contentLabel = new TextLabel("This is text content", GameApp.getAssets().getFont("FONT_DIALOG_CONTENT"));
        contentLabel.setScaledSize(0.5f, 0.5f);
        contentLabel.setPosition(0, 100);
        attachChild(contentLabel);
    }

    public void setConfirmAction(Runnable action) {
        confirmAction = action;
    }

    public void setContentText(String text) {
        contentLabel.setText(text);
    }
}
