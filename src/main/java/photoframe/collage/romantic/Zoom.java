package photoframe.collage.romantic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Full-size image view that a two-finger pinch zooms between 1x and MAX_ZOOM about the fingers.
 */
public class Zoom extends ImageView {
	static final float MAX_ZOOM = 4f;
	private final ScaleGestureDetector detector;

	public Zoom(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector gesture) {
				float zoom = Math.max(1f, Math.min(getScaleX() * gesture.getScaleFactor(), MAX_ZOOM));
				setPivotX(gesture.getFocusX());
				setPivotY(gesture.getFocusY());
				setScaleX(zoom);
				setScaleY(zoom);
				return true;
			}
		});
	}

	// Always true, so the view keeps receiving the gesture, and FullImageImage's listener, which
	// returns false, sees every event up to the ACTION_UP that ends a swipe.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		return true;
	}
}
