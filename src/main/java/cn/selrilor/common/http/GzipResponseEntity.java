/*
 * Wraps an HTTP entity so that its body is read through a GZIP decompressor.
 */
package cn.selrilor.common.http;

import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

class GzipResponseEntity extends HttpEntityWrapper {

	public GzipResponseEntity(HttpEntity entity) {
		super(entity);
	}

	@Override
	public InputStream getContent() {
		try {
			return new GZIPInputStream(wrappedEntity.getContent());
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public long getContentLength() {
		// The decompressed size is unknown, so -1 reports the length as unknown.
		return -1;
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable t) throws T {
		// Rethrows any Throwable without declaring it, since this getContent() override declares
		// no checked exceptions.
		throw (T) t;
	}
}
