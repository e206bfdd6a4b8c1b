/*
 * Tests JsonHttpClient against an in-process JDK HttpServer on a free local port. The server
 * echoes each request back as JSON, so the asserts see the verb, query, header and body the client
 * sent. Special paths make the server compress its reply, send plain text or answer with status
 * 500. The cases cover GET and POST encoding, compressed replies and bodies, and the null result
 * the client gives on a failed call. A verb other than GET or POST throws instead.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
public class JsonHttpClientTest {
	/** A reply as the caller defines it: what the server received. */
	public static class Echo extends Result {
		public final String method;
		public final String query;
		public final String token;
		public final String body;

		/**
		 * method and body must be present in the reply. query and token are read leniently, so a
		 * missing key becomes an empty string.
		 */
		public Echo(JSONObject json) throws JSONException {
			super(json);
			method = json.getString("method");
			query = json.optString("query");
			token = json.optString("token");
			body = json.getString("body");
		}
	}

	private HttpServer server;
	private String base;
	private final Map<String, String> params = new LinkedHashMap<>();

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port, and base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every path goes to answer, which tells the cases apart by path.
		server.createContext("/", this::answer);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// A LinkedHashMap keeps name before n, so the expected query is name=a+b&n=1, and the
		// space checks URL encoding.
		params.put("name", "a b");
		params.put("n", "1");
	}

	@After
	public void stopServer() {
		// A delay of 0 stops the server at once and frees the port.
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		// Inflates bodies the client marked as deflated, so an echoed body compares as plain text.
		if ("deflate".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
			in = new InflaterInputStream(in);
		}
		String path = exchange.getRequestURI().getPath();
		String reply = "not json";
		// /text answers something that is not JSON, while every other path echoes.
		if (!path.equals("/text")) {
			// quote writes a null query or header as an empty string, which Echo then reads.
			reply = "{\"method\":" + JSONObject.quote(exchange.getRequestMethod()) + ",\"query\":"
					+ JSONObject.quote(exchange.getRequestURI().getRawQuery()) + ",\"token\":"
					+ JSONObject.quote(exchange.getRequestHeaders().getFirst("X-Token")) + ",\"body\":"
					+ JSONObject.quote(new String(in.readAllBytes(), "UTF-8")) + "}";
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		OutputStream out = bytes;
		// For /gzip and /deflate, the reply is compressed and labelled with the path's name as
		// Content-Encoding, so the client has to decode it by header.
		if (path.equals("/gzip") || path.equals("/deflate")) {
			exchange.getResponseHeaders().add("Content-Encoding", path.substring(1));
			out = path.equals("/gzip") ? new GZIPOutputStream(bytes) : new DeflaterOutputStream(bytes);
		}
		out.write(reply.getBytes("UTF-8"));
		// Closing finishes any compressed stream, so bytes.size() is final before it goes into the
		// headers as the length.
		out.close();
		// /status sends a valid JSON body with status 500, so a null result there comes from the
		// status alone.
		exchange.sendResponseHeaders(path.equals("/status") ? 500 : 200, bytes.size());
		exchange.getResponseBody().write(bytes.toByteArray());
		exchange.close();
	}

	@Test
	public void getsAndPostsJson() throws Exception {
		// setHeaders returns the client for chaining, and the header reaches the server as
		// X-Token.
		Echo got = new JsonHttpClient().setHeaders(Map.of("X-Token", "t1"))
				.execute2(new Request(Request.GET, base + "/echo", params), Echo.class);
		assertEquals("GET", got.method);
		// GET puts the parameters into the query in map order, with the space encoded as a plus
		// sign.
		assertEquals("name=a+b&n=1", got.query);
		assertEquals("t1", got.token);

		Echo posted = new JsonHttpClient().execute2(new Request(Request.POST, base + "/echo", params), Echo.class);
		assertEquals("POST", posted.method);
		// The POST body is a single form field whose value is the URL-encoded JSON of the
		// parameters. Only the value after '=' is checked.
		String[] field = posted.body.split("=");
		assertEquals(2, field.length);
		assertEquals(new JSONObject(params).toString(), URLDecoder.decode(field[1], "UTF-8"));
	}

	@Test
	public void readsCompressedRepliesAndSendsCompressedBodies() {
		JsonHttpClient client = new JsonHttpClient();
		// The parameters are empty, so the query comes only from the address. Reading it back
		// proves the gzip reply was decoded.
		assertEquals("n=1", client.execute2(new Request(Request.GET, base + "/gzip?n=1", Map.of()), Echo.class).query);
		assertEquals("n=2", client.execute2(new Request(Request.GET, base + "/deflate?n=2", Map.of()), Echo.class).query);

		// Overriding shouldCompress sends the body deflated. answer inflates it only because the
		// client labels it with Content-Encoding deflate.
		JsonHttpClient compressing = new JsonHttpClient() {
			@Override
			public boolean shouldCompress() {
				return true;
			}
		};
		Echo posted = compressing.execute2(new Request(Request.POST, base + "/deflate", params), Echo.class);
		// The compressed body must end with the JSON text itself, not a URL-encoded form of it.
		assertTrue(posted.body.endsWith(new JSONObject(params).toString()));
	}

	@Test
	public void failuresGiveNullAndOtherVerbsThrow() throws IOException {
		JsonHttpClient client = new JsonHttpClient();
		// A 500 status gives null even though the body is valid JSON.
		assertNull(client.execute2(new Request(Request.GET, base + "/status", params), Echo.class));
		assertNull(client.execute2(new Request(Request.POST, base + "/status", params), Echo.class));
		// A 200 reply that is not JSON also gives null.
		assertNull(client.execute2(new Request(Request.GET, base + "/text", params), Echo.class));
		// With the server stopped, the connection fails, and that gives null rather than an
		// exception.
		server.stop(0);
		assertNull(client.execute2(new Request(Request.POST, base + "/echo", params), Echo.class));
		// An unsupported verb ends in an exception, unlike the failures above, which give null.
		assertThrows(RuntimeException.class,
				() -> client.execute2(new Request("PUT", base + "/echo", params), Echo.class));
	}
}
