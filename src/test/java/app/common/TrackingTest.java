/*
 * Tests the tracking classes on Robolectric's clock, preferences and a shadowed traffic counter.
 * It covers resource lookup by name, saving and reloading session state, saved timing records, and
 * traffic deltas between measures.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.Duration;
import java.util.List;

import android.content.Context;

import com.e4a.runtime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

/** The app's clock is Robolectric's, so that time moves only when a test advances it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.common", shadows = ShadowUidTrafficStats.class)
public class TrackingTest {
	/**
	 * Every tracker here shares this application and so the same preferences file. That is how a
	 * new tracker can read what an earlier one saved.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void looksUpResourcesByName() {
		ResourceLookup lookup = ResourceLookup.getInstance(app);
		// A known string name gives its R id, and an unknown name gives 0.
		assertEquals(R.string.app_name, lookup.getIdOfKind6("app_name"));
		assertEquals(0, lookup.getIdOfKind6("no_such_name"));
	}

	@Test
	public void tracksAndSavesSessions() {
		SessionTracker tracker = new SessionTracker(app);
		// Fresh preferences count as never sent and as a first run.
		assertTrue(tracker.isNeverSent());
		assertTrue(tracker.isFirstRun());
		// Two events in a five-minute session are stored by recordSession and save, then read back
		// by a new tracker.
		tracker.markSessionStart();
		tracker.recordEvent();
		tracker.recordEvent();
		ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
		tracker.markSessionEnd();
		tracker.recordSession();
		tracker.save();

		SessionTracker loaded = new SessionTracker(app);
		assertEquals(1, loaded.sessionCount);
		assertEquals(2, loaded.eventCount);
		assertFalse(loaded.isNeverSent());
		// Five minutes is 300000 ms.
		assertEquals(5 * 60 * 1000, loaded.getSessionDuration());
		SessionSummary summary = SessionTracker.loadState(app);
		assertEquals(1, summary.getSessionCount());
		assertEquals(2, summary.getEventCount());
		assertEquals(5 * 60 * 1000, summary.getDuration());

		// before a first run is saved, the first run time is the current time
		long before = loaded.getFirstRunTime();
		ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
		assertEquals(before + 60 * 1000, loaded.getFirstRunTime());
		// Once saveTimestamp stores the first run time, a new tracker reads it back, and the value
		// stops following the clock.
		loaded.saveTimestamp();
		SessionTracker later = new SessionTracker(app);
		assertFalse(later.isFirstRun());
		long firstRun = later.getFirstRunTime();
		ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
		assertEquals(firstRun, later.getFirstRunTime());
	}

	@Test
	public void capsSessionDurationAtOneHour() {
		SessionTracker tracker = new SessionTracker(app);
		tracker.markSessionStart();
		// Two hours pass between start and end.
		ShadowSystemClock.advanceBy(Duration.ofHours(2));
		tracker.markSessionEnd();
		// The reported duration is capped at 3600000 ms, yet the saved total below is 7200000, so
		// the cap applies only to the reported value.
		assertEquals(60 * 60 * 1000, tracker.getSessionDuration());
		tracker.save();
		assertEquals(2 * 60 * 60 * 1000, SessionTracker.loadState(app).getDuration());
	}

	@Test
	public void timesSavesAndLoadsRecords() {
		// With nothing saved yet, the result is null, not an empty list.
		assertNull(TimingTracker.loadRecords(PrefUtils.getPreferences(app)));
		TimingTracker tracker = new TimingTracker();
		// Trace: load starts at 0 and draw at 10. stopLastStarted stops draw at 15, giving 5, and
		// load stops at 20, giving 20.
		tracker.startTiming("load");
		ShadowSystemClock.advanceBy(Duration.ofMillis(10));
		tracker.startTiming("draw");
		ShadowSystemClock.advanceBy(Duration.ofMillis(5));
		tracker.stopLastStarted();
		ShadowSystemClock.advanceBy(Duration.ofMillis(5));
		tracker.stopTiming("load");
		tracker.saveRecords(app);
		// send is timed after the first save and stored by a second one. The loaded list holds all
		// three in the order they stopped.
		tracker.startTiming("send");
		ShadowSystemClock.advanceBy(Duration.ofMillis(7));
		tracker.stopTiming("send");
		tracker.saveRecords(app);

		// Logging is on only around this call, so exactly one message naming the unstarted timing
		// is counted.
		Logger.enabled = true;
		tracker.stopTiming("never");
		Logger.enabled = false;
		assertEquals(1, ShadowLog.getLogs().stream().filter(l -> l.msg.contains("never")).count());

		List<RecordEntry> records = TimingTracker.loadRecords(PrefUtils.getPreferences(app));
		assertEquals(3, records.size());
		String[] names = { "draw", "load", "send" };
		long[] durations = { 5, 20, 7 };
		for (int i = 0; i < 3; i++) {
			assertEquals(names[i], records.get(i).getName());
			assertEquals(durations[i], records.get(i).getDuration());
		}
	}

	@Test
	public void measuresTrafficSinceTheLastMeasure() {
		ShadowUidTrafficStats.rxBytes = 1000;
		ShadowUidTrafficStats.txBytes = 400;
		// The first measure only sets the baseline and gives null.
		assertNull(TrafficReader.measureTraffic(app));
		ShadowUidTrafficStats.rxBytes = 1300;
		ShadowUidTrafficStats.txBytes = 450;
		// The deltas are 1300 − 1000 = 300 received and 450 − 400 = 50 sent.
		TrafficSample sample = TrafficReader.measureTraffic(app);
		assertEquals(300, sample.getRxBytes());
		assertEquals(50, sample.getTxBytes());
		// counters that did not grow give no sample
		ShadowUidTrafficStats.txBytes = 450;
		assertNull(TrafficReader.measureTraffic(app));
	}
}
