/*
 * Static text helpers. isEmpty delegates to Android, so null and zero-length strings both count as
 * empty.
 */
package app.common;

import android.text.TextUtils;

public final class TextUtil {
	/** Separates the parts of a log line. */
	public static final String SEPARATOR = " | ";

	private TextUtil() {
	}

	public static boolean isEmpty(String s) {
		return TextUtils.isEmpty(s);
	}
}
