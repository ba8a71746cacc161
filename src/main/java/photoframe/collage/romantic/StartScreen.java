package photoframe.collage.romantic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Launcher: opens the frame list or the saved pictures. BITMAP is the photo that Edit places under
 * the frame; it starts as a placeholder until the user picks or takes one.
 */
public class StartScreen extends Activity {
	public static Bitmap BITMAP;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_screen);
		if (BITMAP == null) {
			BITMAP = BitmapFactory.decodeResource(getResources(), R.drawable.photo);
		}
		Button frames = (Button) findViewById(R.id.frames);
		Button saved = (Button) findViewById(R.id.saved);
		frames.setTypeface(Util.getFont3(this));
		saved.setTypeface(Util.getFont3(this));
		frames.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(StartScreen.this, ListOfFrames.class));
			}
		});
		saved.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(StartScreen.this, GalleryImages.class));
			}
		});
	}
}
