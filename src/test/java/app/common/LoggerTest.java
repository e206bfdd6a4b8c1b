/*
 * Checks that Logger's ten methods write nothing while Logger.enabled is false. Once it is
 * enabled, each level must be written in call order with its message, and the exception forms must
 * include the exception's text. ShadowLog collects what Robolectric's Log receives.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
	/**
	 * Calls each level's plain form, then its exception form, in the order the expected arrays
	 * below mirror.
	 */
	private static void logEveryLevel(Exception e) {
		Logger.info("T", "i");
		Logger.infoWithException("T", "ie", e);
		Logger.error("T", "e");
		Logger.errorWithException("T", "ee", e);
		Logger.debug("T", "d");
		Logger.debugWithException("T", "de", e);
		Logger.verbose("T", "v");
		Logger.verboseWithException("T", "ve", e);
		Logger.warn("T", "w");
		Logger.warnWithException("T", "we", e);
	}

	@After
	public void disable() {
		// enabled is static, so it is reset after each test to keep later tests silent.
		Logger.enabled = false;
	}

	@Test
	public void logsEachLevelOnlyWhileEnabled() {
		Exception e = new IllegalStateException("boom");
		logEveryLevel(e);
		assertTrue(ShadowLog.getLogsForTag("T").isEmpty());

		Logger.enabled = true;
		logEveryLevel(e);
		List<LogItem> logs = ShadowLog.getLogsForTag("T");
		int[] levels = { Log.INFO, Log.INFO, Log.ERROR, Log.ERROR, Log.DEBUG, Log.DEBUG, Log.VERBOSE, Log.VERBOSE,
				Log.WARN, Log.WARN };
		String[] messages = { "i", "ie", "e", "ee", "d", "de", "v", "ve", "w", "we" };
		int at = 0;
		// at indexes the log list and i the expected calls. They drift apart when error and
		// warning forms add stack-frame lines.
		for (int i = 0; i < levels.length; i++, at++) {
			LogItem item = logs.get(at);
			assertEquals(levels[i], item.type);
			assertTrue(item.msg, item.msg.contains(messages[i]));
			// Odd values of i are the exception forms.
			if (i % 2 == 1) {
				assertTrue(item.msg.contains(e.toString()));
				// the error and warning forms follow with one line a stack frame
				if (levels[i] == Log.ERROR || levels[i] == Log.WARN) {
					at += e.getStackTrace().length;
				}
			}
		}
		// The final position must equal the list size, so no entry is extra or missing.
		assertEquals(at, logs.size());
	}
}
