/*
 * Request kinds for HttpRequester: GET and DELETE carry parameters in the URL, POST in the body.
 */
package cn.selrilor.common.request.client;

public enum HttpMethod {
	GET, POST, DELETE;
}
