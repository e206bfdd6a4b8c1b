package app.common;

import android.net.TrafficStats;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's per-uid traffic counters: a Robolectric shadow of
 * android.net.TrafficStats whose received and sent byte counts a test sets. Robolectric's own
 * shadow reports -1 (unsupported) for every uid and has no setter.
 */
@Implements(TrafficStats.class)
public class ShadowUidTrafficStats {
	public static long rxBytes = -1;
	public static long txBytes = -1;

	/**
	 * Ignores uid, unlike TrafficStats, which reports each uid's own count.
	 */
	@Implementation
	protected static long getUidRxBytes(int uid) {
		return rxBytes;
	}

	@Implementation
	protected static long getUidTxBytes(int uid) {
		return txBytes;
	}
}
