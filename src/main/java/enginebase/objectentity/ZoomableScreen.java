/*
 * A base Screen that keeps Entity objects in three layers and routes libGDX input to them. Ground
 * objects and children are drawn through a world camera that can pan and zoom; HUD objects,
 * dialogs among them, are drawn through a fixed camera. The attach and remove calls only queue
 * changes. Each render applies those queues first and then, while running, advances a half-second
 * tick counter, calls onUpdate and updates visible children. It then draws background, ground,
 * children and HUD. Touch handlers map points with screenToWorld and hit-test the top dialog, else
 * the HUD, else the children. They fire press, release and click, and turn one- and two-finger
 * drags into pan and pinch zoom.
 */
package enginebase.objectentity;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import screen.scale.ReverseRankComparator;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public abstract class ZoomableScreen implements Screen, InputProcessor {

    /**
     * Every setZoom call, pinch included, clamps to these bounds, and the Z and X keys step
     * between them. A smaller zoom shows less of the world.
     */
    float minZoom = 0.4f, maxZoom = 1f;
    /**
     * In touchDragged the finger movement is multiplied by this and by the current zoom to get the
     * camera offset from the anchor.
     */
    float panSpeed = 1.6f;

    /**
     * When true, moveCamera clamps the camera centre to the screen-size range.
     */
    private boolean boundsEnabled = true;

    // khoa input chan cham
    private boolean inputLocked = false;

    /**
     * Panning and pinch zoom only run while this is true.
     */
    private boolean panEnabled;

    /**
     * Ground objects are drawn under the children, but render never updates them and touchDown
     * never hit-tests them.
     */
    private Vector<Entity> groundObjects = new Vector<Entity>();

    /**
     * Children are updated only while running. requestSort orders them, and touchDown hit-tests
     * them in world coordinates.
     */
    private Vector<Entity> children = new Vector<Entity>();

    /**
     * HUD objects are updated and drawn every frame even while paused, and hit-tested in adjusted
     * coordinates. Every dialog is also in this list.
     */
    private Vector<Entity> hudObjects = new Vector<Entity>();

    // dialog them vao thi se dua vao day (to quan ly va kiem tra) + hudObj (de hien thi, update)
    private Vector<Entity> dialogs = new Vector<Entity>();

    private boolean layoutDirty = false;

    private Vector<Entity> spareObjects = new Vector<Entity>();

    public static enum State {
        PAUSED,
        RUNNING
    }

    /**
     * render decides whether to update by previousState and only copies state into it afterwards.
     * So setPaused or setRunning takes effect from the next frame.
     */
    private State previousState;
    private State state = previousState = State.RUNNING;

    boolean sortPending = false;
    /**
     * The attach and remove methods only append to these queues, and render drains them. Callers
     * may therefore attach or remove from inside update, draw or touch callbacks without touching
     * the lists being iterated.
     */
    Vector<Entity> pendingChildren = new Vector<Entity>();
    Vector<Entity> pendingChildRemovals = new Vector<Entity>();
    Vector<Entity> pendingGroundObjects = new Vector<Entity>();
    Vector<Entity> pendingGroundRemovals = new Vector<Entity>();
    Vector<Entity> pendingHudObjects = new Vector<Entity>();
    Vector<Entity> pendingHudRemovals = new Vector<Entity>();
    Vector<Entity> pendingDialogs = new Vector<Entity>();
    Vector<Entity> pendingDialogRemovals = new Vector<Entity>();
    boolean dirty = false;
    int pendingCount = 0;

    /**
     * True while a one-finger press has hit entities that wait for touchUp to fire release and
     * click. A second finger or a long horizontal drag clears it.
     */
    private boolean touchedPending = false;
    // vector nay ghi lai cac obj duoc cham vao (ke ca dialog)
    private Vector<Entity> touchedChildren = new Vector<Entity>();

    // moi cai down se luu tru trong day, no duoi thi xoa khoi hashmap
    HashMap<Integer, TouchEvent> downTouches = new HashMap<Integer, TouchEvent>();
    // moi cai current se luu tru trong day, khi co con tro se can cu vao de update down
    HashMap<Integer, TouchEvent> currentTouches = new HashMap<Integer, TouchEvent>();
    private TouchEvent lastTouch = null;

    /**
     * The camera position when the current pan began. Drags place the camera relative to it rather
     * than adding up moves.
     */
    private Point2D anchorPoint = null;
    /**
     * Set when touchDown hits a HUD entity; it keeps onTouchEvent from seeing that down and the
     * next up. Only the no-dialog path of touchUp clears it.
     */
    private boolean touchHandled = false;

    /**
     * Each margin lets the view edge on that side go that many units, times zoom, past the range
     * moveCamera clamps to.
     */
    float bottomMargin = 0, topMargin = 0, leftMargin = 0, rightMargin = 0;

    Game game;

    /**
     * Advances at twice real time, so each whole unit is half a second.
     */
    private float elapsedTime;

    /**
     * The integer part of elapsedTime at the last onTick.
     */
    private int lastElapsed;

    public SpriteBatch worldBatch;
    /**
     * Both batches draw with hudCamera, so what they draw ignores pan and zoom.
     */
    SpriteBatch hudBatch, foregroundBatch;

    OrthographicCamera worldCamera, hudCamera;

    Stage stage;

    /**
     * scaleX and scaleY are world units per window pixel, boundsWidth and boundsHeight are the
     * world extent the whole window would cover at the smaller ratio, and scale is that smaller
     * ratio.
     */
    float scaleX, scaleY;
    private float boundsWidth, boundsHeight;
    float scale;

    TextureRegion backgroundRegion, foregroundRegion;

    private boolean scaleEnabled;
    /**
     * The finger distance and zoom captured when a second finger lands; pinch zoom scales from
     * these.
     */
    private float pinchStartDistance, pinchStartZoom;

    /**
     * The constructor calls the abstract size getters. Java runs these overrides before any
     * subclass field initialiser, so their results must not depend on subclass instance fields.
     */
    public ZoomableScreen(Game p_game) {

        game = p_game;

        int version = Gdx.app.getVersion();
        Gdx.app.log("HEHE ", "HOHIHIHO " + version);

        elapsedTime = lastElapsed = 0;

        // Any new ZoomableScreen takes over input here, so an existing screen only gets it back
        // through show().
        Gdx.input.setInputProcessor(this);

        worldBatch = new SpriteBatch();
        hudBatch = new SpriteBatch();
        foregroundBatch = new SpriteBatch();

        // KHoi tao camera "the gioi" (thuc)
        worldCamera = new OrthographicCamera(getWorldWidth(), getWorldHeight());
        // Centring the camera on half the world size makes the view span 0..width and 0..height at
        // zoom 1.
        worldCamera.position.set(getWorldWidth() / 2, getWorldHeight() / 2, 0);
        // tuong tu camera cho HUD
        hudCamera = new OrthographicCamera(getWorldWidth(), getWorldHeight());
        hudCamera.position.set(getWorldWidth() / 2, getWorldHeight() / 2, 0);
        hudCamera.update();

        float viewportWidth, viewportHeight;
        // Fits the stage viewport to the wider ratio. Example: screen 1600x900 and world 800x480
        // give ratios 2 and 1.875, so the viewport is 1600 wide and 480*1600/800 = 960 high.
        if (getScreenWidth() / getWorldWidth() > getScreenHeight() / getWorldHeight()) {
            viewportWidth = getScreenWidth();
            viewportHeight = getWorldHeight() * viewportWidth / getWorldWidth();
        } else {
            viewportHeight = getScreenHeight();
            viewportWidth = (viewportHeight * getWorldWidth()) / getWorldHeight();
        }

        stage = new Stage(new StretchViewport(viewportWidth, viewportHeight));

        // Example: world 800x480 in a 1600x900 window gives scaleX 0.5 and scaleY 0.533. Since
        // scaleX is smaller, boundsWidth is 1600*480/900 ≈ 853.3, boundsHeight is 480 and scale is
        // 0.5.
        scaleX = getWorldWidth() / Gdx.graphics.getWidth();
        scaleY = getWorldHeight() / Gdx.graphics.getHeight();
        if (scaleX < scaleY) {
            boundsWidth = Gdx.graphics.getWidth() * getWorldHeight() / Gdx.graphics.getHeight();
            boundsHeight = getWorldHeight();
        } else if (scaleX > scaleY) {
            boundsWidth = getWorldWidth();
            boundsHeight = Gdx.graphics.getHeight() * getWorldWidth() / Gdx.graphics.getWidth();
        } else {
            boundsWidth = getWorldWidth();
            boundsHeight = getWorldHeight();
        }

        scale = scaleY > scaleX ? scaleX : scaleY;

    }

    /**
     * Returns the shared asset cache; CallbackScreen reads its AssetManager through this.
     */
    public static AssetCache getGameContext() {
        return GameApp.getAssets();
    }

    /**
     * Returns [worldX, worldY, scaledX, scaledY, adjustedX, adjustedY]. Y is flipped because
     * window y grows downward. With the constructor example, camera at (400,240) and zoom 1, a
     * touch at (0,900) scales to (0,0). worldX becomes 0 minus (853.3-800)/2, that is -26.7, and
     * adjustedX is -26.7 as well.
     */
    private float[] screenToWorld(int screenX, int screenY) {
        float outX = screenX * scale;
        float outY = (Gdx.graphics.getHeight() - screenY) * scale;

        // Zoom scales the point from the camera's left or bottom edge, which itself moves with
        // position and zoom.
        float worldX = worldCamera.zoom * outX + (worldCamera.position.x - getWorldWidth() / 2 * worldCamera.zoom);
        float worldY = worldCamera.zoom * outY + (worldCamera.position.y - getWorldHeight() / 2 * worldCamera.zoom);

        // The world point is shifted by half the extra bounds scaled by zoom. The adjusted point
        // below gets the same shift without zoom, because HUD hit tests use the fixed camera.
        if (scaleX < scaleY) {
            worldX -= (boundsWidth - getWorldWidth()) / 2 * worldCamera.zoom;
        } else if (scaleX > scaleY) {
            worldY -= (boundsHeight - getWorldHeight()) / 2 * worldCamera.zoom;
        }

        float adjustedX, adjustedY;
        if (scaleX < scaleY) {
            adjustedX = outX - (boundsWidth - getWorldWidth()) / 2;
            adjustedY = outY;
        } else if (scaleX > scaleY) {
            adjustedX = outX;
            adjustedY = outY - (boundsHeight - getWorldHeight()) / 2;
        } else {
            adjustedX = outX;
            adjustedY = outY;
        }

        return new float[] {worldX, worldY, outX, outY, adjustedX, adjustedY};
    }

    public OrthographicCamera getWorldCamera() {
        return worldCamera;
    }

    public Stage getStage() {
        return stage;
    }

    public float getElapsedTime() {
        return elapsedTime;
    }

    /**
     * Reports the requested state, which render only honours from the next frame.
     */
    public boolean isPaused() {
        return (state == State.PAUSED);
    }

    /**
     * Blocks panning and the press-cancel check in touchDragged. touchUp clears it, so the lock
     * lasts until the next finger lifts.
     */
    public void lockInput() {
        inputLocked = true;
    }

    /*
     * Goi khi so tick (elapsedTime da nhan doi) tang len:
     * ticks = mot nua so tick, delta = so tick moi
     */
    public void onTick(int ticks, int delta) {

    }

    @Override
    public boolean mouseMoved(int p_ScreenX, int p_ScreenY) {
        return false;
    }

    public void setPaused() {
        state = State.PAUSED;
    }

    /**
     * The sort runs at the next render that is running.
     */
    public void requestSort() {
        sortPending = true;
    }

    public void unlockInput() {
        inputLocked = false;
    }

    public void setRunning() {
        state = State.RUNNING;
    }

    /**
     * tao background tu texture, ve phu kin man hinh
     */
    public void setBackground(Texture p_Background) {
        // The region covers the whole texture; render stretches it to getScreenWidth by
        // getScreenHeight in world coordinates.
        backgroundRegion = new TextureRegion(p_Background, 0, 0, p_Background.getWidth(), p_Background.getHeight());
    }

    public void setBackgroundRegion(TextureRegion p_Background) {
        backgroundRegion = p_Background;
    }

    public void setBoundsEnabled(boolean p_Enabled) {
        boundsEnabled = p_Enabled;
    }

    public abstract float getScreenWidth();

    public abstract float getScreenHeight();

    public abstract float getWorldWidth();

    public abstract float getWorldHeight();

    /**
     * With bounds on, clamps the centre so the view edge, pulled in by the margin, stays within
     * 0..getScreenWidth() and 0..getScreenHeight(). Half-view and margins scale by worldCamera.zoom.
     * Only one side is clamped per axis, so if the view is larger than the range, the left or
     * bottom clamp wins.
     */
    public void moveCamera(float p_X, float p_Y) {
        if (boundsEnabled) {
            // Example: viewportWidth 800 and zoom 0.5 give a half-view of 200. With leftMargin 0,
            // p_X 150 fails the check (150-200 < 0) and becomes 200. With leftMargin 40 it becomes
            // 200-20 = 180, letting the left edge reach -20.
            if (p_X - worldCamera.viewportWidth / 2 * worldCamera.zoom + leftMargin * worldCamera.zoom < 0) {
                p_X = worldCamera.viewportWidth / 2 * worldCamera.zoom - leftMargin * worldCamera.zoom;
            } else if (p_X + worldCamera.viewportWidth / 2 * worldCamera.zoom - rightMargin * worldCamera.zoom > getScreenWidth()) {
                p_X = getScreenWidth() - worldCamera.viewportWidth / 2 * worldCamera.zoom + rightMargin * worldCamera.zoom;
            }

            if (p_Y - worldCamera.viewportHeight / 2 * worldCamera.zoom + bottomMargin * worldCamera.zoom < 0) {
                p_Y = worldCamera.viewportHeight / 2 * worldCamera.zoom - bottomMargin * worldCamera.zoom;
            } else if (p_Y + worldCamera.viewportHeight / 2 * worldCamera.zoom - topMargin * worldCamera.zoom > getScreenHeight()) {
                p_Y = getScreenHeight() - worldCamera.viewportHeight / 2 * worldCamera.zoom + topMargin * worldCamera.zoom;
            }
        }
        // update() refreshes the combined matrix that the world batch takes in render.
        worldCamera.position.set(p_X, p_Y, 0);
        worldCamera.update();

    }

    public void setPanSpeed(float p_PanSpeed) {
        panSpeed = p_PanSpeed;
    }

    /**
     * Example: 0.3 becomes minZoom 0.4 and 1.5 becomes maxZoom 1. The Z and X keys in keyUp write
     * zoom directly without this method.
     */
    public void setZoom(float p_Value) {
        if (p_Value < minZoom) {
            worldCamera.zoom = minZoom;
        } else if (p_Value > maxZoom) {
            worldCamera.zoom = maxZoom;
        } else {
            worldCamera.zoom = p_Value;
        }

        worldCamera.update();
    }

    public void setPanEnabled(boolean p_Enabled) {
        panEnabled = p_Enabled;
    }

    public void setForeground(Texture p_Foreground) {
        foregroundRegion = new TextureRegion(p_Foreground, 0, 0, p_Foreground.getWidth(), p_Foreground.getHeight());
    }

    public void setForegroundRegion(TextureRegion p_Foreground) {
        foregroundRegion = p_Foreground;
    }

    @Override
    public void render(float p_DeltaTime) {
        // remove HUD obj ra khoi man hinh
        if (!pendingHudRemovals.isEmpty()) {
            while (!pendingHudRemovals.isEmpty()) {
                Entity he = pendingHudRemovals.remove(0);
                hudObjects.remove(he);
            }
        }

        if (!pendingDialogRemovals.isEmpty()){
            // remove dialog ra khoi man hinh
            while (!pendingDialogRemovals.isEmpty()){
                Entity he = pendingDialogRemovals.remove(0);
                hudObjects.remove(he);
                // A dialog is removed from both lists because attaching put it in both.
                dialogs.remove(he);
            }
        }

        if (!pendingHudObjects.isEmpty())
        {
            ArrayList<Entity> list = new ArrayList<Entity>(pendingHudObjects);
            pendingHudObjects.clear();
            hudObjects.addAll(list);
        }

        if (!pendingDialogs.isEmpty())
        {
            ArrayList<Entity> list = new ArrayList<Entity>(pendingDialogs);
            pendingDialogs.clear();
            dialogs.addAll(list);
            // Appending dialogs to hudObjects makes them update and draw with the HUD, after
            // earlier HUD entries, so they appear on top.
            hudObjects.addAll(list);
        }

        // Taken before the running block, so while paused the unchanged children are drawn but not
        // updated.
        ArrayList<Entity> childrenCopy = new ArrayList<Entity>(children);

        // chi update khi dang chay
        if (previousState == State.RUNNING) {
            if (!pendingGroundRemovals.isEmpty())
            {
                while (!pendingGroundRemovals.isEmpty())
                {
                    Entity he = pendingGroundRemovals.remove(0);
                    groundObjects.remove(he);
                    // onDetach and release run for each queued entity, whether or not it was in
                    // the list.
                    he.onDetach();
                    he.release();
                }
            }

            if (!pendingGroundObjects.isEmpty())
            {
                ArrayList<Entity> list = new ArrayList<Entity>(pendingGroundObjects);
                pendingGroundObjects.clear();
                while (!list.isEmpty())
                {
                    Entity he = list.remove(0);
                    groundObjects.add(he);
                    // Since removals run before additions, an entity queued both ways in one frame
                    // ends up attached.
                    he.onAttach();
                }
            }

            if (!pendingChildRemovals.isEmpty())
            {
                while (!pendingChildRemovals.isEmpty()){
                    Entity he = pendingChildRemovals.remove(0);
                    children.remove(he);
                    he.onDetach();
                    he.release();
                }
            }

            if (!pendingChildren.isEmpty())
            {
                ArrayList<Entity> list = new ArrayList<Entity>(pendingChildren);
                pendingChildren.clear();
                while (!list.isEmpty())
                {
                    Entity he = list.remove(0);
                    children.add(he);
                    he.onAttach();
                }
            }

            if (sortPending) {
                sortPending = false;
                if (!children.isEmpty()) {
                    try {
                        // Any exception from the sort is swallowed and the frame carries on.
                        Collections.sort(children, new ReverseRankComparator());

                    } catch (Exception e)
                    {

                    }
                }
            }

            // elapsedTime tang gap doi delta, co tick moi thi goi onTick
            int ticks = (int)(elapsedTime = elapsedTime + 2*p_DeltaTime);
            // Example: elapsedTime 1.9 plus 2*0.1 is 2.1, so ticks is 2. With lastElapsed 1 this
            // calls onTick(1, 1). A long frame can pass more than one tick, which shows up in the
            // second argument.
            if ((ticks)>lastElapsed)
            {
                onTick(ticks / 2, ticks - lastElapsed);
                lastElapsed = ticks;
            }
            // onUpdate runs after the queues are applied and before the children update.
            onUpdate(p_DeltaTime);

            // A new snapshot so children attached this frame are updated and drawn now.
            childrenCopy = new ArrayList<Entity>(children);

            for (Entity he : childrenCopy)
            {
                if (he.isVisible())
                {
                    he.update(p_DeltaTime);
                }
            }
        }

        // gan cai state bang state sau khi update que
        if (state != previousState) {
            // Copying only after the update block is what delays a pause or resume by one frame.
            previousState = state;
        }

        stage.act();
        stage.getViewport().apply();
        worldBatch.setProjectionMatrix(worldCamera.combined);
        stage.draw();
        // xoa toan bo hinh anh cu
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        worldCamera.update();

        // The foreground is drawn opaque over the whole world rectangle before the world pass, so
        // world entities cover it.
        if (foregroundRegion != null)
        {
            foregroundBatch.setProjectionMatrix(hudCamera.combined);
            foregroundBatch.begin();
            foregroundBatch.disableBlending();
            foregroundBatch.draw(foregroundRegion, 0, 0, getWorldWidth(), getWorldHeight());
            foregroundBatch.enableBlending();
            foregroundBatch.end();
        }

        worldBatch.begin();

        // Blending is off for the opaque background and back on for the entities after it.
        if (backgroundRegion != null){
            worldBatch.disableBlending();
            worldBatch.draw(backgroundRegion, 0, 0, getScreenWidth(), getScreenHeight());
            worldBatch.enableBlending();
        }

        // Layer order is background, renderBackground, ground objects, children, renderForeground,
        // each over the last.
        renderBackground(worldBatch);

        ArrayList<Entity> groundObjectsCopy = new ArrayList<Entity>(groundObjects);

        for (Entity he : groundObjectsCopy){
            if (he.isVisible()){
                he.draw(worldBatch);
            }
        }

        for (Entity he : childrenCopy){
            if (he.isVisible()){
                he.draw(worldBatch);
            }
        }

        renderForeground(worldBatch);

        worldBatch.end();

        // ve HUD
        stage.act();
        hudBatch.setProjectionMatrix(hudCamera.combined);
        stage.draw();
        hudBatch.begin();
        ArrayList<Entity> hudObjectsCopy = new ArrayList<Entity>(hudObjects);

        // All HUD entities update before any draws, so each draw sees this frame's state. This
        // runs even while paused.
        for (Entity he : hudObjectsCopy) {
            if (he.isVisible())
                he.update(p_DeltaTime);
        }

        // ve
        for (Entity he : hudObjectsCopy) {
            if (he.isVisible()) {
                he.draw(hudBatch);
            }
        }

        hudBatch.end();
    }

    /**
     * game onTouch
     */
    public abstract boolean onTouchEvent(int pointer, TouchEvent p_Event);

    /**
     * Ends a pointer. It fires release and click on still-pressed entities, re-bases a remaining
     * finger and passes the up to the game unless a dialog is open or a HUD press handled it.
     */
    @Override
    public boolean touchUp(int p_ScreenX, int p_ScreenY, int p_Pointer, int p_Button) {
        float[] r = screenToWorld(p_ScreenX, p_ScreenY);

        // bien moi chuyen doi
        float mappedX = r[0];
        float mappedY = r[1];
        float outX = r[2];
        float outY = r[3];

        TouchEvent te = new TouchEvent();
        te.action = TouchEvent.TouchAction.UP;
        te.rawX = p_ScreenX;
        te.rawY = p_ScreenY;
        te.worldX = mappedX;
        te.worldY = mappedY;
        te.pointer = p_Pointer;
        te.scaledX = outX;
        te.scaledY = outY;
        te.adjustedX = r[4];
        te.adjustedY = r[5];

        // loai bo khoi hashmap
        downTouches.remove(p_Pointer);
        currentTouches.remove(p_Pointer);

        // Any lifted finger ends a lockInput lock.
        inputLocked = false;

        // click cac obj da cham vao
        if (touchedPending) {
            // The list is copied and cleared before firing, so callbacks see it empty. Each entity
            // gets release then click, and only if no second finger or long drag cancelled the
            // press.
            Vector<Entity> touched = new Vector<Entity>(touchedChildren);
            touchedPending = false;
            touchedChildren.clear();
            for (Entity he : touched) {
                he.fireRelease();
                he.fireClick();
            }
        }

        // con 1 ngon tay: dat lai diem neo va diem down cua no
        if (downTouches.size() == 1) {
            // When one of two fingers lifts, the anchor moves to the current camera and the
            // remaining finger's down event moves to its latest position, so the pan goes on from
            // there without a jump.
            anchorPoint = new Point2D(worldCamera.position.x, worldCamera.position.y);

            TouchEvent remaining = downTouches.values().iterator().next();
            remaining.updateFrom(currentTouches.values().iterator().next());
            downTouches.put(remaining.pointer, remaining);
        }

        // An open dialog consumes the up, so onTouchEvent is not called.
        if (!dialogs.isEmpty()) {
            return true;
        }

        if (!touchHandled) {
            onTouchEvent(p_Pointer, te);
        }

        touchHandled = false;

        return false;
    }

    @Override
    public void hide() {
        onHide();
        Gdx.app.log("AAA", "ZEDO HIDE");
    }

    /**
     * The arguments run left, top, right, bottom, which differs from the field order.
     */
    public void setMargins(float p_LeftMargin, float p_TopMargin, float p_RightMargin, float p_BottomMargin) {
        bottomMargin = p_BottomMargin;
        topMargin = p_TopMargin;
        leftMargin = p_LeftMargin;
        rightMargin = p_RightMargin;
    }

    /**
     * Records the pointer and resolves a press for the first finger only. It sets the pan anchor
     * and pinch baseline and passes the down to the game unless a dialog is open or a HUD entity
     * took it.
     */
    @Override
    public boolean touchDown(int p_ScreenX, int p_ScreenY, int p_Pointer, int p_Button) {

        float[] r = screenToWorld(p_ScreenX, p_ScreenY);

        // bien moi chuyen doi
        float mappedX = r[0];
        float mappedY = r[1];
        float outX = r[2];
        float outY = r[3];

        TouchEvent te = new TouchEvent();
        te.action = TouchEvent.TouchAction.DOWN;
        te.rawX = p_ScreenX;
        te.rawY = p_ScreenY;
        te.worldX = mappedX;
        te.worldY = mappedY;
        te.scaledX = outX;
        te.scaledY = outY;
        te.pointer = p_Pointer;
        te.adjustedX = r[4];
        te.adjustedY = r[5];

        // them vao hashmap
        downTouches.put(p_Pointer, te);
        currentTouches.put(p_Pointer, te);

        // Releases any press still held, such as the first finger's when a second finger lands.
        while (!touchedChildren.isEmpty()) {
            touchedChildren.remove(0).fireRelease();
        }

        // A second finger cancels the pending click; the entities were already released just
        // above.
        if (downTouches.size() > 1) {
            // khong ap dung ca gi ca neu cham nhieu ngon
            touchedPending = false;
        } else if (downTouches.size() == 1) {
            // neu chi cham vao 1 cai
            // neu co ton tai diaLog
            if (!dialogs.isEmpty()) {
                // lay dialog tren cung
                Entity dialog = dialogs.get(dialogs.size() - 1);
                // Only the last-attached dialog is tested, in adjusted coordinates; HUD and world
                // entities are ignored while any dialog is open.
                ArrayList<Entity> hitEntities = dialog.hitTest(te.adjustedX, te.adjustedY);
                if (!hitEntities.isEmpty()) {
                    touchedChildren.addAll(hitEntities);

                    for (Entity hit : hitEntities) {
                        hit.firePress();
                    }
                }
            } else {
                // khong co dialog thi
                // lap mang hud
                for (Entity hudObject : new ArrayList<Entity>(hudObjects)) {
                    // day la khu vuc ma he ta cham vao va co entity
                    ArrayList<Entity> hitEntities = hudObject.hitTest(te.adjustedX, te.adjustedY);
                    // Every HUD entity is tested, so overlapping hits are all pressed, and
                    // touchHandled keeps the game from seeing this touch.
                    if (!hitEntities.isEmpty()) {
                        touchedChildren.addAll(hitEntities);
                        for (Entity hit : hitEntities) {
                            hit.firePress();
                            touchHandled = true;
                        }
                    }
                }

                // chi khi ko cham dc vao hud la truyen xuong
                if (touchedChildren.isEmpty()) {
                    // chua co obj nao
                    for (Entity child : new ArrayList<Entity>(children)) {
                        // day la khu vuc ma he ta cham vao va co entity
                        ArrayList<Entity> hitEntities = child.hitTest(mappedX, mappedY);
                        // World children are tested in world coordinates, only when no HUD entity
                        // was hit.
                        if (!hitEntities.isEmpty()) {
                            touchedChildren.addAll(hitEntities);
                            for (Entity hit : hitEntities) {
                                hit.firePress();
                            }
                        }
                    }
                }
            }

            // Any hit arms the click that touchUp will fire.
            if (!touchedChildren.isEmpty()) {
                touchedPending = true;
            }
        }

        // Open dialogs consume the down before any pan or pinch setup.
        if (!dialogs.isEmpty()) {
            return true;
        }

        // A third finger changes neither anchor nor baseline, and touchDragged does not pan with
        // three or more.
        if (downTouches.size() < 3) {
            // 1,2 tay thi diem dau la diem xuat phat
            anchorPoint = new Point2D(worldCamera.position.x, worldCamera.position.y);

            if (downTouches.size() == 2) {

                ArrayList<TouchEvent> list = new ArrayList<TouchEvent>(downTouches.values());
                TouchEvent a = list.get(0);
                TouchEvent b = list.get(1);
                float dx = a.scaledX - b.scaledX;
                float dy = a.scaledY - b.scaledY;

                // The pinch baseline is the distance between the two scaled points plus the
                // current worldCamera.zoom. Distance is symmetric, so the order of the HashMap values
                // does not matter.
                pinchStartDistance = (float) Math.sqrt(dx * dx + dy * dy);
                pinchStartZoom = worldCamera.zoom;
            }
        }

        // touchHandled stays set from a HUD hit until touchUp, so the game misses both ends of
        // that touch.
        if (!touchHandled) {
            onTouchEvent(p_Pointer, te);
        }

        return false;
    }

    public void setBottomMargin(float p_Margin) {
        bottomMargin = p_Margin;
    }

    @Override
    public void resize(int p_Width, int p_Height) {
        Gdx.app.log("EHIHU", "PIPPII o");
    }

    public void setLeftMargin(float p_Margin) {
        leftMargin = p_Margin;
    }

    @Override
    public void dispose() {
        // The subclass hook runs before the batches and stage are disposed, so it may still use
        // them.
        onDispose();
        worldBatch.dispose();
        hudBatch.dispose();
        foregroundBatch.dispose();
        stage.dispose();
    }

    public void setRightMargin(float p_Margin) {
        rightMargin = p_Margin;
    }

    public void setTopMargin(float p_Margin) {
        topMargin = p_Margin;
    }

    /**
     * panEnabled is set to true whatever the argument, so turning pinch on or off also turns
     * panning on.
     */
    public void setScaleEnabled(boolean p_ScaleEnabled) {
        scaleEnabled = p_ScaleEnabled;
        panEnabled = true;
    }

    @Override
    public boolean keyDown(int keyCode) {
        return false;
    }

    /**
     * Records the pointer's latest position and passes the drag to the game when no dialog is
     * open. A drag cancels a pending press once it moves far enough sideways; otherwise it pans
     * and, with two fingers, pinch-zooms.
     */
    @Override
    public boolean touchDragged(int p_ScreenX, int p_ScreenY, int p_Pointer) {
        float[] r = screenToWorld(p_ScreenX, p_ScreenY);

        float mappedX = r[0];
        float mappedY = r[1];
        float outX = r[2];
        float outY = r[3];

        TouchEvent te = new TouchEvent();
        te.action = TouchEvent.TouchAction.DRAG;
        te.rawX = p_ScreenX;
        te.rawY = p_ScreenY;
        te.worldX = mappedX;
        te.worldY = mappedY;
        te.pointer = p_Pointer;
        te.scaledX = outX;
        te.scaledY = outY;
        te.adjustedX = r[4];
        te.adjustedY = r[5];

        // currentTouches holds each pointer's latest position; downTouches keeps the baseline a
        // pan is measured from.
        currentTouches.put(p_Pointer, te);
        // chi truyen cho game khi khong co dialog
        if (dialogs.isEmpty()) {
            // The game gets the drag before the press and pan logic, even when the drag is kept
            // from panning.
            onTouchEvent(p_Pointer, te);
        }

        ArrayList<TouchEvent> oldEvents = new ArrayList<TouchEvent>(downTouches.values());
        ArrayList<TouchEvent> newEvents = new ArrayList<TouchEvent>(currentTouches.values());

        if (!inputLocked) {
            if (touchedPending) {

                TouchEvent ev = oldEvents.get(0);
                // keo qua 50 thi khong con la cham nua, huy cac obj dang cham
                if (Math.abs(te.scaledX - ev.scaledX) > 50) {
                    touchedPending = false;
                    while (!touchedChildren.isEmpty()) {
                        Entity he = touchedChildren.remove(0);
                        he.fireRelease();
                    }

                    // Re-anchoring and moving this pointer's down event here makes the pan start
                    // from the cancel point, not the original press.
                    anchorPoint = new Point2D(worldCamera.position.x, worldCamera.position.y);

                    // update
                    downTouches.put(p_Pointer, te);
                    currentTouches.put(p_Pointer, te);
                } else {
                    // Small moves while an entity is pressed never move the camera.
                    return false;
                }
            }
        }

        if (!dialogs.isEmpty()) {
            return true;
        }

        if (!inputLocked && panEnabled && downTouches.size() < 3 && downTouches.get(p_Pointer) != null) {
            float oldX = downTouches.get(p_Pointer).scaledX;
            float oldY = downTouches.get(p_Pointer).scaledY;
            float newX = te.scaledX;
            float newY = te.scaledY;

            // With two fingers the pan follows the midpoint; midpoint and distance are symmetric,
            // so the order of the map values does not matter.
            if (downTouches.size() == 2) {

                TouchEvent pointer1 = oldEvents.get(0);
                TouchEvent pointer2 = oldEvents.get(1);

                oldX = (pointer1.scaledX + pointer2.scaledX) / 2;
                oldY = (pointer1.scaledY + pointer2.scaledY) / 2;

                pointer1 = newEvents.get(0);
                pointer2 = newEvents.get(1);

                newX = (pointer1.scaledX + pointer2.scaledX) / 2;
                newY = (pointer1.scaledY + pointer2.scaledY) / 2;

                if (scaleEnabled) {
                    float dx = pointer1.scaledX - pointer2.scaledX;
                    float dy = pointer1.scaledY - pointer2.scaledY;

                    float newDist = (float) Math.sqrt(dx * dx + dy * dy);
                    // Example: baseline 200 at zoom 1 and fingers now 400 apart give 0.5; 100
                    // apart gives 2, which setZoom clamps to 1.
                    setZoom(pinchStartDistance / newDist * pinchStartZoom);
                }
            }

            float dx = (newX - oldX);
            float dy = (newY - oldY);

            // For example, with panSpeed 1.6 and worldCamera.zoom 0.5, a 100-unit move right puts the
            // camera 80 left of the anchor.
            moveCamera(anchorPoint.x - dx * panSpeed * worldCamera.zoom, anchorPoint.y - dy * panSpeed * worldCamera.zoom);

            worldCamera.update();
        }

        return false;
    }

    @Override
    public boolean keyUp(int keyCode) {
        // With the default bounds, middleZoom is 0.7. X steps 0.5 to 0.7, then 0.7 to 1, then
        // nothing at 1; Z steps 1 to 0.7, then 0.7 to 0.4. Zoom is written without update();
        // render's worldCamera.update() picks it up.
        float middleZoom = (maxZoom+minZoom)/2;

        switch (keyCode)
        {
            case Input.Keys.X:
                if (minZoom <= worldCamera.zoom && worldCamera.zoom< middleZoom) {
                    worldCamera.zoom = middleZoom;
                } else if (middleZoom <= worldCamera.zoom && worldCamera.zoom < maxZoom) {
                    worldCamera.zoom = maxZoom;
                }
            break;
            case Input.Keys.Z:
                if (maxZoom>= worldCamera.zoom && worldCamera.zoom > middleZoom) {
                    worldCamera.zoom = middleZoom;
                } else if (middleZoom >= worldCamera.zoom && worldCamera.zoom>minZoom) {
                    worldCamera.zoom = minZoom;
                }
            break;
        }
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    public void onUpdate(float p_Delta) {
    }

    public void renderBackground(SpriteBatch p_Batch) {
    }

    public void renderForeground(SpriteBatch p_Batch) {

    }

    public abstract void onPause();

    @Override
    public void pause() {
        onPause();
    }

    public abstract void onResume();

    @Override
    public void resume() {
        onResume();
    }

    /**
     * Throws if the entity is already attached, otherwise sets layer and queues it. It joins
     * children at the next running render, where onAttach is called.
     */
    public void attachChild(Entity p_Child) {
        if (p_Child.isAttached()) {
            throw new EntityException("method attachChild: child already has parent");
        }

        p_Child.layer = this;
        pendingChildren.add(p_Child);
    }

    /**
     * Queued into both dialogs and hudObjects at the next render, even while paused. Unlike the
     * other attach methods this one does not set layer.
     */
    public void attachDialog(Entity p_Child) {

        if (p_Child.isAttached()) {
            throw new EntityException("method attachDialog: child already has parent");
        }


        pendingDialogs.add(p_Child);
    }

    public void attachGroundObject(Entity p_He) {
        if (p_He.isAttached()) {
            throw new EntityException("method attachGroundObj: child already has parent");
        }

        p_He.layer = this;
        pendingGroundObjects.add(p_He);
    }

    public void attachHud(Entity p_He) {

        if (p_He.isAttached()) {
            throw new EntityException("method attachHud: child already has parent");
        }

        p_He.layer = this;
        pendingHudObjects.add(p_He);
    }

    public void addActor(Actor actor) {
        stage.addActor(actor);
    }

    public abstract void onDispose();

    public int getChildCount() {
        return children.size();
    }

    public abstract void onHide();

    public abstract void onShow();

    public void markDirty() {
        dirty = true;
    }

    /**
     * Queued; render removes the child and calls onDetach and release at the next running frame.
     */
    public void removeChild(Entity p_He) {
        pendingChildRemovals.add(p_He);
    }

    /**
     * Queued; the dialog leaves both dialogs and hudObjects at the next render, and the top dialog
     * becomes the previous one.
     */
    public void removeDialog(Entity p_He) {

        pendingDialogRemovals.add(p_He);
    }

    public void removeGroundObject(Entity p_He) {

        pendingGroundRemovals.add(p_He);
    }

    public void removeHud(Entity p_He) {
        pendingHudRemovals.add(p_He);
    }

    @Override
    public void show() {
        onShow();
        // Takes input back from any ZoomableScreen constructed since, since each constructor
        // registers itself.
        Gdx.input.setInputProcessor(this);
        Gdx.app.log("AAA", "ZEDO SHOW");
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }
}
