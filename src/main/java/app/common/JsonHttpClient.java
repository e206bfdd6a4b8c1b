/*
 * Sends a Request over HTTP as GET or POST, parses a 200 response body into a JSONObject, and
 * builds the caller's Result subclass from it. execute2 checks the verb and hands off to getJson
 * or postJson. Each of those builds its own DefaultHttpClient from createParams, shuts it down in
 * finally, and reads the body, inflated if needed, through readStream. A non-200 status, a missing
 * entity, or a caught I/O, protocol or JSON failure is logged and becomes null. An invalid verb
 * throws instead. Log text, header names and form field names come from decode over the shared
 * encodedStrings table.
 */
package app.common;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use this class wherever you need to execute a RPC operation. In this case,
 * JSON is the data serialization wire format.
 * 
 */
public class JsonHttpClient {
	/**
	 * Tag passed to every Logger call in this class.
	 */
	private static final String TAG = JsonHttpClient.class.getName();
	/**
	 * Extra headers added to each GET request only; null or empty adds none. The map is held by
	 * reference, so changes to it made after setHeaders affect later requests.
	 */
	private Map<String, String> headers;

	/**
	 * The verb is trimmed before it is checked, so " GET " passes and selects the GET branch. A
	 * RuntimeException from validateRequest propagates to the caller. Every other failure ends in
	 * a null return.
	 */
	public <T extends Result> T execute2(Request request, Class<T> resultTypeClass) {
		String httpVerb = request.getMethod().trim();
		validateRequest(httpVerb);

		JSONObject rsp = null;
		// After validateRequest exactly one branch matches, so rsp is null only when the HTTP call
		// or its parsing failed.
		if (Request.GET.equals(httpVerb)) {
			rsp = getJson(request.toGetUrl());
		} else if (Request.POST.equals(httpVerb)) {
			rsp = postJson(request.url, request.toJson());
		}
		if (rsp == null)
			return null;
		try {
			// getConstructor finds only a public constructor taking JSONObject. An exception
			// thrown inside that constructor arrives wrapped in InvocationTargetException.
			return resultTypeClass.getConstructor(JSONObject.class).newInstance(rsp);
		} catch (SecurityException e) {
			Logger.errorWithException(TAG, decode(646, 663, 6460), e);
		} catch (NoSuchMethodException e) {
			Logger.errorWithException(TAG, decode(625, 646, 5947), e);
		} catch (IllegalArgumentException e) {
			Logger.errorWithException(TAG, decode(601, 625, 3647), e);
		} catch (InstantiationException e) {
			Logger.errorWithException(TAG, decode(579, 601, 9666), e);
		} catch (IllegalAccessException e) {
			Logger.errorWithException(TAG, decode(557, 579, 3148), e);
		} catch (InvocationTargetException e) {
			Logger.errorWithException(TAG, decode(532, 557, 924), e);
		}
		return null;
	}

	/**
	 * Sends the JSON either as a compressed raw body marked by a header or as a single url-encoded
	 * form field. It then parses the reply and returns null on a non-200 status, a missing entity
	 * or a caught failure.
	 */
	private JSONObject postJson(String url, JSONObject requestJson) {
		String error = decode(321, 358, 7495);

		String json = requestJson.toString();
		// A random 0 to 999 id ties this call's log lines together. It is not unique, so two
		// concurrent calls can share one.
		int reqId = new Random().nextInt(1000);
		Logger.debug(TAG, reqId + decode(358, 369, 3544) + url + TextUtil.SEPARATOR + json);

		HttpPost httpPostRequest = new HttpPost(url);
		HttpParams httpParameters = createParams();
		// A fresh client per call, released by the shutdown in finally on every path.
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpResponse response;
		try {
			// shouldCompress returns false here, so the form branch runs unless a subclass
			// overrides it.
			boolean shouldCompress = shouldCompress();
			String headerValue = decode(369, 376, 8794);
			String headerName = decode(376, 392, 4745);
			if (shouldCompress) {
				// A decoded prefix is joined to the JSON, and the result is compressed using the
				// platform default charset name.
				byte[] data = ByteCodec.compress(decode(392, 400, 6811) + json,
						Charset.defaultCharset().toString());
				httpPostRequest.addHeader(headerName, headerValue);
				// The explicit length, taken from the byte array, tells the entity its content
				// size.
				httpPostRequest.setEntity(new InputStreamEntity(new ByteArrayInputStream(data), data.length));
			} else {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
				// One form field holds the whole JSON text.
				nameValuePairs.add(new BasicNameValuePair(decode(400, 407, 4504), json));
				httpPostRequest
						.setEntity(new UrlEncodedFormEntity(nameValuePairs, decode(407, 412, 2628)));
			}
			response = httpClient.execute(httpPostRequest);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream instream = entity.getContent();
					// The same header name and value that mark a compressed request are checked on
					// the response. Only a case-insensitive match wraps the stream in
					// InflaterInputStream; otherwise the body is read as is.
					Header header = response.getFirstHeader(headerName);
					if (header != null && header.getValue().equalsIgnoreCase(headerValue)) {
						instream = new InflaterInputStream(instream);
					}
					String result = readStream(instream);
					Logger.info(TAG, reqId + decode(412, 424, 9571) + TextUtil.SEPARATOR + result);
					// A null from readStream becomes null here. Text that is not a JSON object
					// makes JSONObject throw JSONException, which is logged below.
					return result == null ? null : new JSONObject(result);
				}
			} else {
				// A non-200 status is logged with the URL and falls through to return null.
				Logger.debug(TAG, reqId + decode(424, 463, 5855) + response.getStatusLine().getStatusCode()
						+ TextUtil.SEPARATOR + url);
			}
		} catch (ClientProtocolException e) {
			Logger.debugWithException(TAG, reqId + decode(463, 512, 6385) + url, e);
		} catch (IOException e1) {
			Logger.debugWithException(TAG, reqId + error + url, e1);
		} catch (JSONException e1) {
			Logger.debugWithException(TAG, reqId + error + url, e1);
		} finally {
			// Runs on every path, including the return inside try.
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}

	/**
	 * Reads the stream line by line and closes it; returns null if reading or
	 * closing fails.
	 */
	private static String readStream(InputStream resultInputStream) {
		// One message is shared by both catch blocks.
		String error = decode(0, 45, 6539);
		// The reader uses an 8192-char buffer and reads the JSON as UTF-8.
		BufferedReader rd = new BufferedReader(new InputStreamReader(resultInputStream, StandardCharsets.UTF_8), 8192);
		String line;
		StringBuilder responseBuilder = new StringBuilder();
		try {
			while ((line = rd.readLine()) != null) {
				// readLine drops line terminators. A one-character decoded string is appended
				// after each line.
				responseBuilder.append(line + decode(45, 46, 2188));
			}
		} catch (IOException e) {
			Logger.errorWithException(TAG, error, e);
			return null;
		} finally {
			try {
				// This closes the outermost stream, including any inflating wrapper. A return in
				// finally overrides the normal result, so a failed close discards a fully read
				// body.
				resultInputStream.close();
			} catch (IOException e) {
				Logger.errorWithException(TAG, error, e);
				return null;
			}
		}

		// An empty stream yields an empty string, not null, and parsing it later throws
		// JSONException.
		return responseBuilder.toString();
	}

	/**
	 * Issues a GET with the configured headers, decompresses by a response header, and parses the
	 * body. It returns null on any failure.
	 */
	private JSONObject getJson(String url) {
		int reqId = new Random().nextInt(1000);
		// Starts as null so finally shuts down only a client that was actually created; the early
		// return happens before creation.
		HttpClient httpClient = null;
		try {
			// Read once and used only in the response log line; it may be null if the property is
			// unset.
			String systemProperty = System.getProperty(decode(46, 60, 8103));
			// URLs of length 0 or 1 are rejected before any connection. A null url throws here and
			// is caught by the generic catch.
			if (url.length() <= 1) {
				Logger.error(TAG, reqId + decode(60, 78, 5132));
				return null;
			}
			Logger.info(TAG, reqId + decode(78, 85, 7150) + url);

			HttpGet getRequest = new HttpGet(url);

			if (headers != null && headers.size() > 0) {
				for (String header : headers.keySet()) {
					getRequest.addHeader(header, headers.get(header));
				}
			}

			HttpParams httpParameters = createParams();
			httpClient = new DefaultHttpClient(httpParameters);
			HttpResponse response = httpClient.execute(getRequest);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream instream = entity.getContent();

					// One decoded header name is looked up on the response. Two decoded values
					// pick gzip or inflate decoding, and any other value, or a missing header,
					// leaves the stream raw.
					Header contentEncoding = response.getFirstHeader(decode(85, 101, 464));
					if (contentEncoding != null
							&& contentEncoding.getValue().equalsIgnoreCase(decode(101, 105, 4720))) {
						Logger.info(TAG, reqId + decode(105, 139, 1724));
						// GZIPInputStream reads the gzip header in its constructor, so a malformed
						// body throws IOException here, caught below.
						instream = new GZIPInputStream(instream);
					} else if (contentEncoding != null
							&& contentEncoding.getValue().equalsIgnoreCase(decode(139, 146, 3751))) {
						Logger.info(TAG, reqId + decode(146, 184, 6603));
						instream = new InflaterInputStream(instream);
					}

					String result = readStream(instream);
					Logger.info(TAG, reqId + decode(184, 196, 7786) + systemProperty + result);
					return result == null ? null : new JSONObject(result);
				}
			} else {
				Logger.debug(TAG, reqId + decode(196, 235, 7321) + response.getStatusLine().getStatusCode()
						+ TextUtil.SEPARATOR + url);
			}
		} catch (ClientProtocolException e) {
			Logger.debugWithException(TAG, reqId + decode(272, 321, 9963) + url, e);
		} catch (Exception e) {
			Logger.debugWithException(TAG, reqId + decode(235, 272, 864) + url, e);
		} finally {
			// Guarded because the client is null when the method returns or fails before creating
			// it.
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}
		return null;
	}

	/**
	 * Fresh parameters for each request: a 10000 ms connect timeout, a 20000 ms socket read
	 * timeout, and a user agent from a system property.
	 */
	private HttpParams createParams() {
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 10000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 20000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		// The decoded property name may be unset, in which case null is passed as the user agent.
		HttpProtocolParams.setUserAgent(httpParameters, System.getProperty(decode(512, 522, 1754)));
		return httpParameters;
	}

	/**
	 * Replaces any earlier map and returns this, so calls can be chained.
	 */
	public JsonHttpClient setHeaders(Map<String, String> headers) {
		this.headers = headers;
		return this;
	}

	/**
	 * The XOR is true only when exactly one of GET or POST matches. For "PUT" both tests are
	 * false, false ^ false is false, the negation is true, and it throws. A verb that
	 * TextUtil.isEmpty reports empty also throws.
	 */
	private void validateRequest(String httpVerb) {
		if (TextUtil.isEmpty(httpVerb)
				|| !(Request.GET.equals(httpVerb.trim()) ^ Request.POST
						.equals(httpVerb.trim()))) {
			throw new RuntimeException(decode(522, 531, 9051) + httpVerb + decode(531, 532, 4670));
		}
	}

	/**
	 * Always false here. An override returning true switches postJson to the compressed raw body.
	 */
	public boolean shouldCompress() {
		return false;
	}
/**
 * Each decode call reads a half-open slice [start, end) of this table, and the slices used by this
 * class lie back to back.
 */
private static short[] encodedStrings = {6600, 6634, 6654, 6636, 6627, 6655, 6571, 6594, 6596, 6606, 6643, 6632,
	6638, 6651, 6655, 6626, 6628, 6629, 6571, 6626, 6629, 6571, 6632, 6628, 6629, 6653, 6638, 6649, 6655,
	6616, 6655, 6649, 6638, 6634, 6630, 6623, 6628, 6616, 6655, 6649, 6626, 6629, 6636, 6563, 6562, 2182,
	8139, 8142, 8137, 8130, 8073, 8148, 8130, 8151, 8134, 8149, 8134, 8147, 8136, 8149, 5174, 5125, 5189,
	5218, 5242, 5229, 5216, 5221, 5224, 5164, 5230, 5229, 5247, 5225, 5209, 5246, 5216, 5154, 7124, 7143,
	7049, 7051, 7066, 7124, 7118, 403, 447, 446, 420, 437, 446, 420, 509, 405, 446, 435, 447, 436, 441, 446,
	439, 4631, 4618, 4633, 4608, 1692, 1692, 1769, 1743, 1753, 1692, 1787, 1766, 1781, 1772, 1781, 1746,
	1740, 1737, 1736, 1775, 1736, 1742, 1753, 1757, 1745, 1692, 1755, 1753, 1736, 1692, 1752, 1757, 1736,
	1757, 1682, 1682, 1682, 1682, 3779, 3778, 3777, 3787, 3782, 3795, 3778, 6635, 6635, 6558, 6584, 6574,
	6635, 6530, 6565, 6573, 6567, 6570, 6591, 6574, 6585, 6530, 6565, 6587, 6590, 6591, 6552, 6591, 6585,
	6574, 6570, 6566, 6635, 6572, 6574, 6591, 6635, 6575, 6570, 6591, 6570, 6629, 6629, 6629, 6629, 7760,
	7779, 7704, 7695, 7705, 7706, 7685, 7684, 7705, 7695, 7760, 7754, 7331, 7312, 7391, 7416, 7408, 7413,
	7420, 7421, 7353, 7405, 7414, 7353, 7402, 7420, 7415, 7421, 7353, 7412, 7420, 7402, 7402, 7416, 7422,
	7420, 7351, 7353, 7370, 7405, 7416, 7405, 7404, 7402, 7386, 7414, 7421, 7420, 7353, 7332, 7353, 858,
	873, 809, 815, 805, 792, 771, 773, 784, 788, 777, 783, 782, 844, 806, 769, 777, 780, 773, 772, 832, 788,
	783, 832, 787, 773, 782, 772, 832, 781, 773, 787, 787, 769, 775, 773, 846, 9937, 9954, 9896, 9863, 9858,
	9870, 9861, 9887, 9915, 9881, 9860, 9887, 9860, 9864, 9860, 9863, 9902, 9875, 9864, 9870, 9883, 9887,
	9858, 9860, 9861, 9927, 9901, 9866, 9858, 9863, 9870, 9871, 9931, 9887, 9860, 9931, 9880, 9870, 9861,
	9871, 9931, 9862, 9870, 9880, 9880, 9866, 9868, 9870, 9925, 7549, 7502, 7438, 7432, 7426, 7487, 7460,
	7458, 7479, 7475, 7470, 7464, 7465, 7531, 7425, 7462, 7470, 7467, 7458, 7459, 7527, 7475, 7464, 7527,
	7476, 7458, 7465, 7459, 7527, 7466, 7458, 7476, 7476, 7462, 7456, 7458, 7529, 3554, 3537, 3498, 3517,
	3497, 3501, 3517, 3499, 3500, 3554, 3576, 8766, 8767, 8764, 8758, 8763, 8750, 8767, 4810, 4838, 4839,
	4861, 4844, 4839, 4861, 4772, 4812, 4839, 4842, 4838, 4845, 4832, 4839, 4846, 6904, 6900, 6901, 6895,
	6910, 6901, 6895, 6822, 4603, 4599, 4598, 4588, 4605, 4598, 4588, 2577, 2576, 2562, 2665, 2684, 9561,
	9578, 9489, 9478, 9488, 9491, 9484, 9485, 9488, 9478, 9561, 9539, 5861, 5846, 5785, 5822, 5814, 5811,
	5818, 5819, 5887, 5803, 5808, 5887, 5804, 5818, 5809, 5819, 5887, 5810, 5818, 5804, 5804, 5822, 5816,
	5818, 5873, 5887, 5772, 5803, 5822, 5803, 5802, 5804, 5788, 5808, 5819, 5818, 5887, 5858, 5887, 6347,
	6392, 6322, 6301, 6296, 6292, 6303, 6277, 6305, 6275, 6302, 6277, 6302, 6290, 6302, 6301, 6324, 6281,
	6290, 6292, 6273, 6277, 6296, 6302, 6303, 6365, 6327, 6288, 6296, 6301, 6292, 6293, 6353, 6277, 6302,
	6353, 6274, 6292, 6303, 6293, 6353, 6300, 6292, 6274, 6274, 6288, 6294, 6292, 6367, 1714, 1710, 1710,
	1706, 1780, 1723, 1725, 1727, 1716, 1710, -17961, -22374, -22356, 20249, 18146, 31828, 31338, -20866,
	8960, 4707, 981, 1010, 1002, 1011, 1023, 1021, 1000, 1013, 1011, 1010, 968, 1021, 1006, 1019, 1017,
	1000, 985, 996, 1023, 1017, 1004, 1000, 1013, 1011, 1010, 3077, 3104, 3104, 3113, 3115, 3117, 3104,
	3085, 3119, 3119, 3113, 3135, 3135, 3081, 3124, 3119, 3113, 3132, 3128, 3109, 3107, 3106, 9611, 9644,
	9649, 9654, 9635, 9644, 9654, 9643, 9635, 9654, 9643, 9645, 9644, 9607, 9658, 9633, 9639, 9650, 9654,
	9643, 9645, 9644, 3702, 3667, 3667, 3674, 3672, 3678, 3667, 3710, 3661, 3672, 3658, 3666, 3674, 3665,
	3659, 3706, 3655, 3676, 3674, 3663, 3659, 3670, 3664, 3665, 6005, 5972, 5992, 5966, 5976, 5971, 6006,
	5982, 5967, 5971, 5972, 5983, 6014, 5955, 5976, 5982, 5963, 5967, 5970, 5972, 5973, 6511, 6489, 6495,
	6473, 6478, 6485, 6472, 6469, 6521, 6468, 6495, 6489, 6476, 6472, 6485, 6483, 6482};
	/**
	 * Builds end - start chars, each a table entry XORed with key and cut to 16 bits by the char
	 * cast, so negative entries also map to a char. For example, start 0 and end 45 yield a
	 * 45-character string. If start equals end, it returns an empty string.
	 */
	private static String decode(int start, int end, int key) {
		char[] rv = new char[end - start];
		for(int i = 0; i < end - start; i++) {
			rv[i] = (char) (encodedStrings [start + i] ^ key);
		}
		return new String(rv);
	}
}
