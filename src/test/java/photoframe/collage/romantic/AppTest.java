package photoframe.collage.romantic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import photoframe.collage.romantic.gestures.Surface;

/** Resets the app's static state before each test, and plays the parts Android plays. */
abstract class AppTest {
	static final String DCIM = "DCIM/Romantic Frames";
	final Media media = new Media();

	@Before
	public void resetAppState() throws Exception {
		Util.mSelectedItem = -1;
		Util.isCustom = Util.isShow = Util.isdeleted = false;
		Util.BITMAP = Util.CUSTOMFRAME = StartScreen.BITMAP = null;
		Prefs.getInstance().done = false;
		// FileProvider keeps the roots it first saw; each test has its own storage folders.
		Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((java.util.Map<?, ?>) roots.get(null)).clear();
		setSurface("scale", 1f);
		setSurface("angle", 0f);
		ProviderInfo info = new ProviderInfo();
		info.authority = MediaStore.AUTHORITY;
		media.attachInfo(RuntimeEnvironment.getApplication(), info);
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
	}

	/** Surface's static scale or angle, shared by every photo layer. */
	static Field surfaceField(String name) throws Exception {
		Field field = Surface.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	static void setSurface(String name, float value) throws Exception {
		surfaceField(name).setFloat(null, value);
	}

	static float surface(String name) throws Exception {
		return surfaceField(name).getFloat(null);
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** The Activity that a starts next, built from the Intent it sent. */
	static <T extends Activity> T next(Activity a, Class<T> type) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	/** Launcher, Frames, then the frame at index: the way a user opens Edit. */
	static Edit openEdit(int frame) {
		StartScreen home = start(StartScreen.class, null);
		click(home, R.id.frames);
		ListOfFrames list = next(home, ListOfFrames.class);
		shadowOf((android.widget.ListView) list.findViewById(R.id.gridview)).performItemClick(frame);
		return next(list, Edit.class);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/** Clicks the view with this id in the dialog shown last. */
	static void clickInDialog(int id) {
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id).performClick();
		idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void assertColour(int expected, int actual) {
		int off = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
				+ Math.abs(Color.blue(expected) - Color.blue(actual));
		assertTrue(Integer.toHexString(actual), off < 60);
	}

	static int pixel(View view, int x, int y) {
		Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(b));
		return b.getPixel(x, y);
	}

	/** A touch event; xy holds x, y of each finger down. */
	static MotionEvent touch(int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	static int pointer(int action, int index) {
		return action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
	}

	/** Writes a solid JPEG of w x h with this EXIF orientation, as a camera would. */
	static File jpeg(File file, int w, int h, int color, int orientation) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		ExifInterface exif = new ExifInterface(file.getAbsolutePath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
		exif.saveAttributes();
		return file;
	}

	static File external(String path) {
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	/** Plays the picture picker: the picked file is MediaStore's row, returned to a as its result. */
	void pick(Activity a, File file) {
		media.file = file;
		Intent request = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, request.getAction());
		Uri row = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(row));
		idle();
	}

	/** Plays the camera: writes shot through the EXTRA_OUTPUT it was given and returns that URI. */
	static Uri camera(Activity a, File shot) throws Exception {
		Intent capture = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (OutputStream out = a.getContentResolver().openOutputStream(output)) {
			out.write(Files.readAllBytes(shot.toPath()));
		}
		shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
		idle();
		return output;
	}

	/**
	 * MediaStore with one row: the picked picture, or the file it last scanned. Android scans a
	 * file: URI handed to the camera and gives the camera the row's URI instead.
	 */
	static class Media extends ContentProvider {
		File file;
		boolean listed = true;

		public boolean onCreate() {
			return true;
		}

		public Bundle call(String method, String path, Bundle extras) {

			file = new File(path);
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "8"));
			return scanned;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			if (listed) cursor.addRow(new Object[] { file.getAbsolutePath() });
			return cursor;
		}

		public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			if (!uri.getPath().startsWith("/external/images/")) {
				throw new java.io.FileNotFoundException("no original format: " + uri);
			}
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
		}

		public String getType(Uri uri) {
			return "image/jpeg";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
