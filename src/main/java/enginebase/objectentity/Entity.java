/*
 * A scene-graph node: position relative to a parent, a child list whose additions and removals are
 * queued and applied at the start of the next update, an optional re-sort, and recursive update
 * and hit testing. Subclasses supply drawing, hit shape and origin handling. AnimatedTileEntity
 * and TextLabel derive their animation clock and draw offsets from the fields here.
 */
package enginebase.objectentity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import screen.scale.ReverseRankComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

public abstract class Entity {
	/**
	 * position is relative to the parent; size is subtracted from it by subclasses when drawing,
	 * acting as an anchor offset.
	 */
	Point2D position, size, pivot;
	
	protected float width, height;

	public String name;
	Entity parent;
	public ZoomableScreen layer; // 场景
	int drawOrder; // 绘制顺序

	Vector<Entity> children = new Vector<>(); // 子 child entity
	private InputListener clickListener = null; 
	private boolean visible = false;
	boolean sortPending = false;
	/**
	 * Changes requested during an update or draw loop are held here until the start of the next
	 * update of this entity.
	 */
	Vector<Entity> pendingAdds = new Vector<>();
	Vector<Entity> pendingRemoves = new Vector<>();
	Vector<Entity> detachedChildren = new Vector<>();
	/**
	 * Sum of every dt passed to update; animation timing in subclasses is measured against it.
	 */
	float elapsedTime;

	public Entity() {
		initDefaults();
	}
	
	private void initDefaults() {
		elapsedTime = 0;
		drawOrder = 1;
		position = new Point2D(0f, 0f);
		size = new Point2D(0f, 0f);
		visible = true;
	}
	
	public void setClickListener(InputListener clickListener) {
		this.clickListener = clickListener;
	}
	public void setScale(float scaleX, float scaleY) {
		size = new Point2D(width * scaleX, height * scaleY);
	}
	public void setVisible(boolean b) {
		visible = b;
	}
	public void setDrawOrder(int order) {
		this.drawOrder = order;
	}
	/**
	 * Removals (with onDetach) run before additions (with onAttach), then any requested sort.
	 * Visible children are updated from a copy, so they can attach or remove entities during their
	 * own update.
	 */
	public void update(float dt) {
		elapsedTime += dt;
		ArrayList<Entity> copyOfChildren = null;
		if (!pendingRemoves.isEmpty()) {
			while (!pendingRemoves.isEmpty()) {
				Entity e = pendingRemoves.remove(0);
				children.remove(e);
				e.onDetach();
			}
		}
		if (!pendingAdds.isEmpty()) {
			copyOfChildren = new ArrayList<>(pendingAdds);
			pendingAdds.clear();
			while (!copyOfChildren.isEmpty()) {
				Entity e = copyOfChildren.remove(0);
				children.add(e);
				e.onAttach();
			}
		}
		if (sortPending) {
			Collections.sort(children, new ReverseRankComparator());
			sortPending = false;
		}
		copyOfChildren = new ArrayList<>(children);
		for (Entity e : copyOfChildren) {
			if (e.isVisible()) {
				e.update(dt);
			}
		}
	}

	/**
	 * Only a child with both a parent and a layer is rejected. The parent link is set at once, but
	 * the child joins children at this entity's next update.
	 */
	public void attachChild(Entity child) {
		if (child.isAttached())
			throw new EntityException("method attachChild: child already has parent");
		pendingAdds.add(child);
		child.parent = this;
	}

	/**
	 * Needs a click listener to be set; isClickable reports whether one is present.
	 */
	public void fireClick() {
		clickListener.onClick();
	}
	public void firePress() {
		clickListener.onPress();
	}
	public void fireRelease() {
		clickListener.onRelease();
	}

	public void scheduleRemove(Entity child) {
		pendingRemoves.add(child);
	}

	/**
	 * Leaves the parent at that parent's next update, but leaves the layer immediately.
	 */
	public void remove() {
		if (parent != null) {
			parent.scheduleRemove(this);
		}
		if (layer != null) {
			layer.removeChild(this);
		}
	}
	public void release() {
	}

	/**
	 * Children are tested before this entity, so deeper hits come first in the list; an invisible
	 * entity hides its whole subtree.
	 */
	public ArrayList<Entity> hitTest(float x, float y) {
		ArrayList<Entity> children = new ArrayList<>(this.children);
		ArrayList<Entity> result = new ArrayList<>();
		if (isVisible()) {
			for (Entity e : children) {
				ArrayList<Entity> hitEntities = e.hitTest(x, y);
				if (!hitEntities.isEmpty()) {
					result.addAll(hitEntities);
				}
			}
			if (isClickable() && contains(x, y)) {
				result.add(this);
			}
		}
		return result;
	}

	public interface InputListener {
		void onPress();
		void onRelease();
		void onClick();
	}

	public Point2D getSize() {
		return size;
	}
	public Point2D getPosition() {
		return position;
	}
	/**
	 * Adds positions up the parent chain and returns a new point on each call.
	 */
	public Point2D getAbsolutePosition() {
		float aX, aY;
		if (parent == null) {
			aX = position.x;
			aY = position.y;
		} else {
			Point2D pPos = parent.getAbsolutePosition();
			aX = pPos.x + position.x;
			aY = pPos.y + position.y;
		}
		return new Point2D(aX, aY);
	}
	public int getDrawOrder() {
		return drawOrder;
	}
	
	public boolean isClickable() {
		return clickListener != null;
	}
	public boolean isAttached() {
		return parent != null && layer != null;
	}
	public boolean isVisible() {
		return visible;
	}
	
	public void onAttach() {
	}
	public void onDetach() {
	}
	public void requestSort() {
		sortPending = true;
	}
	public void setSize(float width, float height) {
		size = new Point2D(width, height);
	}
	public void setScaledSize(float scaleX, float scaleY) {
		size = new Point2D(width * scaleX, height * scaleY);
	}
	public void setPosition(float x, float y) {
		position.x = x;
		position.y = y;
	}
	public abstract void setOrigin(float x, float y);
	
	public abstract void draw(SpriteBatch spriteBatch);
	public abstract boolean contains(float x, float y);

	public interface Callback {
		void run();
	}

}
