/*
 * Holds what a client needs to send one call. The parameters come out either as a query string for
 * GET or as a JSON object for a body.
 */
package app.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * A JSON RPC request: the HTTP verb, the address and the parameters.
 */
public class Request {
	public static final String GET = "GET";
	public static final String POST = "POST";

	public final String url;
	private final String method;
	private final Map<String, String> params;

	public Request(String method, String url, Map<String, String> params) {
		this.method = method;
		this.url = url;
		this.params = params;
	}

	public String getMethod() {
		return method;
	}

	/** The address with the parameters, URL-encoded, in its query string. */
	public String toGetUrl() {
		StringBuilder sb = new StringBuilder(url);
		// The first parameter gets '?' and later ones '&'. For example, a LinkedHashMap of name "a
		// b" then n "1" gives url?name=a+b&n=1. Parameters follow the map's iteration order. An
		// empty map leaves the address unchanged.
		char separator = '?';
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				sb.append(separator).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				separator = '&';
			}
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this branch cannot run. It only turns the checked
			// exception into an unchecked one.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/** The parameters as a JSON object. */
	public JSONObject toJson() {
		return new JSONObject(params);
	}
}
