/*
 * Builds a settings panel on the same overlay-and-background layout as the other dialogs, with
 * music and sound toggles, two theme buttons and a close button. The toggles start from the values
 * returned by loadSettings. On release each toggle flips a local flag, pushes it to the assets
 * object and swaps its image between tiles 35 and 36. The theme buttons read and save the theme
 * through the game's own GameApp instance and then refresh the backgrounds. The close button
 * removes this dialog from the screen passed to the constructor.
 */
package com.garvonor.number49.controls;

import com.garvonor.number49.GameApp;
import enginebase.objectentity.AnimatedTileEntity;
import enginebase.objectentity.Entity;
import enginebase.objectentity.TextLabel;
import enginebase.objectentity.ZoomableScreen;
import enginebase.objectentity.controls.ToggleButton;

public class SettingsDialog extends AnimatedTileEntity {
    /**
     * Local copies of the stored settings; the toggle handlers flip them and then push the new
     * value to the assets object, and the button images are derived from them.
     */
    boolean musicEnabled, soundEnabled;
    ToggleButton closeButton;
    AnimatedTileEntity musicButton, soundButton, themeButtonFirst, themeButtonSecond;

    /**
     * screen is final so the close button's anonymous Runnable can capture it.
     */
    public SettingsDialog(final ZoomableScreen screen) {
        super(850, 850, GameApp.getAssets().getTextureCommon("TEXTURE_DIALOG_RATE"));
        setScaledSize(0.5f, 0.5f);

        AnimatedTileEntity overlay = new AnimatedTileEntity(screen.getWorldWidth(), screen.getWorldHeight(), GameApp.getAssets().getTextureCommon("TEXTURE_NONE"));
        overlay.setScaledSize(0.5f, 0.5f);
        overlay.setTileIndex(96);
        overlay.setDrawOrder(-1);
        overlay.setAlpha(0.7f);
        attachChild(overlay);

        closeButton = new ToggleButton(150, 150, 37, 38, GameApp.getAssets().getTextureCommon("TEXTURE_BUTTON_SQUARE"));
        closeButton.setScaledSize(0.5f, 0.5f);
        closeButton.setPosition(0, -270);
        closeButton.setClickAction(new Runnable() {
            @Override
            public void run() {
                GameApp.getAssets().playSound("SOUND_BUTTON");
                // SettingsDialog.this is needed because a plain this inside the anonymous Runnable
                // would refer to the Runnable.
                screen.removeDialog(SettingsDialog.this);
            }
        });
        attachChild(closeButton);

        // [0] = sound, [1] = music
        boolean[] settings = GameApp.getAssets().loadSettings();
        soundEnabled = settings[0];
        musicEnabled = settings[1];


        TextLabel musicLabel = new TextLabel("Music:", GameApp.getAssets().getFont("FONT_DIALOG_CONTENT"));
        musicLabel.setScaledSize(0f, 0.5f);
        musicLabel.setPosition(-220, 270);
        attachChild(musicLabel);

        musicButton = new AnimatedTileEntity(150, 150, GameApp.getAssets().getTextureCommon("TEXTURE_BUTTON_SQUARE"));
        musicButton.setScaledSize(0.5f, 0.5f);
        musicButton.setPosition(120, 270);
        // Tile 35 means enabled and 36 disabled, the same mapping the release handler applies
        // after each toggle.
        musicButton.setTileIndex(musicEnabled? 35:36);
        musicButton.setClickListener(new Entity.InputListener() {
            @Override
            public void onPress() {

            }

            @Override
            public void onRelease() {
                // Here the click sound plays before the flag flips, the opposite order from the
                // sound toggle below.
                GameApp.getAssets().playSound("SOUND_BUTTON");
                musicEnabled = !musicEnabled;
                GameApp.getAssets().setMusicEnabled(musicEnabled);
                musicButton.setTileIndex(musicEnabled ? 35 : 36);
                // Music is started here only when it is turned on; the off case relies on
                // setMusicEnabled alone.
                if (musicEnabled) {
                    GameApp.getAssets().playMusic("SOUND_MUSIC");
                }
            }

            @Override
            public void onClick() {

            }
        });
        attachChild(musicButton);

        TextLabel soundLabel = new TextLabel("Sound:", GameApp.getAssets().getFont("FONT_DIALOG_CONTENT"));
        soundLabel.setScaledSize(0f, 0.5f);
        soundLabel.setPosition(-220, 110);
        attachChild(soundLabel);

        soundButton = new AnimatedTileEntity(150, 150, GameApp.getAssets().getTextureCommon("TEXTURE_BUTTON_SQUARE"));
        soundButton.setScaledSize(0.5f, 0.5f);
        soundButton.setPosition(120, 110);
        soundButton.setTileIndex(soundEnabled? 35:36);

        soundButton.setClickListener(new Entity.InputListener() {
            @Override
            public void onPress() {

            }

            @Override
            public void onRelease() {
                // The flag is flipped and passed to setSoundEnabled before playSound is called, so
                // the click is requested under the new setting.
                soundEnabled = !soundEnabled;
                GameApp.getAssets().setSoundEnabled(soundEnabled);
                soundButton.setTileIndex(soundEnabled ? 35 : 36);
                GameApp.getAssets().playSound("SOUND_BUTTON");
            }

            @Override
            public void onClick() {

            }
        });
        attachChild(soundButton);

        TextLabel themeLabel = new TextLabel("Theme:", GameApp.getAssets().getFont("FONT_DIALOG_CONTENT"));
        themeLabel.setScaledSize(0f, 0.5f);
        themeLabel.setPosition(-220, -50);
        attachChild(themeLabel);

        themeButtonFirst = new AnimatedTileEntity(150, 150, GameApp.getAssets().getTextureCommon("TEXTURE_BUTTON_SQUARE"));
        themeButtonFirst.setScaledSize(1, 0.5f);
        // Both theme buttons are placed at the same point (130, -50).
        themeButtonFirst.setPosition(130, -50);
        themeButtonFirst.setTileIndex(43);
        themeButtonFirst.setClickListener(new Entity.InputListener() {
            @Override
            public void onPress() {

            }

            @Override
            public void onRelease() {
                GameApp.getAssets().playSound("SOUND_BUTTON");

                // Acts only when the current theme is 0: it saves 1 and sets tiles 43/44, matching
                // the constructor's non-zero case. When the theme is already 1, only the click
                // sound plays.
                if (GameApp.getInstance().getTheme() == 0) {
                    GameApp.getInstance().saveTheme(1);
                    themeButtonFirst.setTileIndex(43);
                    // themeButtonSecond is assigned later in the constructor, but this handler
                    // runs only on a release, after construction has finished.
                    themeButtonSecond.setTileIndex(44);
                    GameApp.getInstance().updateBackgrounds();
                }
            }

            @Override
            public void onClick() {

            }
        });
        attachChild(themeButtonFirst);

        themeButtonSecond = new AnimatedTileEntity(150, 150, GameApp.getAssets().getTextureCommon("TEXTURE_BUTTON_SQUARE"));
        themeButtonSecond.setScaledSize(0, 0.5f);
        themeButtonSecond.setPosition(130, -50);
        themeButtonSecond.setTileIndex(44);
        themeButtonSecond.setClickListener(new Entity.InputListener() {
            @Override
            public void onPress() {

            }

            @Override
            public void onRelease() {
                GameApp.getAssets().playSound("SOUND_BUTTON");

                // Mirror of the first button: it acts only when the theme is 1, saving 0 and
                // switching to tiles 42/45. With any other theme value, neither theme button
                // changes anything.
                if (GameApp.getInstance().getTheme() == 1) {
                    GameApp.getInstance().saveTheme(0);
                    themeButtonFirst.setTileIndex(42);
                    themeButtonSecond.setTileIndex(45);
                    GameApp.getInstance().updateBackgrounds();
                }
            }

            @Override
            public void onClick() {

            }
        });
        attachChild(themeButtonSecond);


        // Initial images follow the saved theme: 0 gives 42/45 and any other value gives 43/44,
        // overriding the tiles set when the buttons were created.
        if (GameApp.getInstance().getTheme() == 0) {
            themeButtonFirst.setTileIndex(42);
            themeButtonSecond.setTileIndex(45);
        }else {
            themeButtonFirst.setTileIndex(43);
            themeButtonSecond.setTileIndex(44);
        }
    }
}
