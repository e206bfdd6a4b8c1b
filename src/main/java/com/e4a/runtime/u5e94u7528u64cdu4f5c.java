/*
 * Holds a static switch for adaptive font sizing and converts a size to pixels using the running
 * activity's density.
 */
package com.e4a.runtime;

import com.e4a.runtime.android.mainActivity;

/**
 * 应用操作: app-wide settings of the runtime.
 */
public final class u5e94u7528u64cdu4f5c {
	private static boolean adaptive;

	private u5e94u7528u64cdu4f5c() {
	}

	/** Switches adaptive mode, in which font sizes follow the screen's density and not the user's font scale. */
	public static void 置自适应(boolean on) {
		adaptive = on;
	}

	public static boolean 是否自适应() {
		return adaptive;
	}

	/** A font size in pixels for this screen. */
	public static float 转换字体大小(float size) {
		// Uses density only, whether or not adaptive is on. For example, 30 at density 2 gives 60.
		// It needs mainActivity created first, because getContext is null before.
		return size * mainActivity.getContext().getResources().getDisplayMetrics().density;
	}
}
