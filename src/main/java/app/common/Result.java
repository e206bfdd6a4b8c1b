/*
 * Keeps the raw JSON reply so that subclasses can read their fields from it in their constructors.
 */
package app.common;

import org.json.JSONObject;

/**
 * Base of the replies that JsonHttpClient builds from a JSON object.
 */
public class Result {
	protected final JSONObject json;

	public Result(JSONObject json) {
		this.json = json;
	}

	public JSONObject getJson() {
		return json;
	}
}
