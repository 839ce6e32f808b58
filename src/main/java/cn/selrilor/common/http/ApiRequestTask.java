/*
 * Runs one API call on a worker thread and adds UI feedback and result checking on top of the
 * BaseRequestTask flow. configure() must be called before run(), because it stores the url, tag,
 * params, config and response class that createResponse(), parseBody() and the callbacks read. The
 * base run() calls onStart(), which may show a loading dialog, then HttpManager.performRequest(),
 * then parseBody() and validate(), and finally onError() and onResult(). Dialog and toast work is
 * posted to the Activity's UI thread through small Runnable classes that read the package-visible
 * context, loadingDialog and config fields, so this task and those classes share that state.
 */
package cn.selrilor.common.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.selrilor.common.util.JsonUtils;
import cn.selrilor.common.util.Logger;
import cn.selrilor.market.proxy.response.BaseResponse;
import cn.selrilor.market.view.CustomDialog;

/**
 * 
 * API 请求任务
 * @param <T>
 * 
 */
public class ApiRequestTask<T>
    extends BaseRequestTask<T>
{
    /** 页面上下文 */
    Context context;

    /** 加载状态弹出框 */
    CustomDialog loadingDialog;

    /** 请求配置 */
    RequestConfig config;

    /** 协议 ID */
    private String tag;

    private String url;

    private Class<T> responseClass;

    private RequestParams params;

    public ApiRequestTask(Context context, ResponseHandler<T> responseHandler)
    {
        super(responseHandler);
        this.context = context;
    }

    /**
     * 显示 toast 提示
     * @param msg
     */
    private void showToast(final String msg)
    {
        // Only an Activity offers runOnUiThread, so with any other Context the toast is skipped
        // without notice.
        if (context instanceof Activity) {
            ((Activity)context).runOnUiThread(new ToastRunnable(ApiRequestTask.this, msg));
        }
    }

    /** 取消加载状态弹出框 */
    private void dismissLoading()
    {
        // Dismissal must be posted to the UI thread because this is reached from run() on the
        // executor thread; showLoading has the same Activity requirement.
        if (context instanceof Activity) {
            ((Activity)context).runOnUiThread(new DismissLoadingRunnable(ApiRequestTask.this));
        }
    }

    /** 显示加载状态弹出框 */
    private void showLoading(final String msg)
    {
        if (context instanceof Activity) {
            ((Activity)context).runOnUiThread(new ShowLoadingRunnable(ApiRequestTask.this, msg));
        }
    }

    /**
     * json 解析
     * @param result
     * @param clz
     */
    private <V> V parseJson(String result, Class<V> clz)
    {
        // A null or empty body gives null, which validate() then rejects through its
        // non-BaseResponse branch and logs as "null".
        return !TextUtils.isEmpty(result) ? JsonUtils.fromJson(result, clz) : null;
    }

    /**
     * 缓存数据
     * @param op 请求配置
     * @param result 请求结果
     * @param url 请求地址
     * @param params 请求参数
     */
    public void cacheResponse(RequestConfig op, RequestTask result, String url, RequestParams params)
    {
        if (result != null) {
            if (op != null) {
                // 如果不是缓存
                if (!(result.isFromCache()) && result.getStatusCode() == 200 && op.isShowProgress()) {
                    // The body travels in the task's url field and is saved under the config's
                    // cache dir, keyed by url and params; a cache hit is never saved again.
                    FileCache.save(op.getCacheDir(), result.getUrl(), url, params);
                }
            }
        }
        // 关闭加载框
        if (op != null)
            if (op.isForceRefresh()) {
                // Closes the dialog that onStart() opened under the same isForceRefresh()
                // condition, so opening and closing stay paired.
                dismissLoading();
            }
    }

    @Override
    public void onResult(RequestTask result)
    {
        super.onResult(result);
        // Runs after the handler's success or error message has been sent and just before
        // sendEnd().
        cacheResponse(config, result, url, params);
    }

    @Override
    public T parseBody(String body)
    {
        // Exceptions thrown while parsing are caught in BaseRequestTask.run(), and their message
        // becomes the error text.
        return parseJson(body, responseClass);
    }

    @Override
    public void onError(int errorCode, String error)
    {
        super.onError(errorCode, error);
        if (config != null) {
            // 异步下，显示消息
            if (config.isAsyncMode()) {
                // The toast shows the same text that is passed on to the handler's dispatchError()
                // right after this returns.
                showToast(error);
            }
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        if (config != null) {
            // 显示加载框
            if (config.isForceRefresh()) {
                // The dialog is only posted to the UI thread here, so it may appear after the
                // request has already started.
                showLoading(config.getLoadingMessage());
            }
        }

    }

    /**
     * Response 数据初始化
     * @param url 请求地址
     * @param tag 协议 ID
     * @param params 请求参数
     * @param config 请求配置
     * @param responseClass Response 对象
     */
    public void configure(String url, String tag, RequestParams params, RequestConfig config, Class<T> responseClass)
    {
        this.url = url;
        this.params = params;
        this.config = config;
        this.responseClass = responseClass;
        this.tag = tag;
        // Registering LoadingDismissCallback lets a config change close the dialog that
        // ShowLoadingRunnable created.
        if (config != null) {
            // config 改变时的回调
            config.setCallback(new LoadingDismissCallback(ApiRequestTask.this));
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected boolean validate(T result)
    {
        // Only BaseResponse subclasses can pass; any other type fails with a generic message and a
        // log line.
        if (result instanceof BaseResponse) {
            BaseResponse response = (BaseResponse)result;
            if (response != null && response.getRes() != null) {
                // 接口返回成功标识
                if (response.getRes().getCode() == 1) {
                    // A res code of 1 is the only success value; errorMessage and errorCode keep
                    // their earlier values, which run() then does not use.
                    return true;
                }
                // Copies the server's code and message into the base fields that run() reads next.
                // For example, res code 0 with msg "x" fails, and the handler receives
                // onFailure(0, "x").
                errorMessage = response.getRes().getMsg();
                errorCode = response.getRes().getCode();
            } else {
                // A missing res block leaves errorCode at its previous value, -1 by default.
                errorMessage = "Response is null!";
            }
        }
        // 没有继承BaseResponse
        else {
            // 预期之外的Response，转换异常
            errorMessage = "处理失败，请稍后再试";
            Logger.logErrorMessage((result != null ? result.getClass().getSimpleName() : "null")
                + " This Response is not BaseResponse!");
        }
        return false;
    }

    /**
     * 执行请求
     */
    @Override
    protected RequestTask createResponse()
    {
        // Blocks this worker thread until the network or cache lookup chosen by the config's
        // priority finishes. config must not be null here, because performRequest reads its
        // priority.
        return HttpManager.getInstance().performRequest(url, tag, params, config);
    }

    @Override
    public void run()
    {
        // The timing wraps the whole base run(), so it also covers parsing, validation and message
        // sending, not just network time.
        long before = System.currentTimeMillis();
        super.run();
        String timeCost = String.valueOf(System.currentTimeMillis() - before);
        Logger.logInfoJoined("svc  ", tag, " , 请求耗时 : ", timeCost, " 毫秒");
    }

}
