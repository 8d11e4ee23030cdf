/*
 * Builds a square grid tile that shows an integer value. setValue chooses the background tile and
 * which of two number labels is shown. Three overlay frames for the selected, highlight and
 * disabled states start hidden and are switched on and off by callers. setGridPosition stores the
 * tile's grid cell, and the setAlpha override carries fades to the labels and the disabled
 * overlay.
 */
package com.garvonor.number49.controls;

import enginebase.objectentity.AnimatedTileEntity;
import enginebase.objectentity.GameApp;
import enginebase.objectentity.TextLabel;

public class NumberTile extends AnimatedTileEntity {
    /**
     * Unscaled side length; the tile and its three frames are built at this size and then halved
     * by setScaledSize(0.5f, 0.5f).
     */
    public static final float TILE_SIZE = 190;
    /**
     * [0] holds x and [1] holds y; getGridPosition hands out this same array, so a caller holding
     * it sees later setGridPosition changes.
     */
    private int[] gridPosition = new int[2]; // tile block position

    int value; // tile's value

    private TextLabel label;
    private TextLabel shadowLabel;

    private AnimatedTileEntity selectedFrame;
    private AnimatedTileEntity highlightFrame;
    private AnimatedTileEntity disabledOverlay;

    private TileListener listener;

    public interface TileListener {
        public void onSelected(NumberTile tile);
    }

    public NumberTile() {
        super(TILE_SIZE, TILE_SIZE, GameApp.getAssets().getTextureCommon("TEXTURE_NONE"));

        setScaledSize(0.5f, 0.5f);

        label = new TextLabel("1", GameApp.getAssets().getFont("FONT_NUM"));
        label.setScaledSize(0.5f, 0.5f);
        label.setPosition(0, 0);
        attachChild(label);

        // Drawn with the FONT_NUM_8 font; setValue keeps exactly one of the two labels visible.
        shadowLabel = new TextLabel("1", GameApp.getAssets().getFont("FONT_NUM_8"));
        shadowLabel.setScaledSize(0.5f, 0.5f);
        shadowLabel.setPosition(0, 0);
        attachChild(shadowLabel);

        selectedFrame = new AnimatedTileEntity(TILE_SIZE, TILE_SIZE, GameApp.getAssets().getTextureCommon("TEXTURE_NONE"));
        selectedFrame.setTileIndex(98);
        selectedFrame.setScaledSize(0.5f, 0.5f);
        selectedFrame.setPosition(0, 0);
        attachChild(selectedFrame);
        selectedFrame.setVisible(false);
        selectedFrame.setAlpha(0.4f);

        highlightFrame = new AnimatedTileEntity(TILE_SIZE, TILE_SIZE, GameApp.getAssets().getTextureCommon("TEXTURE_NONE"));
        highlightFrame.setTileIndex(0);
        highlightFrame.setScaledSize(0.5f, 0.5f);
        highlightFrame.setPosition(0, 0);
        attachChild(highlightFrame);
        highlightFrame.setVisible(false);

        disabledOverlay = new AnimatedTileEntity(TILE_SIZE, TILE_SIZE, GameApp.getAssets().getTextureCommon("TEXTURE_NONE"));
        disabledOverlay.setTileIndex(99);
        disabledOverlay.setScaledSize(0.5f, 0.5f);
        disabledOverlay.setPosition(0, 0);
        attachChild(disabledOverlay);
        disabledOverlay.setVisible(false);
    }

    @Override
    public void setAlpha(float a) {
        label.setAlpha(a);
        shadowLabel.setAlpha(a);
        disabledOverlay.setAlpha(a);
        super.setAlpha(a);
    }

    public int[] getGridPosition() {
        // Returns the internal array, not a copy.
        return gridPosition;
    }

    public int getValue() {
        return value;
    }

    public boolean isDisabledOverlayVisible() {
        return disabledOverlay.isVisible();
    }

    public boolean isSelectedVisible() {
        return selectedFrame.isVisible();
    }

    public void setGridPosition(int x, int y) {
        gridPosition[0] = x;
        gridPosition[1] = y;
    }

    public void setValue(int value) {
        this.value = value;

        // String concatenation turns the int into text, e.g. 27 becomes "27".
        label.setText("" + value);
        shadowLabel.setText("" + value);

        // values above 16 reuse the lower tile images
        if (value > 32) {
            setTileIndex(1);
        } else if (value > 16) {
            setTileIndex(value - 16);
        } else {
            setTileIndex(value);
        }
        // The shadow label is used for multiples of 8 and for every value above 13, e.g. 8, 14, 16
        // and also 0. The plain label is used for the rest, e.g. 5 or 12.
        if (value % 8 == 0 || value > 13) {
            label.setVisible(false);
            shadowLabel.setVisible(true);
        }else {
            label.setVisible(true);
            shadowLabel.setVisible(false);
        }


    }

    public void setListener(TileListener listener) {
        this.listener = listener;
    }

    public void setDisabledOverlayVisible(boolean v) {
        disabledOverlay.setVisible(v);
    }

    public void setHighlightVisible(boolean v) {
        // One flag drives both frames, so through this method they always show and hide together,
        // and isSelectedVisible reports that flag.
        selectedFrame.setVisible(v);
        highlightFrame.setVisible(v);
    }
}
