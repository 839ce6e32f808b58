/*
 * Fixes the order of steps a single request goes through and turns its outcome into
 * ResponseHandler messages. Subclasses supply createResponse(), parseBody() and validate(), and
 * may override the onStart, onError, onResult and cacheResponse hooks. validate() reports failures
 * through the shared errorMessage and errorCode fields, which run() reads right after calling it.
 */
package cn.selrilor.common.http;

import org.apache.http.HttpStatus;

import cn.selrilor.common.config.ServerUrls;

/**
 * 
 * 请求结果回调基类
 * @param <T>
 * 
 */
public abstract class BaseRequestTask<T>
    implements Runnable
{
    /** 错误消息 */
    protected String errorMessage;

    /** 错误码 */
    protected int errorCode = -1;

    protected ResponseHandler<T> responseHandler;

    public BaseRequestTask(ResponseHandler<T> responseHandler)
    {
        this.responseHandler = responseHandler;
    }

    /**
     * 创建请求结果
     */
    abstract protected RequestTask createResponse();

    abstract protected boolean validate(T result);

    public abstract T parseBody(String body);

    /**
     * 是否为需要切换服务器的 code
     * @param code
     */
    private boolean isRetryableCode(int code)
    {
        // In run(), a failed request with status 1015 or 1017 calls ServerUrls.enableTestServer().
        return code == 1017 || code == 1015;
    }

    /**
     * 开始回调
     */
    public void onStart()
    {

    }

    /**
     * 结果回调
     * @param result
     */
    public void onResult(RequestTask result)
    {

    }

    /**
     * 请求错误回调
     * @param errorCode
     * @param errorMessage
     */
    public void onError(int errorCode, String errorMessage)
    {

    }

    /**
     * 缓存响应
     * @param op 请求配置
     * @param result 请求结果
     * @param url 请求地址
     * @param params 请求参数
     */
    public void cacheResponse(RequestConfig op, RequestTask result, String url, RequestParams params)
    {

    }

    /**
     * 执行请求
     */
    @Override
    public void run()
    {
        // The local onStart() hook runs before the handler's start message, and onResult() and
        // sendEnd() run last, after success or error has been sent.
        onStart();
        this.responseHandler.sendStart();

        RequestTask taskResult = createResponse();
        int statusCode = taskResult.getStatusCode();
        // RequestTask carries the response body, or the error text, in its url field.
        String body = taskResult.getUrl();
        boolean parseSuccess = false;
        int error_code = 0;
        if (statusCode == HttpStatus.SC_OK) {
            try {
                T validatedResult = parseBody(body);
                if (validate(validatedResult)) {
                    // 发送成功消息
                    responseHandler.sendSuccess(validatedResult);
                    parseSuccess = true;
                }
                // These lines also run after a success; parseSuccess keeps their values from being
                // used.
                error_code = this.errorCode;
                body = errorMessage;
            } catch (Exception e) {
                body = e.getMessage();
            }
        }
        // This branch covers non-200 statuses, parse exceptions and failed validation. For a
        // non-200 status, error_code stays 0 and body holds the text set by HttpManager.
        if (!parseSuccess) {
            if (isRetryableCode(statusCode)) {
                ServerUrls.enableTestServer();
            }

            // 999 转为结束，1016 转为重试
            if (statusCode == 999) {
                // HttpManager sets 999 when there is no network. error_code 3 makes dispatchError
                // send a finish message instead of a failure, and 2 sends a retry. A validated
                // response whose res code is 2 or 3 takes the same paths.
                error_code = 3;
            } else if (statusCode == 1016) {
                error_code = 2;
            }

            // error_code picks the dispatch branch, while this.errorCode (-1 unless validate() set
            // it) is passed on as the failure status.
            onError(error_code, body);
            // 处理错误消息
            responseHandler.dispatchError(error_code, this.errorCode, body);
        }

        onResult(taskResult);
        responseHandler.sendEnd();
    }

}
