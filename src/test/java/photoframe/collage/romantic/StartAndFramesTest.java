/*
 * Walks from the start screen to the frame list, the saved-picture gallery and the edit screen,
 * checking which screen the app opens next each time. The frame list test also checks that the
 * header hides once the rows scroll, that it comes back at the top, and that a tapped row becomes
 * the selected frame.
 */
package photoframe.collage.romantic;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAndFramesTest extends AppTest {

	@Test
	public void launcherOpensTheFrameListAndTheSavedPictures() {
		// The intent comes from the package manager, the same way a launcher starts the app.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("photoframe.collage.romantic");
		StartScreen home = start(StartScreen.class, launch);
		assertNotNull(StartScreen.BITMAP);
		click(home, R.id.frames);
		next(home, ListOfFrames.class);
		click(home, R.id.saved);
		next(home, GalleryImages.class);
	}

	@Test
	public void frameListShowsEachFrameHidesItsHeaderOnScrollAndOpensTheTappedFrame() {
		StartScreen home = start(StartScreen.class, null);
		click(home, R.id.frames);
		ListOfFrames list = next(home, ListOfFrames.class);
		ListView rows = list.findViewById(R.id.gridview);
		View header = list.findViewById(R.id.lay);
		assertEquals(Util.mThumbIds.length, rows.getAdapter().getCount());

		// A lift ends the touch; released outside the rows, it taps none.
		rows.dispatchTouchEvent(touch(ACTION_DOWN, 50, 50));
		rows.dispatchTouchEvent(touch(ACTION_UP, -50, 50));
		assertEquals(View.VISIBLE, header.getVisibility());
		// Scrolling 300 px down hides the header, and scrolling 1000 px back is more than enough
		// to reach the top, where it shows again. idle() lets the list's queued scroll work run
		// before each check.
		rows.scrollListBy(300);
		idle();
		assertEquals(View.GONE, header.getVisibility());
		rows.scrollListBy(-1000);
		idle();
		assertEquals(View.VISIBLE, header.getVisibility());

		shadowOf(rows).performItemClick(3);
		assertEquals(3, Util.mSelectedItem);
		// Only the tapped row is drawn with a background, which marks the selection.
		assertNotNull(rows.getAdapter().getView(3, null, rows).getBackground());
		assertNull(rows.getAdapter().getView(0, null, rows).getBackground());
		Edit edit = next(list, Edit.class);
		assertEquals(0xFF6A1B9A, pixel(edit.findViewById(R.id.imageView2), 2, 2));
	}
}
