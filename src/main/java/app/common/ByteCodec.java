/*
 * Static compression helper: the text is encoded in the named charset and written through a
 * deflating stream into an in-memory buffer. An unknown charset name throws
 * UnsupportedEncodingException, which is an IOException.
 */
package app.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;

public final class ByteCodec {
	private ByteCodec() {
	}

	/** Deflates the text's bytes in the given charset: InflaterInputStream reads them back. */
	public static byte[] compress(String text, String charset) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (DeflaterOutputStream deflater = new DeflaterOutputStream(out)) {
			deflater.write(text.getBytes(charset));
		}
		// The try block closes the deflater, which writes the end of the stream, so the buffer is
		// complete only here.
		return out.toByteArray();
	}
}
