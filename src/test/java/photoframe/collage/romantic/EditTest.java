/*
 * Tests Edit as a user reaches it through openEdit: the frame strip, replacing the photo from the
 * picker or the camera, and saving, setting as wallpaper and sharing the framed picture, each
 * sized from the R.id.main view. Frames and photos are checked by pixels drawn from their views,
 * which needs native graphics.
 */
package photoframe.collage.romantic;

import static android.view.MotionEvent.ACTION_DOWN;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;
import android.widget.Gallery;

import java.io.File;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditTest extends AppTest {

	@Test
	public void frameStripPutsTheTappedFrameOverThePhotoAndClosesFirstOnBackOrTouch() {
		Edit edit = openEdit(0);
		View strip = edit.findViewById(R.id.gallery1);
		View frame = edit.findViewById(R.id.imageView2);
		// The frame view's corner pixel tells which frame drawable it shows; it changes once strip
		// item 2 is tapped.
		assertEquals(0xFFC62828, pixel(frame, 2, 2));
		click(edit, R.id.changeframe);
		assertEquals(View.VISIBLE, strip.getVisibility());
		shadowOf((Gallery) strip).performItemClick(2);
		assertEquals(2, Util.mSelectedItem);
		assertEquals(0xFFF9A825, pixel(frame, 2, 2));

		// Back first closes an open strip and keeps Edit; a touch on the photo layer also closes
		// it, and only a back with the strip shut finishes.
		edit.onBackPressed();
		assertEquals(View.GONE, strip.getVisibility());
		assertFalse(edit.isFinishing());
		click(edit, R.id.changeframe);
		GesturesTest.photoLayer(edit).dispatchTouchEvent(touch(ACTION_DOWN, 10, 10));
		assertEquals(View.GONE, strip.getVisibility());
		edit.onBackPressed();
		assertTrue(edit.isFinishing());
	}

	@Test
	public void pickedAndCapturedPicturesBecomeThePhotoTurnedByTheirExif() throws Exception {
		Edit edit = openEdit(0);
		click(edit, R.id.chanepic);
		// Cancel shuts the source dialog without starting a picker or camera.
		clickInDialog(R.id.cancel);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(edit).getNextStartedActivity());

		click(edit, R.id.chanepic);
		clickInDialog(R.id.select);
		// 80x40 tagged ROTATE_90 becomes a portrait photo; (160, 204) on the photo layer is then
		// the picked blue.
		pick(edit, jpeg(external("Pictures/p.jpg"), 80, 40, Color.BLUE, ExifInterface.ORIENTATION_ROTATE_90));
		assertTrue(StartScreen.BITMAP.getHeight() > StartScreen.BITMAP.getWidth());
		assertColour(Color.BLUE, pixel(GesturesTest.photoLayer(edit), 160, 204));

		click(edit, R.id.chanepic);
		clickInDialog(R.id.take);
		// 40x80 tagged ROTATE_270 turns wide, and the camera is handed a content URI of the app's
		// own provider.
		File shot = jpeg(external("shot.jpg"), 40, 80, Color.GREEN, ExifInterface.ORIENTATION_ROTATE_270);
		assertEquals("photoframe.collage.romantic.provider", camera(edit, shot).getAuthority());
		assertTrue(StartScreen.BITMAP.getWidth() > StartScreen.BITMAP.getHeight());
		// The capture file in Edit's folder is gone once the shot is loaded.
		assertFalse(new File(edit.dir, "temp.jpg").exists());
	}

	@Test
	public void aCameraThatWroteNothingKeepsThePhotoAndAPickWithNoRowStillOpens() throws Exception {
		Edit edit = openEdit(0);
		View photo = GesturesTest.photoLayer(edit);
		click(edit, R.id.chanepic);
		clickInDialog(R.id.take);
		// OK with nothing written keeps the same photo layer view.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, null);
		assertSame(photo, GesturesTest.photoLayer(edit));

		// With no DATA row from MediaStore the pick still replaces the photo layer.
		media.listed = false;
		click(edit, R.id.chanepic);
		clickInDialog(R.id.select);
		pick(edit, jpeg(external("Pictures/p.jpg"), 80, 40, Color.BLUE, 1));
		assertNotSame(photo, GesturesTest.photoLayer(edit));
	}

	@Test
	public void aSaveThatCannotWriteSaysSo() throws Exception {
		// A plain file where the save folder belongs makes the save fail with the error toast.
		external("DCIM").mkdirs();
		external(DCIM).createNewFile();
		Edit edit = openEdit(0);
		click(edit, R.id.savepic);
		assertEquals("Sorry! An error occurred.", toast());
	}

	@Test
	public void saveWritesOneJpegPerTapUnderTheFirstFreeName() throws Exception {
		File folder = external(DCIM);
		folder.mkdirs();
		// image_0 and image_2 exist, so the first save takes image_1 and the second skips image_2
		// for image_3, four files in all.
		new File(folder, "image_0.jpg").createNewFile();
		new File(folder, "image_2.jpg").createNewFile();
		Edit edit = openEdit(1);
		click(edit, R.id.savepic);
		BitmapFactory.Options saved = new BitmapFactory.Options();
		saved.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(new File(folder, "image_1.jpg").getPath(), saved);
		assertEquals("image/jpeg", saved.outMimeType);
		// Read for bounds only: the saved JPEG is as wide as the main view.
		assertEquals(edit.findViewById(R.id.main).getWidth(), saved.outWidth);
		assertEquals(edit.getString(R.string.savedsucc), toast());
		click(edit, R.id.savepic);
		assertTrue(new File(folder, "image_3.jpg").exists());
		assertEquals(4, folder.list().length);
	}

	@Test
	public void wallpaperIsTheFramedPicture() {
		Edit edit = openEdit(0);
		click(edit, R.id.setwallpaper);
		// Robolectric's shadow keeps the system wallpaper bitmap, which matches the main view on
		// both sides.
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(edit)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		View main = edit.findViewById(R.id.main);
		assertEquals(main.getWidth(), wallpaper.getWidth());
		assertEquals(main.getHeight(), wallpaper.getHeight());
		assertEquals("Wallpaper set successfully", toast());
	}

	@Test
	public void shareOffersTheFramedPictureAsPngThroughTheProvider() throws Exception {
		Edit edit = openEdit(0);
		click(edit, R.id.sharepic);
		Bitmap shared = sharedPicture(edit, "image/png");
		assertEquals(edit.findViewById(R.id.main).getWidth(), shared.getWidth());
	}

	/** Reads back, through the chooser's URI, the picture that a offered to share. */
	static Bitmap sharedPicture(Activity a, String type) throws Exception {
		// The chooser wraps the send Intent in EXTRA_INTENT; its EXTRA_STREAM must be a content
		// URI of the app's provider, read back through the resolver, and the decoder's outMimeType
		// gives the file's format.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", stream.getScheme());
		assertEquals("photoframe.collage.romantic.provider", stream.getAuthority());
		try (InputStream in = a.getContentResolver().openInputStream(stream)) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			Bitmap b = BitmapFactory.decodeStream(in, null, options);
			assertEquals(type, options.outMimeType);
			return b;
		}
	}
}
