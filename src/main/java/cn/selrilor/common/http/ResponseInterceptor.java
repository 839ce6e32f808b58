/*
 * Checks each response and, when the entity's Content-Encoding lists gzip, swaps the entity for a
 * fully unpacked copy held in memory. Responses with no entity or no encoding header pass through
 * unchanged.
 */
package cn.selrilor.common.http;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * gzip 压缩的响应体经 GzipResponseEntity 解压后换上
 */
class ResponseInterceptor implements HttpResponseInterceptor {

	final HttpManager manager;

	ResponseInterceptor(HttpManager manager) {
		this.manager = manager;
	}

	@Override
	public void process(HttpResponse response, HttpContext context) throws IOException {
		HttpEntity entity = response.getEntity();
		// Responses without a body have no entity to unwrap.
		if (entity == null) {
			return;
		}
		Header encoding = entity.getContentEncoding();
		if (encoding != null) {
			// A header may list several codings, such as "deflate, gzip"; each element's name is
			// compared without regard to case.
			for (HeaderElement element : encoding.getElements()) {
				if (element.getName().equalsIgnoreCase("gzip")) {
					// The body is unpacked here in full: httpclient 4.5 buffers an entity through writeTo
					// and consumes it again afterwards, which the wrapper (getContent only) does not support.
					ByteArrayEntity unpacked = new ByteArrayEntity(EntityUtils.toByteArray(new GzipResponseEntity(entity)));
					// The content type is carried over. The new entity has no Content-Encoding, so
					// the body is not unpacked a second time.
					unpacked.setContentType(entity.getContentType());
					response.setEntity(unpacked);
					// Stop at the first gzip element so the entity is replaced only once.
					break;
				}
			}
		}
	}
}
