package cn.selrilor.common.request.client;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * gzip 压缩的响应体换成解压的 GzipHttpEntity
 */
class ResponseInterceptor implements HttpResponseInterceptor {

	final HttpRequester requester;

	ResponseInterceptor(HttpRequester requester) {
		this.requester = requester;
	}

	@Override
	public void process(HttpResponse response, HttpContext context) {
		HttpEntity entity = response.getEntity();
		if (entity == null) {
			return;
		}
		Header encoding = entity.getContentEncoding();
		if (encoding != null) {
			for (HeaderElement element : encoding.getElements()) {
				if (element.getName().equalsIgnoreCase("gzip")) {
					response.setEntity(new GzipHttpEntity(entity));
					break;
				}
			}
		}
	}
}
