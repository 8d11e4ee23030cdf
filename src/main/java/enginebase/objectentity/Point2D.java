/*
 * Mutable float pair used for positions, sizes and move targets.
 */
package enginebase.objectentity;

public class Point2D {
	public float x, y;

	public Point2D(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
