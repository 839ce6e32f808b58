/*
 * Checked exception that carries a numeric error code alongside the message; both are returned
 * unchanged by the getters.
 */
package cn.selrilor.common.http;

public class ApiException extends Exception {

	private int code;
	private String message;

	public ApiException(int code, String message) {
		super(message);
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	@Override
	public String getMessage() {
		return message;
	}

}
