/*
 * Value holder for one upload stream with its file name and a content type. After construction the
 * content type is never null.
 */
package cn.selrilor.common.request;

import java.io.InputStream;

/**
 * 上传的文件参数
 */
class FileParam {

	final InputStream stream;
	final String fileName;
	final String contentType;

	FileParam(InputStream stream, String fileName, String contentType) {
		this.stream = stream;
		this.fileName = fileName;
		// toHttpEntity leaves out streams without a content type, so an untyped stream (putFile,
		// putStream) is sent as binary data.
		this.contentType = contentType != null ? contentType : "application/octet-stream";
	}

	/**
	 * Returns the stored stream itself, so whichever part reads it first consumes it.
	 */
	InputStream getStream() {
		return stream;
	}
}
