/*
 * Plain holder of saved session totals, filled through setters. All three values are ints and
 * start at zero.
 */
package app.common;

/**
 * The saved session counts: events, duration in milliseconds and sessions.
 */
public class SessionSummary {
	private int eventCount;
	/**
	 * An int in milliseconds holds at most Integer.MAX_VALUE, about 24.8 days.
	 */
	private int duration;
	private int sessionCount;

	public int getEventCount() {
		return eventCount;
	}

	public void setEventCount(int eventCount) {
		this.eventCount = eventCount;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getSessionCount() {
		return sessionCount;
	}

	public void setSessionCount(int sessionCount) {
		this.sessionCount = sessionCount;
	}
}
