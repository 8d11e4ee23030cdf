/*
 * A loading screen: each frame its onUpdate lets the shared AssetManager load one step. When
 * update() reports all assets loaded it reloads the fonts and calls the listener. Until then it
 * passes the 0-to-1 progress to onTimeTick. The base class only calls onUpdate while the screen is
 * running, so loading stops while paused.
 */
package enginebase.objectentity;

import com.badlogic.gdx.Game;

public abstract class CallbackScreen extends ZoomableScreen {

    OnCompleteListener finishCallback;

    public CallbackScreen(Game p_Game, OnCompleteListener p_Callback) {
        super(p_Game);

        // callback bao khi load assets xong
        finishCallback = p_Callback;
    }

    public abstract void onTimeTick(float p_Value);

    @Override
    public void onDispose() {

    }

    @Override
    public boolean onTouchEvent(int pointer, TouchEvent p_Event) {
        return false;
    }

    @Override
    public void onUpdate(float p_TimeDelta) {
        super.onUpdate(p_TimeDelta);
        // khi manager load xong ==> finish callback, chua xong thi bao tien do
        if (getGameContext().getManager().update()) {
            GameApp.getAssets().reloadFonts();
            if (finishCallback != null) {
                finishCallback.onComplete();
            }
        } else {
            onTimeTick(getGameContext().getManager().getProgress());
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onPause() {

    }

    public interface OnCompleteListener {
        void onComplete();
    }


}
