/*
 * Draws a white loading bar in a fixed 1000 by 1600 world, on top of whatever the base screen
 * renders. onTimeTick stores the latest value, and each render frame draws the bar with it.
 */
package com.garvonor.number49.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import enginebase.objectentity.CallbackScreen;

/**
 * Shown while the assets load: a bar filled by the asset manager's progress. CallbackScreen calls
 * the callback once loading is done.
 */
public class LoadingScreen extends CallbackScreen {
    private final ShapeRenderer progressBar = new ShapeRenderer();
    private float progress = 0;

    public LoadingScreen(Game game, OnCompleteListener callback) {
        super(game, callback);
    }

    @Override
    public void onTimeTick(float value) {
        progress = value;
    }

    @Override
    public void render(float delta) {
        // The base render comes first so the bar is drawn over it.
        super.render(delta);
        progressBar.setProjectionMatrix(getWorldCamera().combined);
        progressBar.begin(ShapeRenderer.ShapeType.Filled);
        progressBar.setColor(Color.WHITE);
        // The bar starts 100 units in, and a value of 1 fills 800 units, leaving equal margins. At
        // 0.5 it is 400 wide and 40 high, centred on y 800.
        progressBar.rect(100, getWorldHeight() / 2 - 20, (getWorldWidth() - 200) * progress, 40);
        progressBar.end();
    }

    @Override
    public float getWorldHeight() {
        return 1600;
    }

    @Override
    public float getWorldWidth() {
        return 1000;
    }

    @Override
    public float getScreenHeight() {
        return 1600;
    }

    @Override
    public float getScreenWidth() {
        return 1000;
    }
}
