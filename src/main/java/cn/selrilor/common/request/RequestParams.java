/*
 * Collects text fields and stream fields for an HTTP request and turns them into a request body or
 * a query string. toHttpEntity builds a multipart body when any stream was added and a UTF-8
 * URL-encoded form otherwise. toEncodedString gives an encoded query string and toString a
 * readable form with streams shown as FILE. Output follows the maps' iteration order, not the
 * order of the put calls.
 */
package cn.selrilor.common.request;

import cn.selrilor.common.request.client.MultipartEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {
	private static String CHARSET = "UTF-8";
	/**
	 * ConcurrentHashMap rejects null keys and values, which is why the put methods drop nulls
	 * first.
	 */
	protected ConcurrentHashMap<String, String> params;

	protected ConcurrentHashMap<String, FileParam> fileParams;

	public RequestParams() {
		initMaps();
	}

	private void initMaps() {
		params = new ConcurrentHashMap<String, String>();

		fileParams = new ConcurrentHashMap<String, FileParam>();

	}

	public HttpEntity toHttpEntity() {
		HttpEntity entity = null;

		// A single stream switches the whole body to multipart, with the text fields sent as plain
		// parts.
		if (!fileParams.isEmpty()) {
			MultipartEntity multipartEntity = new MultipartEntity();

			for (java.util.Map.Entry<String, String> entry : params.entrySet()) {
				multipartEntity.addPart(entry.getKey(), entry.getValue());
			}

			int currentIndex = 0;
			int lastIndex = fileParams.entrySet().size() - 1;

			for (java.util.Map.Entry<String, FileParam> entry : fileParams
					.entrySet()) {
				FileParam fileParam = entry.getValue();
				// Entries with a null contentType add no part but still advance the index.
				if (fileParam.contentType != null) {
					if (fileParam.fileName != null) {
						multipartEntity.addPart(entry.getKey(),
								fileParam.getStream(), fileParam.contentType,
								fileParam.fileName, currentIndex == lastIndex);
					} else {
						multipartEntity.addPart(entry.getKey(),
								fileParam.getStream(), fileParam.contentType,
								currentIndex == lastIndex);
					}
				}
				currentIndex++;
			}
			entity = multipartEntity;
		} else {
			try {
				// If UTF-8 is reported unsupported, the exception is printed and null is returned.
				entity = new UrlEncodedFormEntity(toNameValuePairs(), CHARSET);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return entity;
	}

	public void putFile(String key, File file) throws FileNotFoundException {
		// The file is opened right away, so a missing file throws here rather than at send time.
		putStream(key, new FileInputStream(file), file.getName());
	}

	public void putStream(String key, InputStream inputStream, String fileName) {
		putStream(key, inputStream, fileName, null);
	}

	public void putStream(String key, InputStream inputStream, String fileName,
			String contentType) {

		if (key != null && inputStream != null)
			fileParams.put(key, new FileParam(inputStream, fileName,
					contentType));

	}

	public void put(String key, String value) {
		if (key != null && value != null) {
			// A repeated key replaces the earlier value.
			params.put(key, value);
		}
	}

	protected List<BasicNameValuePair> toNameValuePairs() {
		List<BasicNameValuePair> nameValuePairs = new LinkedList<BasicNameValuePair>();

		for (java.util.Map.Entry<String, String> entry : params.entrySet()) {
			nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry
					.getValue()));
		}

		return nameValuePairs;
	}

	public String toEncodedString() {
		StringBuilder result = new StringBuilder();
		for (java.util.Map.Entry<String, String> entry : params.entrySet()) {
			if (result.length() > 0)
				result.append("&");
			try {
				// Only values are encoded, so put("q","a b") gives "q=a+b", while keys go in raw.
				result.append(entry.getKey() + "="
						+ URLEncoder.encode(entry.getValue(), CHARSET));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return result.toString();
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		for (java.util.Map.Entry<String, String> entry : params.entrySet()) {
			if (result.length() > 0)
				result.append("&");

			result.append(entry.getKey());
			result.append("=");
			// Values are not encoded here.
			result.append(entry.getValue());
		}

		for (java.util.Map.Entry<String, FileParam> entry : fileParams
				.entrySet()) {
			if (result.length() > 0)
				result.append("&");

			result.append(entry.getKey());
			result.append("=");
			result.append("FILE");
		}

		return result.toString();
	}

}
