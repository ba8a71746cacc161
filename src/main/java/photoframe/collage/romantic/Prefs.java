/*
 * Keeps a single "done" flag in one shared instance, and loads and saves it in the private
 * SharedPreferences file "prefs" under key "don".
 */
package photoframe.collage.romantic;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
	static Prefs _instance = new Prefs();
	final String PREF_NAME = "prefs";
	final String DONE = "don";
	public boolean done = false;
	SharedPreferences.Editor editor;

	public static Prefs getInstance() {
		return _instance;
	}

	public void loadPrefs(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				PREF_NAME, Context.MODE_PRIVATE);

		// When the key is absent, the current value is kept as the default.
		done = prefs.getBoolean(DONE,done);
	}

	public boolean savePrefs(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				PREF_NAME, Context.MODE_PRIVATE);
		 editor = prefs.edit();
		editor.putBoolean(DONE ,done);
		// commit writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}

}
