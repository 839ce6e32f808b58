/*
 * Builds a multipart/form-data body in a byte buffer. Each add method appends one part: a boundary
 * line, its headers, a blank line, the content and a CRLF. The random boundary is fixed in the
 * constructor and also written into the Content-Type header. Stream parts copy their input and
 * close it right away. Each reading method appends the end boundary first, so every part must be
 * added before the entity is read.
 */
package cn.selrilor.common.request.client;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Random;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * multipart/form-data 请求体。各部分在加入时就写入内存，所以请求体可重复读取、长度已知。
 * 结束分隔符在最后一个部分加入时（isLast）或第一次读取请求体时写入。
 */
public class MultipartEntity extends AbstractHttpEntity {

	private static final String CHARSET = "UTF-8";
	private static final String LINE_END = "\r\n";
	private static final String DEFAULT_TYPE = "application/octet-stream";
	/**
	 * Boundary alphabet of dash, underscore, digits and letters, all of which are allowed in a
	 * multipart boundary.
	 */
	private static final char[] BOUNDARY_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
			.toCharArray();

	private final String boundary;
	private final ByteArrayOutputStream body = new ByteArrayOutputStream();
	private boolean closed = false;

	public MultipartEntity() {
		StringBuilder sb = new StringBuilder();
		Random random = new Random();
		// Thirty random characters make a clash with file data unlikely; the boundary is not
		// checked against the content.
		for (int i = 0; i < 30; i++) {
			sb.append(BOUNDARY_CHARS[random.nextInt(BOUNDARY_CHARS.length)]);
		}
		boundary = sb.toString();
		setContentType("multipart/form-data; boundary=" + boundary);
	}

	/** 文本部分 */
	public void addPart(String key, String value) {
		// Example for key "a" and value "b": the boundary line, the disposition line, the
		// text/plain line, an empty line, then b, each line ending in CRLF.
		write("--" + boundary + LINE_END);
		write("Content-Disposition: form-data; name=\"" + key + "\"" + LINE_END);
		write("Content-Type: text/plain; charset=" + CHARSET + LINE_END + LINE_END);
		// The text is encoded as UTF-8, which matches the charset declared in the part header.
		write(value);
		write(LINE_END);
	}

	/** 文件部分 */
	public void addPart(String key, InputStream in, String contentType, String fileName, boolean isLast) {
		writeStreamPart(key, in, fileName, contentType, isLast);
	}

	/** 没有文件名的数据部分 */
	public void addPart(String key, InputStream in, String contentType, boolean isLast) {
		writeStreamPart(key, in, null, contentType, isLast);
	}

	public void addTextPart(String key, String value) {
		addPart(key, value);
	}

	public void addFilePart(String key, InputStream in, String fileName, String contentType, boolean isLast) {
		writeStreamPart(key, in, fileName, contentType, isLast);
	}

	public void addFilePart(String key, InputStream in, String fileName, boolean isLast) {
		writeStreamPart(key, in, fileName, DEFAULT_TYPE, isLast);
	}

	private void writeStreamPart(String key, InputStream in, String fileName, String contentType,
			boolean isLast) {
		write("--" + boundary + LINE_END);
		write("Content-Disposition: form-data; name=\"" + key + "\""
				+ (fileName != null ? "; filename=\"" + fileName + "\"" : "") + LINE_END);
		// A null type falls back to application/octet-stream.
		write("Content-Type: " + (contentType != null ? contentType : DEFAULT_TYPE) + LINE_END);
		write("Content-Transfer-Encoding: binary" + LINE_END + LINE_END);
		try {
			byte[] buffer = new byte[4096];
			int len;
			// The whole stream is copied into memory, so the body grows by the full size of each
			// file added.
			while ((len = in.read(buffer)) != -1) {
				body.write(buffer, 0, len);
			}
		} catch (IOException e) {
			// A read error leaves a partly written part in the body and reaches the caller as an
			// unchecked exception.
			throw new IllegalStateException(e);
		} finally {
			try {
				// The input stream is closed in every case, so callers cannot read it again
				// afterwards.
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		write(LINE_END);
		if (isLast) {
			close();
		}
	}

	private void write(String text) {
		try {
			body.write(text.getBytes(CHARSET));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 写入结束分隔符，只写一次 */
	private void close() {
		// The flag keeps repeated reads and isLast calls from appending the end boundary more than
		// once.
		if (!closed) {
			write("--" + boundary + "--" + LINE_END);
			closed = true;
		}
	}

	@Override
	public boolean isRepeatable() {
		// Repeatable because every read serves the same buffered bytes.
		return true;
	}

	@Override
	public long getContentLength() {
		// The end boundary is written first so that the reported length includes it.
		close();
		return body.size();
	}

	@Override
	public InputStream getContent() {
		close();
		// Each call returns a new stream over a copy of the buffer.
		return new ByteArrayInputStream(body.toByteArray());
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		close();
		body.writeTo(out);
	}

	@Override
	public boolean isStreaming() {
		// Not streaming, because the content is a byte buffer with nothing held open to consume.
		return false;
	}
}
