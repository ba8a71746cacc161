// Test-side stand-in for an SDK 36 class that Robolectric 4.18.1's WallpaperManager shadow links
// against and android-all 15 lacks; without it WallpaperManager.getInstance fails to load.
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public final class WallpaperDescription {
	public SparseArray<Rect> getCropHints() {
		return new SparseArray<>();
	}
}
