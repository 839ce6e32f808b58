/*
 * Wraps one network call for RequestManager: a URL, string and collection parameters, optional
 * extras, a RequestConfig and the expected response class. Setters tune the RequestConfig before
 * execute hands everything, plus a fresh ForwardingCallback, to RequestManager. That callback
 * reads this object's listener, options and context when each event arrives, so changes made after
 * execute still affect delivery. execute picks the plain or the extras-carrying RequestManager
 * call depending on whether extras is empty.
 */
package cn.selrilor.market.proxy.request;

import android.app.Activity;
import android.content.Context;

import cn.selrilor.common.config.ServerUrls;
import cn.selrilor.common.http.RequestConfig;
import cn.selrilor.common.http.RequestManager;
import cn.selrilor.common.http.ResponseHandler;
import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.util.TimeUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class BaseRequest<G> {
    Context context;

    protected RequestConfig options;

    /**
     * Taken from ServerUrls.getFullUrl once per instance, during construction, and passed as the
     * tag of every request this object sends.
     */
    private String requestTag = ServerUrls.getFullUrl();

    private Map<String, ? extends Collection<?>> multiParams;

    protected String url;

    protected Map<String, String> params = new HashMap();

    protected Map<String, Object> extras;

    protected Class<G> responseClass;

    protected ResponseListener<G> listener;

    public BaseRequest(Context context, Class<G> responseClass, String url) {
        this(context, responseClass, url, null, null);
    }

    public BaseRequest(Context context, Class<G> responseClass, String url, Map<String, String> params) {
        this(context, responseClass, url, params, null);
    }

    public BaseRequest(Context context, Class<G> responseClass, String url, Map<String, String> params, Map<String, ? extends Collection<?>> multiParams) {
        this(context, responseClass, url, params, multiParams, null);
    }

    /**
     * Every shorter constructor delegates here, passing null for the maps it lacks, so params may
     * start out null; a null context throws instead.
     */
    public BaseRequest(Context context, Class<G> responseClass, String url, Map<String, String> params,
                       Map<String, ? extends Collection<?>> multiParams, Map<String, Object> extras) {
        if (context == null) {
            throw new IllegalArgumentException("baseRequest  context param is null");
        } else {
            this.context = context;
            this.url = url;
            this.params = params;
            this.multiParams = multiParams;
            this.responseClass = responseClass;
            this.extras = extras;
            this.options = new RequestConfig();
        }
    }

    /**
     * Only an Activity can be finishing; any other Context, such as an application context,
     * returns false.
     */
    boolean isActivityFinishing(Object context) {
        return Activity.class.isAssignableFrom(context.getClass()) ? ((Activity) context).isFinishing() : false;
    }

    public void execute() {
        // A finished config makes ForwardingCallback drop all messages, so the flag is cleared
        // before this request is sent again.
        if (options.isFinished()) {
            options.setFinished(false);
        }

        // Empty extras count the same as null, so an empty map goes through the plain request
        // call.
        if (extras == null || extras.size() == 0) {
            RequestManager.getInstance().request(context, requestTag, url, RequestManager.toJsonObject(params, multiParams), options, responseClass, createCallback());
        } else {
            RequestManager.getInstance().requestWithParams(context, requestTag, url, RequestManager.toJsonObject(params, multiParams), extras, options, responseClass, createCallback());
        }

    }

    public void setTimeout(int timeout) {
        this.options.setTimeout(timeout);
    }

    /**
     * The TimeUtils.toMillis result for backoff and unit becomes the config's cache expiry.
     */
    public void setBackoff(long backoff, int unit) {
        this.options.setCacheExpiry(TimeUtils.toMillis(backoff, unit));
    }

    /**
     * ForwardingCallback reads this field at each callback, so a listener set after execute still
     * receives later events.
     */
    public final void setListener(ResponseListener<G> listener) {
        if (this.listener != null) {
            this.listener = null;
        }
        this.listener = listener;
    }

    public void setTag(String tag) {
        this.options.setLoadingMessage(tag);
    }

    /**
     * Creates the map lazily because constructors without params leave it null, e.g.
     * BaseRequest(ctx, cls, url) followed by addParam.
     */
    public void addParam(String key, String value) {
        if (this.params == null) {
            this.params = new HashMap<String, String>();
        }
        this.params.put(key, value);
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setLoadingVisible(boolean isShow) {
        this.options.setShowProgress(isShow);
    }

    public RequestConfig getOptions() {
        return this.options;
    }

    public void setMaxRetries(int maxRetries) {
        // The value is stored as the config's priority.
        this.options.setPriority(maxRetries);
    }

    public void setRetryEnabled(boolean retryEnabled) {
        this.options.setForceRefresh(retryEnabled);
    }

    public ResponseHandler<G> createCallback() {
        return new ForwardingCallback(this);
    }

    public void setShowToast(boolean showToast) {
        this.options.setAsyncMode(showToast);
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setCancelable(boolean cancelable) {
        options.setUseCache(cancelable);
    }
}
