/*
 * Builds the same form with both RequestParams classes: a text field, a typed stream and a file.
 * Each resulting entity goes through one shared checker. check reads the boundary from the
 * Content-Type header, writes the entity into memory, and then asserts the part headers, the part
 * bodies, the single closing delimiter and the declared length against that text.
 */
package cn.selrilor.common.request.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.http.HttpEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The multipart body both RequestParams build when a stream is added (http: addTextPart/addFilePart,
 * request: addPart): boundary, text part, file parts with name and type, one closing boundary, matching length.
 */
@RunWith(RobolectricTestRunner.class)
public class MultipartEntityTest {

	@Test
	public void bothRequestParamsWriteAWellFormedBody() throws Exception {
		// createTempFile adds random characters to the name, so the expected filename is passed to
		// check from file.getName() and not written out.
		File file = File.createTempFile("avatar", ".jpg");
		Files.write(file.toPath(), "JPEGDATA".getBytes(StandardCharsets.UTF_8));

		cn.selrilor.common.http.RequestParams http = new cn.selrilor.common.http.RequestParams();
		http.putString("uid", "1001");
		http.putTypedStream("icon", new ByteArrayInputStream(bytes("PNGDATA")), "a.png", "image/png");
		// putFile is given no content type, and check expects application/octet-stream for this
		// part.
		http.putFile("avatar", file);
		check(http.toHttpEntity(), file.getName());

		cn.selrilor.common.request.RequestParams request = new cn.selrilor.common.request.RequestParams();
		request.put("uid", "1001");
		request.putStream("icon", new ByteArrayInputStream(bytes("PNGDATA")), "a.png", "image/png");
		request.putFile("avatar", file);
		check(request.toHttpEntity(), file.getName());
	}

	private static void check(HttpEntity entity, String fileName) throws Exception {
		String type = entity.getContentType().getValue();
		assertTrue(type, type.startsWith("multipart/form-data; boundary="));
		// "boundary=" is 9 characters long, so the substring is the bare boundary value; for
		// "multipart/form-data; boundary=XYZ" the delimiter becomes "--XYZ".
		String b = "--" + type.substring(type.indexOf("boundary=") + 9);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		entity.writeTo(out);
		String body = out.toString("UTF-8");
		// The declared content length must match the exact number of bytes that writeTo produced.
		assertEquals(out.size(), entity.getContentLength());

		assertTrue(body, body.startsWith(b + "\r\n"));
		assertTrue(body, body.contains(b + "\r\nContent-Disposition: form-data; name=\"uid\"\r\n"));
		// A part's value follows the blank line that ends its headers and comes before a CRLF and
		// the next delimiter.
		assertTrue(body, body.contains("\r\n\r\n1001\r\n" + b));
		assertTrue(body, body.contains("Content-Disposition: form-data; name=\"icon\"; filename=\"a.png\"\r\n"
				+ "Content-Type: image/png\r\n"));
		assertTrue(body, body.contains("\r\n\r\nPNGDATA\r\n" + b));
		assertTrue(body, body.contains("Content-Disposition: form-data; name=\"avatar\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/octet-stream\r\n"));
		assertTrue(body, body.contains("\r\n\r\nJPEGDATA\r\n" + b));
		assertTrue(body, body.endsWith("\r\n" + b + "--\r\n"));
		// The first and last positions of the closing delimiter are the same, so it occurs exactly
		// once.
		assertEquals(body, body.indexOf(b + "--"), body.lastIndexOf(b + "--"));
		// Three parts give three opening delimiters and one closing delimiter. Splitting with
		// limit -1 keeps the empty text before the first delimiter and the trailing "--\r\n", so
		// there are 5 pieces.
		assertEquals(5, body.split(b, -1).length);
	}

	private static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}
}
