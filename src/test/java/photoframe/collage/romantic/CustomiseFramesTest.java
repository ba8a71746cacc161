/*
 * Tests the custom frame path: ListOfFrames' custom button takes a picked or camera photo, turned
 * by its EXIF, into Util.CUSTOMFRAME and opens CustomiseFrames, which cuts a window out of that
 * frame into Util.BITMAP by shape, size, outline and touch. cutter() gives each screen test the
 * same 100x150 solid frame, and Prefs' done flag decides whether the instructions dialog opens
 * over it.
 */
package photoframe.collage.romantic;

import static android.view.MotionEvent.ACTION_DOWN;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomiseFramesTest extends AppTest {
	/**
	 * Opaque colour of the test frame; a pixel that still equals it was neither cut nor outlined.
	 */
	static final int FRAME = 0xFF3366CC;

	@Test
	public void customButtonMakesThePickedOrTakenPhotoTheFrameToCut() throws Exception {
		ListOfFrames list = start(ListOfFrames.class, null);
		click(list, R.id.customButton);
		clickInDialog(R.id.select);
		// An 80x40 picture tagged ROTATE_90 is turned upright to 40x80, so a taller frame shows
		// the EXIF was applied; the 40x80 camera shot below turns wide the same way.
		pick(list, jpeg(external("Pictures/p.jpg"), 80, 40, Color.RED, ExifInterface.ORIENTATION_ROTATE_90));
		assertTrue(Util.CUSTOMFRAME.getHeight() > Util.CUSTOMFRAME.getWidth());
		next(list, CustomiseFrames.class);

		click(list, R.id.customButton);
		clickInDialog(R.id.take);
		camera(list, jpeg(external("shot.jpg"), 40, 80, Color.RED, ExifInterface.ORIENTATION_ROTATE_90));
		assertTrue(Util.CUSTOMFRAME.getWidth() > Util.CUSTOMFRAME.getHeight());
		// The camera's capture file does not stay in the screen's folder once it has been read.
		assertFalse(new File(list.dir, "temp.jpg").exists());
		next(list, CustomiseFrames.class);
	}

	@Test
	public void aCameraThatWroteNothingOpensNothingAndAPickWithNoRowStillOpens() throws Exception {
		ListOfFrames list = start(ListOfFrames.class, null);
		click(list, R.id.customButton);
		clickInDialog(R.id.take);
		// An OK result with nothing written opens no cutter.
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), Activity.RESULT_OK, null);
		assertNull(shadowOf(list).getNextStartedActivity());

		// The MediaStore query now returns no row with a DATA path, yet the pick still reaches
		// CustomiseFrames.
		media.listed = false;
		click(list, R.id.customButton);
		clickInDialog(R.id.select);
		pick(list, jpeg(external("Pictures/p.jpg"), 80, 40, Color.RED, 1));
		next(list, CustomiseFrames.class);
	}

	/** The screen over a solid frame, its window shrunk to a radius of 100 around (160, 235). */
	static CustomiseFrames cutter() {
		Util.CUSTOMFRAME = Bitmap.createBitmap(100, 150, Bitmap.Config.ARGB_8888);
		Util.CUSTOMFRAME.eraseColor(FRAME);
		// StartScreen runs first and loads its placeholder into StartScreen.BITMAP, which the
		// reset before each test clears.
		start(StartScreen.class, null);
		CustomiseFrames cutter = start(CustomiseFrames.class, null);
		((SeekBar) cutter.findViewById(R.id.PRICEseekBarID)).setProgress(0);
		return cutter;
	}

	static void shape(CustomiseFrames cutter, int position) {
		((Spinner) cutter.findViewById(R.id.intervalSpinner)).setSelection(position);
		idle();
	}

	@Test
	public void windowFollowsShapeSizeOutlineAndTouchThenNextOpensEdit() {
		Prefs.getInstance().done = true;
		CustomiseFrames cutter = cutter();
		// Position 3 matches icon_circle in Util.icons, so the window is round: clear at its
		// centre and white just past its radius of 100.
		shape(cutter, 3);
		assertEquals(0, Color.alpha(Util.BITMAP.getPixel(160, 235)));
		assertEquals(Color.WHITE, Util.BITMAP.getPixel(160 - 102, 235));
		((SeekBar) cutter.findViewById(R.id.PRICEseekBarID)).setProgress(50);
		assertEquals(0, Color.alpha(Util.BITMAP.getPixel(160 - 120, 235)));
		// With the window grown past 120, blur leaves the pixel at x = 8 in plain frame colour
		// rather than outline.
		click(cutter, R.id.blur);
		assertEquals(FRAME, Util.BITMAP.getPixel(160 - 152, 235));

		// The touch recentres the cut: (160, 300), 65 from the old centre and so inside the old
		// window, is frame again.
		cutter.findViewById(R.id.scratch_view).dispatchTouchEvent(touch(ACTION_DOWN, 100, 100));
		assertEquals(0, Color.alpha(Util.BITMAP.getPixel(100, 100)));
		assertEquals(FRAME, Util.BITMAP.getPixel(160, 300));

		click(cutter, R.id.hide);
		assertEquals(View.GONE, cutter.findViewById(R.id.sc1).getVisibility());
		assertEquals(View.VISIBLE, cutter.findViewById(R.id.option).getVisibility());
		click(cutter, R.id.option);
		assertEquals(View.VISIBLE, cutter.findViewById(R.id.sc2).getVisibility());
		assertEquals(View.GONE, cutter.findViewById(R.id.option).getVisibility());

		// Called directly with no view; it sets isCustom, and Edit then hides its change-frame
		// button.
		cutter.next(null);
		assertTrue(Util.isCustom);
		Edit edit = next(cutter, Edit.class);
		assertEquals(View.GONE, edit.findViewById(R.id.changeframe).getVisibility());
	}

	@Test
	public void instructionsShowUntilTheirButtonStoresDone() {
		cutter();
		// Exit closes the instructions without storing done; rate stores it, and loadPrefs on a
		// fresh screen reads it back after the field is cleared, so a later screen opens no
		// dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
		assertFalse(Prefs.getInstance().done);
		cutter();
		ShadowDialog.getLatestDialog().findViewById(R.id.rate).performClick();
		assertTrue(Prefs.getInstance().done);
		Prefs.getInstance().done = false;
		Prefs.getInstance().loadPrefs(cutter());
		assertTrue(Prefs.getInstance().done);
		ShadowDialog.reset();
		cutter();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void eachShapeCutsItsOwnWindow() {
		Prefs.getInstance().done = true;
		CustomiseFrames cutter = cutter();
		// Shape, then a point inside its window; all lie around (160, 235), (20, 450) outside them.
		int[][] inside = { { 0, 255, 190 }, { 1, 160, 235 }, { 2, 160, 235 }, { 3, 160, 235 }, { 4, 210, 285 },
				{ 5, 160, 235 }, { 6, 160, 235 }, { 7, 160, 235 }, { 8, 210, 285 }, { 9, 210, 310 }, { 10, 210, 285 } };
		for (int[] cut : inside) {
			shape(cutter, cut[0]);
			assertEquals("shape " + cut[0], 0, Color.alpha(Util.BITMAP.getPixel(cut[1], cut[2])));
			assertEquals("shape " + cut[0], FRAME, Util.BITMAP.getPixel(20, 450));
		}
		// Shape 10 draws no outline; the wedge leaves its notch between 320 and 360 degrees.
		assertEquals(FRAME, Util.BITMAP.getPixel(160 - 102, 235));
		shape(cutter, 9);
		// (248, 272) is 88 right of and 37 below the centre, about 95 away, which falls in the
		// wedge's notch.
		assertEquals(FRAME, Util.BITMAP.getPixel(248, 272));

		// 11 is one past the last shape index, 10, so a touch there cuts nothing.
		cutter.position = 11;
		cutter.findViewById(R.id.scratch_view).dispatchTouchEvent(touch(ACTION_DOWN, 160, 235));
		assertEquals(FRAME, Util.BITMAP.getPixel(160, 235));
	}
}
