/*
 * Immutable progress row of one download thread. The path and thread number identify the row, and
 * done is an int count.
 */
package com.e4a.runtime.components.impl.android.n36.download;

/**
 * The progress of one download thread: the path, the thread's number and the bytes done.
 */
public class Info {
	private final String path;
	private final int thid;
	private final int done;

	/**
	 * All three values are fixed here, so a change in progress needs a new Info.
	 */
	public Info(String path, int thid, int done) {
		this.path = path;
		this.thid = thid;
		this.done = done;
	}

	public String getPath() {
		return path;
	}

	public int getThid() {
		return thid;
	}

	public int getDone() {
		return done;
	}
}
