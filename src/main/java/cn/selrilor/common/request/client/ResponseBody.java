/*
 * Holds a reply's entity and turns it into text once, on the first getContent call, caching the
 * result.
 */
package cn.selrilor.common.request.client;

import cn.selrilor.common.http.ErrorFactory;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

public class ResponseBody {
	private String charset;
	private String content;
	private HttpEntity entity;
	private int statusCode;

	public String getContent() {
		// Buffers the entity and decodes it with charset, then strips a leading byte order mark. A
		// ParseException leaves content null, so the next call tries again; an IOException becomes
		// ErrorFactory.dataError.
		if (content == null && entity != null) {
			try {
				content = stripPrefix(EntityUtils.toString(
						new BufferedHttpEntity(entity), charset));
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				throw sneakyThrow(ErrorFactory.dataError());
			}
		}
		return content;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public void setEntity(HttpEntity entity) {
		this.entity = entity;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * A string starting with U+FEFF loses that one character; null and other strings pass through
	 * unchanged.
	 */
	public static String stripPrefix(String result) {
		return (result != null && result.startsWith("\uFEFF")) ? result.substring(1)
				: result;
	}

	// 抛出未声明的受检异常
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow(
			Throwable throwable) throws E {
		throw (E) throwable;
	}

}
