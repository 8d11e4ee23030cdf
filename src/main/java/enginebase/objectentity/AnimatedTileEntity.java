/*
 * Shows one pooled sprite cut from a TileSet, steps a frame animation against the inherited
 * elapsedTime, counts down an optional completion delay, and moves the entity by a velocity toward
 * an optional target. Each update runs the Entity update (children and clock), then the onUpdate
 * hook, then animation, delay and movement, in that order. playAnimation, also reached through
 * animateRange and animateFrames, installs the frame arrays, and finishAnimation only flags the
 * end. The next update drops the frame data. moveTo sets a velocity, and passing the target snaps
 * to it and calls the move listener. The sprite comes from SpritePool in the constructor and goes
 * back through release.
 */
package enginebase.objectentity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class AnimatedTileEntity extends Entity {
	/**
	 * Index into frameTiles; while stepping it can briefly sit at -1 or frameTiles.length before
	 * the play mode handles the wrap.
	 */
	int frameIndex;
	/**
	 * Value of elapsedTime at which the current frame ends, in the same time base as
	 * Entity.elapsedTime.
	 */
	float frameTime;
	/**
	 * Decremented each time the index runs off an end in LOOP or PING_PONG mode, and the animation
	 * ends once it drops below zero; for example, a LOOP with totalLoop 2 plays three passes.
	 */
	int remainingLoops;
	boolean reversed;
	PlayMode playMode;
	FrameListener frameListener;
	CompletionListener completionListener;
	/**
	 * Seconds left before completionListener fires; counted down by dt in update.
	 */
	float delay = 0;
	boolean finished;
	MoveListener moveListener;
	float moveSpeed;
	int tileIndex, tileColumns;
	boolean flipX, flipY;
	boolean animating = false;
	/**
	 * Divides every frame duration, so 2 plays frames twice as fast; it does not affect movement.
	 */
	private float speed = 1f;
	Vector2 velocity = new Vector2();
	Point2D targetPosition = null;
	private boolean paused = false;
	/**
	 * Multiplies the per-update movement step only, not animation timing.
	 */
	private float speedScale = 1f;
	TileSet tileSet;
	float alpha;
	int[] frameTiles;
	float[] frameDurations;
	protected PooledSprite sprite;

	public enum PlayMode {
		ONE_TIME, LOOP, PING_PONG
	}

	public interface FrameListener {
		void onAnimationEnd(boolean finished);

		void onFrame(int tile, int frameIndex);
	}

	public interface CompletionListener {
		void onComplete();
	}

	public interface MoveListener {
		void onArrive();

		void onMoveStart();
	}

	/**
	 * The tileSet must already be loaded (load or loadCached), because setTileIndex(0) reads its
	 * tile count and region rectangles.
	 */
	public AnimatedTileEntity(float width, float height, float x, float y, TileSet tileSet) {
		initDefaults();
		this.tileSet = tileSet;
		this.sprite = SpritePool.getInstance().obtain(this.tileSet);
		this.height = height;
		this.width = width;
		this.sprite.getSprite().setSize(width, height);
		setPosition(x, y);
		setTileIndex(0);
	}
	public AnimatedTileEntity(float width, float height, TileSet tileSet) {
		initDefaults();
		this.tileSet = tileSet;
		this.sprite = SpritePool.getInstance().obtain(this.tileSet);
		this.height = height;
		this.width = width;
		this.sprite.getSprite().setSize(width, height);
		setTileIndex(0);
	}
	
	private void initDefaults() {
		flipX = false;
		flipY = false;
		alpha = 1;
		finished = false;
	}

	/**
	 * Places the sprite origin at width*scaleX, height*scaleY (0.5, 0.5 on a 64x32 entity gives
	 * 32, 16); unlike Entity.setScale it leaves size unchanged.
	 */
	public void setScale(float scaleX, float scaleY) {
		this.sprite.getSprite().setOrigin(width * scaleX, height * scaleY);
	}
	/**
	 * Centres the sprite on the point held in size, then applies the given scale factors to the
	 * sprite.
	 */
	public void setOrigin(float scaleX, float scaleY) {
		sprite.getSprite().setCenter(size.x, size.y);
		sprite.getSprite().setScale(scaleX, scaleY);
	}
	public void update(float dt) {
		super.update(dt);
		onUpdate(dt);
		// finishAnimation runs later inside the frame loop, so a finished animation is cleared one
		// update after it ends; until then the last shown tile stays on screen.
		if (finished && !animating) {
			finished = false;
			frameTiles = null;
			frameDurations = null;
			frameListener = null;
		}
		if (hasFrames()) {
			boolean isAnimFinish = false;
			boolean isAnimLoopAll = false;
			// Catches up by stepping frames until frameTime passes elapsedTime, so a long dt skips
			// frames. For example, with 0.1 s frames started at time 0, a 0.25 s update moves
			// through frame 1 (frameTime 0.2) to frame 2 (frameTime 0.3).
			if (elapsedTime > frameTime) {
				do {
					if(reversed) {
						--frameIndex;
					} else {
						++frameIndex;
					}
					// Listener onFrame
					if(frameListener != null) {
						if(frameIndex < frameTiles.length && frameIndex > -1) {
							frameListener.onFrame(frameTiles[frameIndex], frameIndex);
						}
					}
					if(frameIndex >= frameTiles.length || frameIndex < 0) {
						switch(playMode) {
							// The index is left out of range, so the tile check below is skipped
							// and the last frame stays visible.
							case ONE_TIME:
								isAnimFinish = true;
								isAnimLoopAll = true;
								finishAnimation();
								break;
							case LOOP:
								remainingLoops -- ;
								// The wrap to frame 0 happens after onFrame was tried with the
								// out-of-range index, so no onFrame is reported for this frame 0.
								frameIndex = 0;
								if(remainingLoops < 0) {
									isAnimFinish = true;
									isAnimLoopAll = true;
									finishAnimation();
								} else {
									isAnimFinish = false;
								}
								break;
							case PING_PONG:
								remainingLoops -- ;
								// Clamps to the end just passed, so each end frame shows twice;
								// three frames play 0,1,2,2,1,0,0,1. Every bounce sets
								// isAnimLoopAll, so the listener gets onAnimationEnd(false) at the
								// first bounce and is then dropped.
								frameIndex = reversed ? 0 : frameTiles.length - 1;
								if(remainingLoops < 0) {
									isAnimFinish = true;
									finishAnimation();
								} else {
									isAnimFinish = false;
								}
								reversed = !reversed;
								isAnimLoopAll = true;
								break;
						}
					}
					if(frameIndex < frameTiles.length && frameIndex > -1) {
						// An out-of-range index, left by ONE_TIME, borrows the first frame's
						// duration to move frameTime forward.
						frameTime += (frameDurations[frameIndex] / speed);
					} else {
						frameTime += (frameDurations[0] / speed);
					}
				} while(frameTime < elapsedTime);
				if(frameIndex < frameTiles.length && frameIndex > -1) {
					setTileIndex(frameTiles[frameIndex]);
				}
			}
			if(isAnimLoopAll) {
				if(frameListener != null) {
					// The field is cleared before the callback, so a callback that starts a new
					// animation keeps its newly set listener.
					FrameListener listener = frameListener;
					frameListener = null;
					listener.onAnimationEnd(isAnimFinish);
				}
			}
		}
		// The completion listener fires once, on the update where the countdown reaches zero or
		// below, and is then cleared.
		if(delay > 0 ) {
			delay -= dt;
			if(delay <= 0 && completionListener != null) {
				completionListener.onComplete();
				completionListener = null;
			}
		}
		// velocity and move to xy position
		if(!paused) {
			// Velocity alone (via setVelocity) moves the entity freely; a target only adds the
			// arrival check below.
			float x = position.x + velocity.x * dt * speedScale;
			float y = position.y + velocity.y * dt * speedScale;
			setPosition(x, y);
			
			if(targetPosition != null) {
				// Arrival is detected once the position has passed the target on any moving axis.
				// Landing exactly on it does not count. For example, with velocity (10,0), target
				// x 5, start x 0 and dt 0.6, x becomes 6, so the entity snaps back to 5.
				if(velocity.x > 0 && position.x > targetPosition.x
					|| velocity.y > 0 && position.y > targetPosition.y
					|| velocity.x < 0 && position.x < targetPosition.x
					|| velocity.y < 0 && position.y < targetPosition.y
					) {
					position.x = targetPosition.x;
					position.y = targetPosition.y;
					stopMove();
					// The listener is cleared before onArrive, so onArrive may call moveTo with a
					// new listener without it being wiped.
					MoveListener listener = moveListener;
					moveListener = null;
					if(listener != null) {
						listener.onArrive();
					}
				}
			}
		}
	}
	
	public boolean hasFrames() {
		return frameDurations != null;
	}

	/**
	 * Tests only the sprite's bounding rectangle, like contains; no pixel data is read.
	 */
	public boolean isOpaquePixel(int x, int y) {
		return sprite.getSprite().getBoundingRectangle().contains(x, y);
	}

	/**
	 * The velocity is the unit direction times speed; for example, from (0,0) to (3,4) at speed 10
	 * the factor is 10/5 = 2, giving velocity (6,8). When already at the target it returns without
	 * touching the listener, but still unpauses.
	 */
	public void moveTo(float x, float y, float speed, float width, float height, MoveListener listener) {
		paused = false;
		if(position.x == x && position.y == y) {
			return ;
		}
		moveSpeed = speed;
		targetPosition = new Point2D(x, y);
		float x0 = position.x;
		float y0 = position.y;
		float dirX = x - x0;
		float dirY = y - y0;
		float magnitude = (float)Math.sqrt(dirX * dirX + dirY * dirY);
		float factor = speed / magnitude;
		velocity.x = dirX * factor;
		velocity.y = dirY * factor;
		moveListener = listener;
		if(listener != null) {
			listener.onMoveStart();
		}
	}

	// Called every update, before animation and movement are processed.
	public void onUpdate(float dt) {
	}

	public void pauseMove() {
		paused = true;
	}

	public void resetColor() {
		sprite.getSprite().setColor(Color.WHITE);
	}

	public void resumeMove() {
		paused = false;
	}

	public void setAlpha(float alpha) {
		sprite.getSprite().setAlpha(alpha);
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setCompletionDelay(float delta, CompletionListener listener) {
		delay = delta;
		completionListener = listener;
	}

	public void setFlipX(boolean flipX) {
		this.flipX = flipX;
	}

	public void setFlipY(boolean flipY) {
		this.flipY = flipY;
	}

	public void setSpeedScale(float s) {
		speedScale = s;
	}

	/**
	 * Needs an active target from moveTo, because it writes into targetPosition, and it reuses
	 * that call's moveSpeed.
	 */
	public void setMoveTarget(float x, float y) {
		targetPosition.x = x;
		targetPosition.y = y;
		float x0 = position.x;
		float y0 = position.y;
		float dirX = x - x0;
		float dirY = y - y0;
		float magnitude = (float)Math.sqrt(dirX * dirX + dirY * dirY);
		float factor = moveSpeed / magnitude;
		velocity.x = dirX * factor;
		velocity.y = dirY * factor;
	}

	/**
	 * Takes height first, then width.
	 */
	public void setDimensions(float h, float w) {
		height = h;
		width = w;
		sprite.getSprite().setSize(w, h);
	}

	public void setRotation(float rotation) {
		sprite.getSprite().setRotation(rotation);
	}

	public void setSpriteOrigin(float x, float y) {
		sprite.getSprite().setOrigin(x, y);
	}
	
	/**
	 * Tile begin 0
	 */
	public void setTileIndex(int tile) {
		// Tiles are numbered row by row across the sheet, as in TileSet.computeRegion.
		if(tile >= tileSet.getTileCount()) {
			throw new EntityException("Method setTileIndex: Tile need smaller than texture total.");
		}
		tileIndex = tile;
		int[] rect = tileSet.getRegionRect(tile);
		sprite.getSprite().setRegion(rect[0], rect[1], rect[2], rect[3]);
	}

	public void setTint(Color color, float amount) {
		// Blends from white toward color: amount 0 gives no tint, and red at 0.5 gives (1, 0.5,
		// 0.5, 1). The copy keeps the shared WHITE constant from being changed by lerp.
		sprite.getSprite().setColor(Color.WHITE.cpy().lerp(color, amount));
	}

	public void setVelocity(float x, float y) {
		velocity.x = x;
		velocity.y = y;
	}

	/**
	 * Both ends are inclusive; start 4 and end 7 give tiles 4, 5, 6 and 7, each lasting delta.
	 */
	public void animateRange(int start, int end, float delta, PlayMode mode, int totalLoop, FrameListener frameListener) {
		int tileCount = end - start + 1;
		int[] animTileIndex = new int[tileCount];
		for(int i = start; i <= end; i ++) {
			animTileIndex[i - start] = i;
		}
		float[] animTileDuration = new float[tileCount];
		for (int i = 0; i < tileCount; i++) {
			animTileDuration[i] = delta;
		}
		playAnimation(animTileIndex, animTileDuration, mode, totalLoop, frameListener);
	}

	public void animateFrames(int[] animTileIndex, float animTileDuration, PlayMode mode, int totalLoop, FrameListener listener) {
		int len = animTileIndex.length;
		float[] animDurations = new float[len];
		for (int i = 0; i < len; i++) {
			animDurations[i] = animTileDuration;
		}
		playAnimation(animTileIndex, animDurations, mode, totalLoop, listener);
	}

	/**
	 * Needs at least one frame, because index 0 is read. The arrays are stored as passed, and the
	 * first tile is shown and reported through onFrame at once. Timing starts from the current
	 * elapsedTime.
	 */
	public void playAnimation(int[] animTileIndex, float[] animTileDuration, PlayMode mode, int totalLoop, FrameListener listener) {
		if (animTileIndex.length != animTileDuration.length) {
			throw new EntityException("animTileIndex and animTileDuration need same length");
		}
		animating = true;
		frameListener = listener;
		frameDurations = animTileDuration;
		frameTiles = animTileIndex;
		playMode = mode;
		remainingLoops = totalLoop;
		frameIndex = 0;
		reversed = false;
		frameTime = elapsedTime + animTileDuration[0] / speed;
		setTileIndex( animTileIndex[0]);
		if (frameListener != null) {
			frameListener.onFrame(animTileIndex[0], frameIndex);
		}
	}
	/**
	 * Only flags the end; the frame data stays until the next update clears it.
	 */
	public void finishAnimation() {
		finished = true;
		animating = false;
	}
	public void clearDelay() {
		delay = 0;
		completionListener = null;
	}
	public void stopMove() {
		targetPosition = null;
		velocity.x = 0;
		velocity.y = 0;
		paused = false;
	}
	/**
	 * After recycling, the pool may hand this sprite to another entity, so this entity should not
	 * be drawn again.
	 */
	public void release() {
		SpritePool.getInstance().recycle(sprite);
	}

	public void draw(SpriteBatch batch) {
		if (parent == null) {
			// size serves as an anchor offset that is subtracted from the position. With flipX it
			// is mirrored: with a sprite width of 64 and size.x of 16, the sprite's x becomes
			// position.x - 48.
			sprite.getSprite().setPosition(position.x - (flipX ? (sprite.getSprite().getWidth() - size.x) : size.x), position.y - size.y);
		} else {
			Point2D pPosition = parent.getAbsolutePosition();
			sprite.getSprite().setPosition(pPosition.x + position.x - (flipX ? (sprite.getSprite().getWidth() - size.x) : size.x),
					pPosition.y + position.y - size.y);
		}
		sprite.getSprite().setFlip(flipX, flipY);
		boolean isDrawSelfEarly = false;
		ArrayList<Entity> copy = new ArrayList<>(children);
		for (Entity child : copy) {
			// Children met before the first one with drawOrder above zero are drawn under this
			// sprite, and the rest over it, so the split follows list order; with the default
			// order 1, every child is drawn on top.
			if (!isDrawSelfEarly && child.drawOrder > 0) {
				sprite.getSprite().draw(batch);
				isDrawSelfEarly = true;
			}
			if (child.isVisible())
				child.draw(batch);
		}
		// draw self
		if(!isDrawSelfEarly) {
			sprite.getSprite().draw(batch);
		}
	}
	public boolean contains(float x, float y) {
		return sprite.getSprite().getBoundingRectangle().contains(x, y);
	}
}
