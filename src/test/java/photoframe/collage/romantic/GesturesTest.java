/*
 * Drives the edit screen's photo view and the gesture classes with made-up touches, then checks
 * the result by reading drawn pixels or the view's scale and angle values through the base class's
 * helpers. The first three tests open the edit screen on frame 0 and send touch events to the
 * first child of its layout, which is the photo view. The last two tests call TouchManager and
 * Vector2D directly, with no screen.
 */
package photoframe.collage.romantic;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import photoframe.collage.romantic.gestures.Surface;
import photoframe.collage.romantic.gestures.TouchManager;
import photoframe.collage.romantic.math.Vector2D;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GesturesTest extends AppTest {
	/**
	 * Colour the tests look for to tell whether a pixel lies on the photo.
	 */
	static final int PHOTO = 0xFFFF8A65;

	static View photoLayer(Edit edit) {
		// The photo layer is the layout's first child, and the third test casts it to Surface, so
		// it must stay at index 0.
		return ((ViewGroup) edit.findViewById(R.id.layout)).getChildAt(0);
	}

	@Test
	public void oneFingerDragsThePhotoAndTwoFingersScaleIt() throws Exception {
		View photo = photoLayer(openEdit(0));
		// The 240 px wide photo lies centred in the 320 px layer: from x 40 to 280.
		assertNotEquals(PHOTO, pixel(photo, 20, 200));
		assertEquals(PHOTO, pixel(photo, 270, 200));
		photo.dispatchTouchEvent(touch(ACTION_DOWN, 100, 100));
		// Dragging 30 px left moves the photo from 40–280 to 10–250, so x 20 is now on the photo
		// and x 270 is off it.
		photo.dispatchTouchEvent(touch(ACTION_MOVE, 70, 100));
		photo.dispatchTouchEvent(touch(ACTION_UP, 70, 100));
		assertEquals(PHOTO, pixel(photo, 20, 200));
		assertNotEquals(PHOTO, pixel(photo, 270, 200));

		photo.dispatchTouchEvent(touch(ACTION_DOWN, 100, 200));
		photo.dispatchTouchEvent(touch(pointer(ACTION_POINTER_DOWN, 1), 100, 200, 200, 200));
		// The fingers go from 100 px apart to 200 px apart, so the scale becomes 200 / 100 = 2 and
		// the 480 px wide photo reaches x 300.
		photo.dispatchTouchEvent(touch(ACTION_MOVE, 50, 200, 250, 200));
		assertEquals(2f, surface("scale"), 0.001f);
		assertEquals(PHOTO, pixel(photo, 300, 200));
	}

	@Test
	public void scaleIsPulledBackInsideItsBoundsAndTurnsWithTheFingers() throws Exception {
		View photo = photoLayer(openEdit(0));
		photo.dispatchTouchEvent(touch(ACTION_DOWN, 100, 100));
		photo.dispatchTouchEvent(touch(pointer(ACTION_POINTER_DOWN, 1), 100, 100, 110, 100));
		// Spreading the fingers from 10 px to 400 px apart gives the raw ratio 40 at once. Only
		// the next move, with the fingers held still, brings the scale back to its upper bound of
		// 2.9.
		photo.dispatchTouchEvent(touch(ACTION_MOVE, 100, 100, 500, 100));
		assertEquals(40f, surface("scale"), 0.001f);
		photo.dispatchTouchEvent(touch(ACTION_MOVE, 100, 100, 500, 100));
		assertEquals(2.9f, surface("scale"), 0.001f);
		// Going from 400 px to 2 px apart pushes the raw scale below the lower bound. Again it
		// takes a second move to settle at 0.11.
		photo.dispatchTouchEvent(touch(ACTION_MOVE, 100, 100, 102, 100));
		photo.dispatchTouchEvent(touch(ACTION_MOVE, 100, 100, 102, 100));
		assertEquals(0.11f, surface("scale"), 0.001f);

		// B turns a quarter clockwise about A on screen; the photo turns the same way.
		photo.dispatchTouchEvent(touch(ACTION_MOVE, 100, 100, 200, 100));
		// The move above changed the scale again, so it is reset to 1 first and the next move
		// checks the angle alone.
		setSurface("scale", 1f);
		photo.dispatchTouchEvent(touch(ACTION_MOVE, 100, 100, 100, 200));
		assertEquals(Math.PI / 2, surface("angle"), 0.001);
		assertEquals(1f, surface("scale"), 0.001f);
	}

	@Test
	public void aNewBitmapIsCentredByItsOwnSize() {
		View photo = photoLayer(openEdit(0));
		Bitmap small = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		small.eraseColor(Color.GREEN);
		((Surface) photo).setBitmap(small);
		// A 100 px bitmap centred in the view spans the centre ±50, so points 45 px off the centre
		// on each side must be green.
		int x = photo.getWidth() / 2, y = photo.getHeight() / 2;
		assertEquals(Color.GREEN, pixel(photo, x - 45, y - 45));
		assertEquals(Color.GREEN, pixel(photo, x + 45, y + 45));
	}

	@Test
	public void touchManagerMakesNoJumpWhenAFingerLandsOrLifts() {
		TouchManager touches = new TouchManager(2);
		touches.update(touch(ACTION_DOWN, 10, 10));
		assertEquals(1, touches.getPressCount());
		assertVector(0, 0, touches.moveDelta(0));
		touches.update(touch(ACTION_MOVE, 15, 30));
		assertVector(5, 20, touches.moveDelta(0));

		touches.update(touch(pointer(ACTION_POINTER_DOWN, 1), 15, 30, 100, 10));
		assertEquals(2, touches.getPressCount());
		// A finger that has just landed reports no movement yet.
		assertVector(0, 0, touches.moveDelta(1));
		touches.update(touch(ACTION_MOVE, 15, 30, 120, 10));
		// getVector(0, 1) is finger 1 minus finger 0: (120 − 15, 10 − 30) = (105, −20). The
		// previous vector uses finger 1's old x of 100, giving (85, −20).
		assertVector(105, -20, touches.getVector(0, 1));
		assertVector(85, -20, touches.getPreviousVector(0, 1));

		// The first finger lifts: the second takes its place and does not jump.
		touches.update(touch(pointer(ACTION_POINTER_UP, 0), 15, 30, 120, 10));
		assertEquals(1, touches.getPressCount());
		assertVector(120, 10, touches.getPoint(0));
		assertVector(0, 0, touches.moveDelta(0));
		touches.update(touch(ACTION_MOVE, 125, 10));
		assertVector(5, 0, touches.moveDelta(0));
		touches.update(touch(ACTION_UP, 125, 10));
		assertEquals(0, touches.getPressCount());
	}

	@Test
	public void vectorAngleIsSignedAndAZeroVectorStaysZero() {
		// Turning from (3, 0) to (0, 5) gives +π/2 and the reverse order gives −π/2, so the sign
		// follows the turn from the first vector to the second.
		assertEquals(Math.PI / 2, Vector2D.getSignedAngleBetween(new Vector2D(3, 0), new Vector2D(0, 5)), 1e-6);
		assertEquals(-Math.PI / 2, Vector2D.getSignedAngleBetween(new Vector2D(0, 5), new Vector2D(3, 0)), 1e-6);
		assertVector(0, 0, Vector2D.getNormalized(new Vector2D()));
		// With a zero first vector the angle comes out as π, the direction of (−1, 0) by itself.
		assertEquals(Math.PI, Vector2D.getSignedAngleBetween(new Vector2D(), new Vector2D(-1, 0)), 1e-6);
	}

	static void assertVector(float x, float y, Vector2D v) {
		assertEquals(x, v.getX(), 1e-4f);
		assertEquals(y, v.getY(), 1e-4f);
	}
}
