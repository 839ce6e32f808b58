/*
 * Executes API calls with one shared Apache HttpClient and decides, per request, whether the
 * result comes from the network, the file cache or both. submitRequest() wraps a call in an
 * ApiRequestTask and runs it on a thread pool; that task calls back into performRequest(), which
 * fills a RequestTask with a status code and a body or error text. requestNetwork() reconfigures
 * the shared client from the config on every call, builds a GET or POST, executes it, and maps
 * each failure to an ApiException whose code and message go into the RequestTask. Timeouts and the
 * static cookies map are shared by all requests.
 */
package cn.selrilor.common.http;

import android.content.Context;
import android.text.TextUtils;

import cn.selrilor.common.request.NetworkUtils;
import cn.selrilor.common.util.Logger;
import cn.selrilor.market.MarketApplication;

import java.io.IOException;
import java.net.SocketException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NoHttpResponseException;
import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * 
 * HTTP 请求，单例类
 * 
 */
public class HttpManager
{
    /**
     * Created lazily on the first getInstance() call, which also builds the HTTP client.
     */
    private static HttpManager instance;

    /**
     * A cached pool, so each submitted task runs on an idle thread or a new one.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private DefaultHttpClient httpClient;

    /**
     * This 90-second value is used only when the client is built; configureClient() overwrites the
     * timeouts per request with the config's value.
     */
    private static int timeout = 90 * 1000;

    /**
     * Replaced, not merged, whenever a config supplies headers, so those headers stay in place for
     * later requests whose config has none.
     */
    static Map<String, String> cookies = new HashMap<String, String>();

    private String charset = "UTF-8";

    private HttpManager()
    {
        initClient();
    }

    public static HttpManager getInstance()
    {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * 去掉返回内容开头的 BOM
     * @param content
     */
    private static String stripBom(String content)
    {
        if (content != null) {
            // Only a single leading U+FEFF is removed, so the body starts with its first real
            // character.
            if (content.startsWith("\uFEFF"))
                return content.substring(1);
        }
        return content;
    }

    /**
     * 将请求参数拼接到链接上，串联
     * @param url
     * @param params
     */
    private String appendParams(String url, RequestParams params)
    {
        if (params != null) {
            // Picks the joiner, for example: "a?" gives "a?k=v", "a?x=1" gives "a?x=1&k=v", and
            // "a" gives "a?k=v". Values come from RequestParams.toString() without URL encoding.
            if (url.endsWith("?"))
                url = url + params.toString();
            else if (url.contains("?"))
                url = url + "&" + params.toString();
            else
                url = url + "?" + params.toString();
        }
        return url;
    }

    /**
     * 
     * @param response http 响应
     * @param requestInfo 请求标识
     */
    private String readBody(HttpResponse response, String requestInfo)
        throws ApiException
    {
        String body = null;
        try {
            // The entity is buffered and decoded as UTF-8 before the status is checked, so error
            // bodies are read and logged too.
            body = stripBom(EntityUtils.toString(new BufferedHttpEntity(response.getEntity()), charset));
        } catch (ParseException e) {
            throw ErrorFactory.customError(e.getMessage());
        } catch (IOException e) {
            throw ErrorFactory.customError(e.getMessage());
        }
        int statusCode = response.getStatusLine().getStatusCode();
        Logger.logInfoJoined("svc ", requestInfo, " , 状态码：", statusCode + "", " 请求结果 : ", body);
        if (HttpStatus.SC_OK == statusCode) {
            return body;
        }
        // Any non-200 status throws a server error that carries the status and body;
        // requestNetwork() copies both into the task.
        throw ErrorFactory.serverError(statusCode, body);
    }

    private HttpResponse execute(HttpUriRequest request)
        throws ApiException
    {
        HttpResponse result = null;
        try {
            // The catches go from specific to general because ConnectTimeoutException,
            // SocketException and NoHttpResponseException are all IOException subclasses; moving
            // IOException above them would not compile.
            result = httpClient.execute(request);
        } catch (ConnectTimeoutException ex) {
            Logger.logWarning(">>> HttpClient :" + ex.getMessage());
            // Connect timeouts and socket errors are reported as the same timeout error.
            throw ErrorFactory.networkTimeoutError();
        } catch (SocketException ex1) {
            Logger.logWarning(">>> HttpClient :" + ex1.getMessage());
            throw ErrorFactory.networkTimeoutError();
        } catch (NoHttpResponseException ex2) {
            Logger.logWarning(">>> HttpClient :" + ex2.getMessage());
            throw ErrorFactory.noResponseError();
        } catch (IOException e) {
            Logger.logWarning(">>> HttpClient :" + e.getMessage());
            throw ErrorFactory.dataError();
        } catch (IllegalArgumentException ex3) {
            Logger.logWarning(">>> HttpClient :" + ex3.getMessage());
            throw ErrorFactory.domainNotFoundError();
        }

        return result;
    }

    private HttpUriRequest buildRequest(String url, RequestParams params, RequestConfig op)
    {
        HttpUriRequest request = null;
        // The config's retry count selects the method: 0 builds a GET with the params in the
        // query, 1 builds a POST with the params as the body, and any other value leaves request
        // null.
        switch (op.getRetryCount()) {
            case 0:
                // GET 请求
                String mURL = appendParams(url, params);
                Logger.logInfo("GET:" + mURL);
                HttpGet get = new HttpGet(mURL);
                request = get;
                break;
            case 1:
                // POST请求
                request = new HttpPost(url);
                // A POST needs non-null params, because toString() and toHttpEntity() are called
                // on them.
                Logger.logInfo("POST:" + url + "?" + params.toString());
                ((HttpPost)request).setEntity(params.toHttpEntity());
                break;
        }
        return request;
    }

    /** 设置客户端 Header 和超时 */
    private DefaultHttpClient configureClient(RequestConfig op)
    {
        // 设置 Header
        if (op.getHeaders() != null) {
            cookies = op.getHeaders();
        }
        HttpParams params = httpClient.getParams();
        // 设置 超时
        ConnManagerParams.setTimeout(params, op.getTimeout());
        HttpConnectionParams.setSoTimeout(params, op.getTimeout());
        HttpConnectionParams.setConnectionTimeout(params, op.getTimeout());

        return httpClient;
    }

    private boolean loadFromCache(String url, RequestParams params, RequestConfig op, RequestTask task)
    {
        // Status 200 and the cache flag are set only on a hit; the return value tells a hit.
        String r = FileCache.load(op.getCacheDir(), url, params, op.getCacheExpiry());
        // A null or empty string from FileCache counts as a miss.
        if (!TextUtils.isEmpty(r)) {
            task.setFromCache(true);
            task.setStatusCode(200);
            task.setUrl(r);
            return true;
        }
        return false;
    }

    private boolean requestNetwork(String url, String requestInfo, RequestParams params, RequestConfig op,
        RequestTask task)
    {
        boolean result = false;
        // 先判断网络是否可用
        if (NetworkUtils.isConnected(MarketApplication.getInstance())) {
            // 设置httpclient
            httpClient = configureClient(op);
            task.setFromCache(false);
            try {
                HttpUriRequest request = buildRequest(url, params, op);
                HttpResponse response = execute(request);
                // Status 200 is set before readBody(); if readBody() throws, the catch overwrites
                // the status with the exception's code.
                task.setStatusCode(200);
                task.setUrl(readBody(response, requestInfo));
                result = true;
            } catch (ApiException ex) {
                task.setStatusCode(ex.getCode());
                task.setUrl(ex.getMessage());
            }
        } else {
            // 999 with this fixed message marks the no-network case, which BaseRequestTask turns
            // into a finish message rather than a failure.
            task.setStatusCode(999);
            task.setUrl("网络连接失败，请检查网络设置");
        }

        return result;
    }

    private void initClient()
    {
        BasicHttpParams params = new BasicHttpParams();

        ConnManagerParams.setTimeout(params, timeout);
        // At most 3 pooled connections per route and 10 in total; the thread-safe manager lets the
        // pool's worker threads share one client.
        ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(3));
        ConnManagerParams.setMaxTotalConnections(params, 10);

        HttpConnectionParams.setSoTimeout(params, timeout);
        HttpConnectionParams.setConnectionTimeout(params, timeout);
        HttpConnectionParams.setTcpNoDelay(params, true);
        HttpConnectionParams.setSocketBufferSize(params, 8192);

        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // Register for port 443 an SSLSocketFactory that checks certificates against the default
        // trust store
        try {
            SSLSocketFactory sf = new SSLSocketFactory((KeyStore) null);
            // STRICT_HOSTNAME_VERIFIER requires the host to match the certificate name and does
            // not let a wildcard match more than one subdomain level.
            sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            schemeRegistry.register(new Scheme("https", sf, 443));
        } catch (Exception e) {
            e.printStackTrace();
            // If building the socket factory fails, the library's default HTTPS socket factory is
            // registered instead.
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        }

        ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);

        // 创建 HttpClient
        httpClient = new DefaultHttpClient(manager, params);
        // 添加 http requst 拦截器
        httpClient.addRequestInterceptor(new RequestInterceptor(HttpManager.this));
        httpClient.getParams().setParameter("http.protocol.cookie-policy", "best-match");
        // The retry handler and both interceptors receive this manager instance.
        httpClient.setHttpRequestRetryHandler(new RetryHandler(HttpManager.this));

        httpClient.addResponseInterceptor(new ResponseInterceptor(HttpManager.this));
    }

    /** 发送请求，执行请求，返回请求结果 */
    public RequestTask performRequest(String url, String requestInfo, RequestParams params, RequestConfig op)
    {
        RequestTask task = new RequestTask();
        // The url serves as the task's cache key.
        task.setCacheKey(url);
        task.setParams(params);
        // Any priority other than 1 to 4 returns the task with no status or body set by this
        // method.
        switch (op.getPriority()) {
            case 1:
                // Always use network
                requestNetwork(url, requestInfo, params, op, task);
                break;
            case 2:
                // Cache only: on a miss, the task is returned without a status set here.
                loadFromCache(url, params, op, task);
                break;
            case 3:
                // If it fails, load from cache
                if (!requestNetwork(url, requestInfo, params, op, task)) {
                    loadFromCache(url, params, op, task);
                }
                break;
            case 4:
                // If it fails, load from network
                if (!loadFromCache(url, params, op, task)) {
                    requestNetwork(url, requestInfo, params, op, task);
                }
                break;
        }
        return task;
    }

    /**
     * 提交请求
     * @param context 上下文
     * @param url 请求地址
     * @param requestInfo 协议 ID
     * @param params 请求参数
     * @param op 请求配置
     * @param responseClass 返回类
     * @param responseHandler 请求结果回调
     */
    public <T> void submitRequest(Context context, String url, String requestInfo, RequestParams params,
        RequestConfig op, Class<T> responseClass, ResponseHandler<T> responseHandler)
    {
        // The task is configured before it is handed to the pool, because run() reads those
        // fields.
        ApiRequestTask<T> task = new ApiRequestTask<T>(context, responseHandler);
        task.configure(url, requestInfo, params, op, responseClass);
        executor.execute(task);
    }

}
