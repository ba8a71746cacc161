package photoframe.collage.romantic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;

/**
 * State and helpers shared by the screens. mSelectedItem is the chosen index into mThumbIds, -1
 * while none is chosen; icons holds one icon per entry of R.array.shape, in the same order.
 */
public class Util {
	public static int mSelectedItem = -1;
	public static Integer[] mThumbIds = { R.drawable.frame1, R.drawable.frame2,
			R.drawable.frame3, R.drawable.frame4 };
	public static int[] icons = { R.drawable.icon_heart, R.drawable.icon_hexagon,
			R.drawable.icon_octagon, R.drawable.icon_circle, R.drawable.icon_rounded_rect,
			R.drawable.icon_star5, R.drawable.icon_star6, R.drawable.icon_star10,
			R.drawable.icon_square, R.drawable.icon_wedge, R.drawable.icon_combined };
	public static boolean isCustom, isShow, isdeleted;
	/** The custom frame with its cut window, and the photo it is cut from. */
	public static Bitmap BITMAP, CUSTOMFRAME;
	/** Google's test ad unit for interstitials. */
	public static String testID = "ca-app-pub-3940256099942544/1033173712";

	/** Heap that can still be allocated, in megabytes. */
	public static long megabytesFree() {
		Runtime rt = Runtime.getRuntime();
		long used = rt.totalMemory() - rt.freeMemory();
		return (rt.maxMemory() - used) / (1024 * 1024);
	}

	public static Typeface getFont3(Context context) {
		return Typeface.createFromAsset(context.getAssets(), "fonts/font3.ttf");
	}

	public static Typeface getTypeFace(Context context) {
		return Typeface.createFromAsset(context.getAssets(), "fonts/typeface.ttf");
	}
}
