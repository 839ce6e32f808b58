/*
 * Wraps a response entity so reading it yields gzip-decompressed bytes; each getContent call opens
 * a new GZIPInputStream over the wrapped stream.
 */
package cn.selrilor.common.request.client;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

class GzipHttpEntity extends HttpEntityWrapper {

	/**
	 * Creates a new {@link GzipHttpEntity} wrapping the specified
	 * {@link HttpEntity}
	 */
	public GzipHttpEntity(HttpEntity wrapped) {
		super(wrapped);
	}

	@Override
	public InputStream getContent() {
		try {
			return new GZIPInputStream(wrappedEntity.getContent());
		} catch (IOException e) {
			// An IOException from reading the gzip header is rethrown unchanged, though getContent
			// declares none.
			throw sneakyThrow(e);
		}
	}

	@Override
	public long getContentLength() {
		// -1 marks the length as unknown, because the wrapped length is the compressed size.
		return -1;
	}

	// 抛出未声明的受检异常
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow(
			Throwable throwable) throws E {
		throw (E) throwable;
	}

}
