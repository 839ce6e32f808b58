/*
 * Holds one stream to upload, with an optional file name and content type. openStream returns the
 * stored stream object itself, not a new one.
 */
package cn.selrilor.common.http;

import java.io.InputStream;

/**
 * 上传的流参数：流、文件名、内容类型（后两项可为 null）
 */
class FileParam {

	final InputStream stream;
	final String fileName;
	final String contentType;

	FileParam(InputStream stream, String fileName, String contentType) {
		this.stream = stream;
		this.fileName = fileName;
		this.contentType = contentType;
	}

	InputStream openStream() {
		return stream;
	}
}
