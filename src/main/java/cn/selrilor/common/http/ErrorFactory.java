/*
 * Static factories build ApiException values that pair a fixed numeric code with a preset Chinese
 * message, so each kind of failure is reported with the same code everywhere.
 */
package cn.selrilor.common.http;

import java.text.MessageFormat;

public class ErrorFactory {
    public static ApiException networkTimeoutError() {
        return new ApiException(1016, "网络连接超时，请稍后再试");
    }

    public static ApiException serverError(int errorCode, String errorMsg) {

        // The code is the caller's errorCode, and the message embeds it through String.valueOf, so
        // MessageFormat inserts the digits as a plain string without number grouping.
        return new ApiException(errorCode, MessageFormat.format(
                "错误代码{0}，异常信息{1}", String.valueOf(errorCode), ""));
    }

    public static ApiException customError(String msg) {
        return new ApiException(1018, msg);
    }

    public static ApiException noResponseError() {
        return new ApiException(1015, "服务器无响应");
    }

    public static ApiException dataError() {
        return new ApiException(1000, "网络数据异常，请重试");
    }

    public static ApiException domainNotFoundError() {
        return new ApiException(1017, "域名不存在,请检查访问域名");
    }
}
