/*
 * Runs the start screen once under Robolectric's native graphics, so the PNG it writes holds real
 * drawn pixels; the list of buttons goes to standard output.
 */
package photoframe.collage.romantic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host (README: mvn -B test -Dtest=Launcher): builds the manifest's launcher
 * Activity, prints its buttons and writes its window to target/screens/StartScreen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	@Test
	public void launch() throws Exception {
		StartScreen screen = Robolectric.buildActivity(StartScreen.class).setup().get();
		View window = screen.getWindow().getDecorView();
		printButtons(window);
		// setup() has already measured and laid out the window. A zero width or height here would
		// make createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		File out = new File("target/screens/StartScreen.png");
		// FileOutputStream does not create folders, so target/screens must exist before the stream
		// opens.
		out.getParentFile().mkdirs();
		try (FileOutputStream stream = new FileOutputStream(out)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("Window written to " + out.getAbsolutePath());
	}

	/**
	 * Walks the view tree depth first and prints each Button's text in child order; other leaf
	 * views print nothing.
	 */
	private static void printButtons(View view) {
		if (view instanceof Button) {
			System.out.println("Button: " + ((Button) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printButtons(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
