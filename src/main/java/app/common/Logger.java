/*
 * Wraps android.util.Log behind one global switch: every method writes only while enabled is true.
 * The WithException variants put the exception's toString, decoded separator text and the message
 * on one line. The error and warn variants then log each stack frame on its own line behind a
 * decoded prefix.
 */
package app.common;

import android.util.Log;

public class Logger {
	/**
	 * A static boolean defaults to false, so nothing is logged until some code sets it.
	 */
	public static boolean enabled;

	public static void info(String tag, String msg) {
		if (enabled)
			Log.i(tag, msg);
	}

	public static void infoWithException(String tag, String msg, Exception e) {
		if (enabled)
			Log.i(tag, e.toString() + decode(0, 4, 3369) + msg + decode(4, 5, 4434));
	}

	public static void error(String tag, String msg) {
		if (enabled)
			Log.e(tag, msg);
	}

	public static void errorWithException(String tag, String msg, Exception e) {
		if (enabled) {
			Log.e(tag, e.toString() + decode(5, 9, 9018) + msg + decode(9, 10, 2904));
			// One Log.e call per frame, so deep traces produce many lines.
			for (StackTraceElement el : e.getStackTrace())
				Log.e(tag, decode(10, 22, 9172) + el.toString());
		}
	}

	public static void debug(String tag, String msg) {
		if (enabled)
			Log.d(tag, msg);
	}

	public static void debugWithException(String tag, String msg, Exception e) {
		if (enabled)
			Log.d(tag, e.toString() + decode(22, 26, 134) + msg + decode(26, 27, 2720));
	}

	public static void verbose(String tag, String msg) {
		if (enabled)
			Log.v(tag, msg);
	}

	public static void verboseWithException(String tag, String msg, Exception e) {
		if (enabled)
			Log.v(tag, e.toString() + decode(27, 31, 7016) + msg + decode(31, 32, 9388));
	}

	public static void warn(String tag, String msg) {
		if (enabled)
			Log.w(tag, msg);
	}

	public static void warnWithException(String tag, String msg, Exception e) {
		if (enabled) {
			Log.w(tag, e.toString() + decode(32, 36, 1015) + msg + decode(36, 37, 2499));
			for (StackTraceElement el : e.getStackTrace())
				Log.w(tag, decode(37, 49, 4122) + el.toString());
		}
	}

private static short[] encodedStrings = {3347, 3337, 3337, 3442, 4367, 8960, 8986, 8986, 9057, 2821, 9204, 9204,
	9204, 9204, 9204, 9204, 9204, 9204, 9141, 9120, 9181, 9204, 188, 166, 166, 221, 2813, 6994, 6984, 6984,
	6963, 9457, 973, 983, 983, 940, 2462, 4154, 4154, 4154, 4154, 4154, 4154, 4154, 4154, 4219, 4206, 4115,
	4154};
/**
 * Uses the same XOR scheme as JsonHttpClient.decode, but over this class's own table.
 */
private static String decode(int start,int end, final int key) {
	char[] rv = new char[end - start];
	for(int i = 0; i < end - start; i++) {
		rv[i] = (char) (encodedStrings [start + i] ^ key);
	}
	return new String(rv);
}
}
