/*
 * Builds a rating prompt with a large dialog background, a screen-wide translucent overlay, a
 * message, rate/later/never buttons and a row of five stars. Every control forwards to a single
 * Listener through a null check made at click time, so setListener may be called after
 * construction and, without a listener, input has no effect. The stars fill from the left on
 * release: releasing star n switches stars 1 to n to tile 24, while the click on that star reports
 * rating n. The rate button reports the same value as the fifth star.
 */
package com.garvonor.number49.controls;

import enginebase.objectentity.AnimatedTileEntity;
import enginebase.objectentity.GameApp;
import enginebase.objectentity.Entity;
import enginebase.objectentity.TextLabel;
import enginebase.objectentity.ZoomableScreen;
import enginebase.objectentity.controls.ToggleButton;

public class RateDialog extends AnimatedTileEntity {


    public interface Listener {
        public void onRate(int rate);
        public void onNever();
        public void onLater();
    }

    TextLabel messageLabel;
    /**
     * All five start on tile 25 and are spaced 130 apart from x = -260 to x = 260 at y = -150,
     * matching their unscaled 130 width.
     */
    AnimatedTileEntity starButton1, starButton2, starButton3, starButton4, starButton5;
    /**
     * One receiver for every control in the dialog; while it is null, rating, later and never taps
     * are all dropped.
     */
    Listener listener;

    public RateDialog(final ZoomableScreen screen) {

        super(850, 850, GameApp.getAssets().getTextureCommon("TEXTURE_DIALOG_RATE"));
        setScaledSize(0.5f, 0.5f);

        AnimatedTileEntity overlay = new AnimatedTileEntity(screen.getWorldWidth(), screen.getWorldHeight(), GameApp.getAssets().getTextureCommon("TEXTURE_NONE"));
        overlay.setScaledSize(0.5f, 0.5f);
        overlay.setTileIndex(96);
        overlay.setDrawOrder(-1);
        overlay.setAlpha(0.7f);
        attachChild(overlay);

        // The three action buttons share the size 260x104 and sit in a row at x = -263, 0 and 263
        // along y = -325.
        ToggleButton rateButton = new ToggleButton(260, 104, 32, 33, GameApp.getAssets().getTextureCommon("TEXTURE_BUTTON_RECT"));
        rateButton.setClickAction(new Runnable() {
            @Override
            public void run() {
                // Sends the top rating of 5, the same value the fifth star reports.
                if (listener != null) listener.onRate(5);
            }
        });
        rateButton.setScaledSize(0.5f, 0.5f);
        rateButton.setPosition(-263, -325);
        attachChild(rateButton);

        ToggleButton laterButton = new ToggleButton(260, 104, 34, 35, GameApp.getAssets().getTextureCommon("TEXTURE_BUTTON_RECT"));
        laterButton.setClickAction(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onLater();
            }
        });
        laterButton.setScaledSize(0.5f, 0.5f);
        laterButton.setPosition(0, -325);
        attachChild(laterButton);

        ToggleButton neverButton = new ToggleButton(260, 104, 38, 39, GameApp.getAssets().getTextureCommon("TEXTURE_BUTTON_RECT"));
        neverButton.setClickAction(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onNever();
            }
        });
        neverButton.setScaledSize(0.5f, 0.5f);
        neverButton.setPosition(263, -325);
        attachChild(neverButton);

        // The embedded newlines split the text into five lines; it is placed at y = 160, above the
        // star row.
        messageLabel = new TextLabel("Do you enjoy this game?\nWould you mind taking a moment\nto rate it? It won't take more\nthan a minute.\nThanks for your support!", GameApp.getAssets().getFont("FONT_DIALOG_CONTENT"));
        messageLabel.setScaledSize(0.5f, 0.5f);
        messageLabel.setPosition(0, 160);
        attachChild(messageLabel);

        starButton1 = new AnimatedTileEntity(130, 130, GameApp.getAssets().getTextureCommon("TEXTURE_BUTTON_SQUARE"));
        starButton1.setScaledSize(0.5f, 0.5f);
        starButton1.setPosition(-260, -150);
        starButton1.setTileIndex(25);
        // Stars use a raw InputListener: onRelease fills the stars up to this one and onClick
        // reports the rating, while onPress is left empty.
        starButton1.setClickListener(new Entity.InputListener() {
            @Override
            public void onPress() {

            }

            @Override
            public void onRelease() {
                // The first star fills only itself.
                starButton1.setTileIndex(24);
            }

            @Override
            public void onClick() {
                if (listener != null) listener.onRate(1);
            }
        });
        attachChild(starButton1);

        starButton2 = new AnimatedTileEntity(130, 130, GameApp.getAssets().getTextureCommon("TEXTURE_BUTTON_SQUARE"));
        starButton2.setScaledSize(0.5f, 0.5f);
        starButton2.setPosition(-130, -150);
        starButton2.setTileIndex(25);
        starButton2.setClickListener(new Entity.InputListener() {
            @Override
            public void onPress() {

            }

            @Override
            public void onRelease() {
                // Fills stars 1 and 2 and leaves stars 3 to 5 as they are, so a star filled by an
                // earlier release of a higher star stays filled.
                starButton1.setTileIndex(24);
                starButton2.setTileIndex(24);
            }

            @Override
            public void onClick() {
                if (listener != null) listener.onRate(2);
            }
        });
        attachChild(starButton2);

        starButton3 = new AnimatedTileEntity(130, 130, GameApp.getAssets().getTextureCommon("TEXTURE_BUTTON_SQUARE"));
        starButton3.setScaledSize(0.5f, 0.5f);
        starButton3.setPosition(0, -150);
        starButton3.setTileIndex(25);
        starButton3.setClickListener(new Entity.InputListener() {
            @Override
            public void onPress() {

            }

            @Override
            public void onRelease() {
                // Each higher star's release handler repeats the lower stars' calls and adds its
                // own, so a change to the filled tile index must be made in every handler.
                starButton1.setTileIndex(24);
                starButton2.setTileIndex(24);
                starButton3.setTileIndex(24);
            }

            @Override
            public void onClick() {
                if (listener != null) listener.onRate(3);
            }
        });
        attachChild(starButton3);

        starButton4 = new AnimatedTileEntity(130, 130, GameApp.getAssets().getTextureCommon("TEXTURE_BUTTON_SQUARE"));
        starButton4.setScaledSize(0.5f, 0.5f);
        starButton4.setPosition(130, -150);
        starButton4.setTileIndex(25);
        starButton4.setClickListener(new Entity.InputListener() {
            @Override
            public void onPress() {

            }

            @Override
            public void onRelease() {
                // Star 4 fills stars 1 to 4, leaving star 5 on whatever tile it currently has.
                starButton1.setTileIndex(24);
                starButton2.setTileIndex(24);
                starButton3.setTileIndex(24);
                starButton4.setTileIndex(24);
            }

            @Override
            public void onClick() {
                if (listener != null) listener.onRate(4);
            }
        });
        attachChild(starButton4);

        starButton5 = new AnimatedTileEntity(130, 130, GameApp.getAssets().getTextureCommon("TEXTURE_BUTTON_SQUARE"));
        starButton5.setScaledSize(0.5f, 0.5f);
        starButton5.setPosition(260, -150);
        starButton5.setTileIndex(25);
        starButton5.setClickListener(new Entity.InputListener() {
            @Override
            public void onPress() {

            }

            @Override
            public void onRelease() {
                // Fills the whole row.
                starButton1.setTileIndex(24);
                starButton2.setTileIndex(24);
                starButton3.setTileIndex(24);
                starButton4.setTileIndex(24);
                starButton5.setTileIndex(24);
            }

            @Override
            public void onClick() {
                // Reports 5, identical to the rate button's callback.
                if (listener != null) listener.onRate(5);

            }
        });
        attachChild(starButton5);
    }

    /**
     * Replaces any earlier listener; passing null makes every control's tap a no-op.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
