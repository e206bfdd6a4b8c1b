/*
 * All callers get the same private preferences file, named after the package, so values that one
 * class saves are readable by others.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefUtils {
	private PrefUtils() {
	}

	/** The app's one preferences file. */
	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}
}
