/*
 * Read-only holder: subclasses fill both fields, and callers only read them.
 */
package app.common;

/**
 * A saved timing: its name and how long it ran, in milliseconds.
 */
public class RecordEntry {
	protected String name;
	protected long duration;

	public String getName() {
		return name;
	}

	public long getDuration() {
		return duration;
	}
}
