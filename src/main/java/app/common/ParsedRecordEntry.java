/*
 * Turns one saved record into the inherited name and duration fields.
 */
package app.common;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A saved timing read back from one record as TimingTracker.saveRecords writes it: a JSON array
 * of the name and the duration.
 */
public class ParsedRecordEntry extends RecordEntry {
	public ParsedRecordEntry(String record) throws JSONException {
		// Throws JSONException if the text is not an array or its first two items are missing or
		// of the wrong type.
		JSONArray fields = new JSONArray(record);
		name = fields.getString(0);
		duration = fields.getLong(1);
	}
}
