/*
 * Immutable result of one stopped timing: both fields are final and set once.
 */
package app.common;

/**
 * A finished timing: its name and how long it ran, in milliseconds.
 */
public class TimingRecord {
	public final String name;
	public final long duration;

	public TimingRecord(String name, long duration) {
		this.name = name;
		this.duration = duration;
	}
}
