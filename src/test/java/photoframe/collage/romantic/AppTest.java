package photoframe.collage.romantic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import photoframe.collage.romantic.gestures.Surface;

/** Resets the app's static state before each test, and plays the parts Android plays. */
abstract class AppTest {
	static final String DCIM = "DCIM/@string/Romantic Frames";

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
	}

	static void setSurface(String name, float value) throws Exception {
		Field field = Surface.class.getDeclaredField(name);
		field.setAccessible(true);
		field.setFloat(null, value);
	}

	static float surface(String name) throws Exception {
		Field field = Surface.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.getFloat(null);
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** The Activity that a starts next, built from the Intent it sent. */
	static <T extends Activity> T next(Activity a, Class<T> type) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	/** Launcher, Frames, then the frame at index: the way a user opens Edit. */
	static Edit openEdit(int frame) {
		StartScreen home = start(StartScreen.class, null);
		home.findViewById(R.id.frames).performClick();
		ListOfFrames list = next(home, ListOfFrames.class);
		shadowOf((android.widget.ListView) list.findViewById(R.id.gridview)).performItemClick(frame);
		return next(list, Edit.class);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/** Clicks the button with this id in the dialog shown last. */
	static void clickInDialog(int id) {
		((Button) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id)).performClick();
		idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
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

	/** Plays the picture picker: a MediaStore row for file, returned to a as its pick result. */
	static void pick(Activity a, File file) {
		Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
		PickedPicture media = new PickedPicture(file);
		android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
		info.authority = MediaStore.AUTHORITY;
		media.attachInfo(a, info);
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
		Intent request = shadowOf(a).getNextStartedActivity();
		org.junit.Assert.assertEquals(Intent.ACTION_PICK, request.getAction());
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
		idle();
	}

	/** MediaStore's row for one picture: its DATA path and its content. */
	static class PickedPicture extends ContentProvider {
		final File file;

		PickedPicture(File file) {
			this.file = file;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { file.getAbsolutePath() });
			return cursor;
		}

		public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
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
