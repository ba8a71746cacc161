/*
 * Tests the saved pictures screens: GalleryImages lists the JPEGs of DCIM/Romantic Frames in the
 * static myList, newest modified first, and fills thumbnails on its mUpdate thread, while
 * FullImageImage shows one at full size, moves by arrows and swipes, zooms with a pinch, deletes
 * after a confirm and shares. Helpers write dated JPEGs and open both screens from the launcher.
 */
package photoframe.collage.romantic;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest extends AppTest {

	/** Saved pictures, one a colour, each saved after the one before. */
	static File[] saved(int... colours) throws Exception {
		// Each file is modified a minute after the one before from a fixed base, so newest-first
		// order is the reverse of the array until a test changes a time.
		File[] files = new File[colours.length];
		for (int i = 0; i < colours.length; i++) {
			files[i] = jpeg(external(DCIM + "/image_" + i + ".jpg"), 400, 300, colours[i], 1);
			files[i].setLastModified(1_000_000_000_000L + i * 60_000L);
		}
		return files;
	}

	static GalleryImages gallery() {
		StartScreen home = start(StartScreen.class, null);
		click(home, R.id.saved);
		return next(home, GalleryImages.class);
	}

	/** Opens the picture at index of the gallery's grid full size. */
	static FullImageImage viewer(int index) {
		GalleryImages gallery = gallery();
		// The thumbnail thread is interrupted; only the grid's cells are needed to open the
		// viewer.
		gallery.mUpdate.interrupt();
		((GridView) gallery.findViewById(R.id.PhoneImageGrid)).getChildAt(index).performClick();
		return next(gallery, FullImageImage.class);
	}

	static int shown(FullImageImage viewer) {
		ImageView image = viewer.findViewById(R.id.image);
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5);
	}

	static void button(FullImageImage viewer, int index) {
		((ViewGroup) viewer.findViewById(R.id.buttonsLayout)).getChildAt(index).performClick();
		idle();
	}

	static void deleteAndConfirm(FullImageImage viewer) {
		button(viewer, 0);
		clickInDialog(R.id.rate);
	}

	@Test
	public void savedPicturesShowNewestFirstWithSmallThumbnailsAndOpenFullSize() throws Exception {
		File[] files = saved(Color.RED, Color.GREEN, Color.BLUE);
		// Neither the order of saving nor its reverse: the first picture was edited last.
		files[0].setLastModified(files[2].lastModified() + 60_000L);
		GalleryImages gallery = gallery();
		assertEquals(Arrays.asList(files[0].getPath(), files[2].getPath(), files[1].getPath()), GalleryImages.myList);
		// Waits up to 500 polls of 10 ms for the decoder thread to fill the third thumbnail.
		for (int wait = 0; gallery.thumbnails[2] == null && wait < 500; wait++) {
			Thread.sleep(10);
		}
		gallery.mUpdate.interrupt();
		// A 400x300 picture ends as a 200-wide thumbnail.
		assertEquals(200, gallery.thumbnails[2].getWidth());
		idle();
		((GridView) gallery.findViewById(R.id.PhoneImageGrid)).getChildAt(1).performClick();
		// Cell 1 is files[2], blue, because of the order above.
		assertEquals(1, GalleryImages.position1);
		assertColour(Color.BLUE, shown(next(gallery, FullImageImage.class)));
	}

	@Test
	public void sampleSizeFollowsTheShorterSideAndAnEmptyFolderSaysSo() {
		external(DCIM).mkdirs();
		GalleryImages gallery = gallery();
		assertEquals(gallery.getString(R.string.noimage), toast());
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.outWidth = 3000;
		size.outHeight = 2000;
		// 3000x2000: shorter side 2000 / 200 = 10; 1000x3000: 1000 / 200 = 5; 200x150 needs no
		// shrinking and gives 1.
		assertEquals(10, gallery.calculateInSampleSize(size, 200, 200));
		size.outWidth = 1000;
		size.outHeight = 3000;
		assertEquals(5, gallery.calculateInSampleSize(size, 200, 200));
		size.outWidth = 200;
		size.outHeight = 150;
		assertEquals(1, gallery.calculateInSampleSize(size, 200, 200));
	}

	@Test
	public void viewerMovesByArrowsAndSwipesHidesArrowsAtTheEndsAndZoomsWithAPinch() throws Exception {
		saved(Color.RED, Color.GREEN, Color.BLUE);
		// Newest first the list is blue, green, red; index 1 opens green.
		FullImageImage viewer = viewer(1);
		View next = viewer.findViewById(R.id.nextImage);
		View pre = viewer.findViewById(R.id.preImage);
		assertColour(Color.GREEN, shown(viewer));
		click(viewer, R.id.nextImage);
		assertColour(Color.RED, shown(viewer));
		// Red is last, so the next arrow hides; the swipe goes back to green and shows it again,
		// and blue, first, hides the previous arrow.
		assertEquals(View.INVISIBLE, next.getVisibility());
		// A finger moving right, through the window, goes back one.
		viewer.dispatchTouchEvent(touch(ACTION_DOWN, 10, 150));
		viewer.dispatchTouchEvent(touch(ACTION_UP, 315, 150));
		assertColour(Color.GREEN, shown(viewer));
		assertEquals(View.VISIBLE, next.getVisibility());
		click(viewer, R.id.preImage);
		assertColour(Color.BLUE, shown(viewer));
		assertEquals(View.INVISIBLE, pre.getVisibility());

		View image = viewer.findViewById(R.id.image);
		viewer.dispatchTouchEvent(touch(ACTION_DOWN, 100, 150));
		viewer.dispatchTouchEvent(touch(pointer(ACTION_POINTER_DOWN, 1), 100, 150, 150, 150));
		viewer.dispatchTouchEvent(touch(ACTION_MOVE, 50, 150, 250, 150));
		viewer.dispatchTouchEvent(touch(ACTION_MOVE, 0, 150, 300, 150));
		viewer.dispatchTouchEvent(touch(pointer(ACTION_POINTER_UP, 1), 0, 150, 300, 150));
		viewer.dispatchTouchEvent(touch(ACTION_UP, 0, 150));
		// 1.5 is 300 / 200, the spread of the last move over the one before; the two-finger
		// gesture leaves the picture on blue.
		assertEquals(1.5f, image.getScaleX(), 0.01f);
		assertColour(Color.BLUE, shown(viewer));
	}

	@Test
	public void deleteAsksFirstThenRemovesThePictureAndShowsTheNext() throws Exception {
		File[] files = saved(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
		// The list is yellow, blue, green, red; index 1 is files[2], blue.
		FullImageImage viewer = viewer(1);
		button(viewer, 0);
		// Exit closes the confirm dialog and keeps the file.
		clickInDialog(R.id.exit);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(files[2].exists());

		deleteAndConfirm(viewer);
		assertFalse(files[2].exists());
		assertEquals(3, GalleryImages.myList.size());
		// The next picture, green, takes the deleted one's index.
		assertColour(Color.GREEN, shown(viewer));
		assertEquals("Deleted", toast());
	}

	@Test
	public void deletingTheLastWrapsToTheFirstAndTheOnlyOneReturnsToTheGallery() throws Exception {
		saved(Color.RED, Color.GREEN, Color.BLUE);
		// Index 2 is red, the last; deleting it wraps to blue at the front with only the next
		// arrow shown, then blue's delete leaves green, whose delete empties the list and returns
		// to the gallery.
		FullImageImage viewer = viewer(2);
		deleteAndConfirm(viewer);
		assertColour(Color.BLUE, shown(viewer));
		assertEquals(View.INVISIBLE, viewer.findViewById(R.id.preImage).getVisibility());
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.nextImage).getVisibility());
		deleteAndConfirm(viewer);
		assertColour(Color.GREEN, shown(viewer));
		deleteAndConfirm(viewer);
		assertTrue(viewer.isFinishing());
		next(viewer, GalleryImages.class);
		assertEquals(viewer.getString(R.string.noimage), toast());
	}

	@Test
	public void deletingBeforeTheThumbnailsAreDoneKeepsTheDecoderAlive() throws Exception {
		saved(Color.RED, Color.GREEN, Color.BLUE);
		Throwable[] failure = new Throwable[1];
		GalleryImages gallery;
		// The decoder waits to post its first thumbnail while two pictures are deleted.
		synchronized (android.os.Looper.getMainLooper().getQueue()) {
			gallery = gallery();
			// Records anything the decoder thread throws while the deletes shrink the list under
			// it.
			gallery.mUpdate.setUncaughtExceptionHandler((thread, e) -> failure[0] = e);
			((GridView) gallery.findViewById(R.id.PhoneImageGrid)).getChildAt(0).performClick();
			FullImageImage viewer = next(gallery, FullImageImage.class);
			deleteAndConfirm(viewer);
			deleteAndConfirm(viewer);
		}
		// After the lock is released the thread gets up to 500 ms to post, then is stopped before
		// the check.
		gallery.mUpdate.join(500);
		gallery.mUpdate.interrupt();
		assertNull(failure[0]);
	}

	@Test
	public void backAfterADeleteRestartsTheGallery() throws Exception {
		saved(Color.RED, Color.GREEN);
		FullImageImage viewer = viewer(0);
		deleteAndConfirm(viewer);
		viewer.onBackPressed();
		assertTrue(viewer.isFinishing());
		// Peeked rather than taken, so next can still start it; CLEAR_TOP is set on the gallery
		// Intent.
		Intent gallery = org.robolectric.Shadows.shadowOf(viewer).peekNextStartedActivity();
		assertTrue((gallery.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		GalleryImages restarted = next(viewer, GalleryImages.class);
		restarted.mUpdate.interrupt();
		// The restarted gallery has one thumbnail slot, for the one picture left.
		assertEquals(1, restarted.thumbnails.length);
	}

	@Test
	public void shareOffersThePictureShownAsPng() throws Exception {
		saved(Color.RED, Color.GREEN, Color.BLUE);
		FullImageImage viewer = viewer(1);
		// Green, then the next arrow to red; button 1 shares it, and the PNG read back is red.
		click(viewer, R.id.nextImage);
		button(viewer, 1);
		assertColour(Color.RED, EditTest.sharedPicture(viewer, "image/png").getPixel(5, 5));
	}
}
