package photoframe.collage.romantic.gestures;

import android.view.MotionEvent;

import photoframe.collage.romantic.math.Vector2D;

/**
 * Current and previous position of up to maxPoints fingers, by pointer index. Only a move keeps
 * a previous position; on any other event it equals the current one, so a finger that lands or
 * one that lifts makes no jump. Lifted fingers are forgotten and the others move down.
 */
public class TouchManager {
	private final Vector2D[] points;
	private final Vector2D[] previousPoints;

	public TouchManager(int maxPoints) {
		points = new Vector2D[maxPoints];
		previousPoints = new Vector2D[maxPoints];
	}

	public void update(MotionEvent event) {
		int action = event.getActionMasked();
		boolean ended = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
		int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
		int slot = 0;
		for (int i = 0; !ended && i < event.getPointerCount() && slot < points.length; i++) {
			if (i == lifted)
				continue;
			Vector2D point = new Vector2D(event.getX(i), event.getY(i));
			previousPoints[slot] = action == MotionEvent.ACTION_MOVE && points[slot] != null ? points[slot] : point;
			points[slot++] = point;
		}
		for (; slot < points.length; slot++) {
			points[slot] = previousPoints[slot] = null;
		}
	}

	public int getPressCount() {
		int count = 0;
		for (Vector2D point : points) {
			if (point != null)
				count++;
		}
		return count;
	}

	public Vector2D getPoint(int index) {
		return points[index];
	}

	public Vector2D getPreviousPoint(int index) {
		return previousPoints[index];
	}

	public Vector2D moveDelta(int index) {
		return Vector2D.subtract(points[index], previousPoints[index]);
	}

	public Vector2D getVector(int indexA, int indexB) {
		return Vector2D.subtract(points[indexB], points[indexA]);
	}

	public Vector2D getPreviousVector(int indexA, int indexB) {
		return Vector2D.subtract(previousPoints[indexB], previousPoints[indexA]);
	}
}
