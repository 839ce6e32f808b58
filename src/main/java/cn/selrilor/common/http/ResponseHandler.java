/*
 * Turns request lifecycle events from a worker thread into callbacks on the thread that created
 * the handler. When created on a thread with a Looper, it posts Message objects through a
 * MessageRelay, so onStart, onSuccess, onFailure and the other hooks run later on that thread.
 * When created on a thread without a Looper, every send dispatches at once on the calling thread.
 * Subclasses override the empty on* hooks, and the send and dispatch methods link BaseRequestTask
 * to them.
 */
package cn.selrilor.common.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 响应处理类
 * 
 */
@SuppressWarnings("hiding")
public class ResponseHandler<T>
{
    // Handler
    private Handler handler;

    // ---------------------------------
    // 消息类型常量
    // ---------------------------------
    protected static final int MESSAGE_START = 0;

    protected static final int MESSAGE_SUCCESS = 1;

    /**
     * RETRY and FINISH are chosen by dispatchError() from error codes 2 and 3.
     */
    protected static final int MESSAGE_RETRY = 2;

    protected static final int MESSAGE_FINISH = 3;

    protected static final int MESSAGE_FAILURE = -1;

    protected static final int MESSAGE_END = 4;

    public ResponseHandler()
    {
        // 仅在具备Looper的线程中创建Handler，否则直接处理消息
        if (Looper.myLooper() != null) {
            // The relay binds to this thread's Looper, which decides where the callbacks run.
            this.handler = new MessageRelay(this);
        }
    }

    /**
     * 获取消息
     * @param responseMessage
     * @param response
     */
    protected Message obtainMessage(int responseMessage, Object response)
    {
        Message msg = null;
        if (handler != null) {
            // 通过Handler拿消息
            msg = this.handler.obtainMessage(responseMessage, response);
        } else {
            // 直接new 消息
            msg = new Message();
            msg.what = responseMessage;
            msg.obj = response;
        }
        return msg;
    }

    /**
     * 请求前回调
     */
    public void onStart()
    {

    }

    /**
     * 请求后回调
     */
    public void onEnd()
    {

    }

    /**
     * 请求后回调
     */
    public void onRetry()
    {

    }

    /**
     * 请求后回调
     */
    public void onFinish()
    {

    }

    /**
     * 请求成功回调
     * @param response
     */
    public void onSuccess(T response)
    {

    }

    /**
     * 请求错误回调
     * @param statusCode
     * @param error
     */
    public void onFailure(int statusCode, String error)
    {

    }

    // 处理消息派发后的回调方法
    protected void dispatchMessage(Message msg)
    {
        switch (msg.what) {
            case MESSAGE_START:
                onStart();
                break;
            case MESSAGE_END:
                onEnd();
                break;
            case MESSAGE_SUCCESS:
                // The cast to T is unchecked, so a payload of the wrong type only fails where
                // onSuccess uses it.
                T result = (T)msg.obj;
                dispatchSuccess(result);
                break;
            case MESSAGE_RETRY:
                dispatchRetry();
                break;
            case MESSAGE_FINISH:
                dispatchFinish();
                break;
            case MESSAGE_FAILURE:
                // The failure payload is the two-element array built by sendFailure(): the boxed
                // status code, then the message.
                Object[] errorMsg = (Object[])msg.obj;
                int statusCode = ((Integer)(errorMsg[0])).intValue();
                String error = (String)(errorMsg[1]);
                dispatchFailure(statusCode, error);
                break;
        }
    }

    /**
     * 处理分发消息错误
     * @param errorCode
     * @param statusCode
     * @param error
     */
    protected void dispatchError(int errorCode, int statusCode, String error)
    {
        // Error code 2 becomes a retry, 3 a finish, and anything else a failure carrying
        // statusCode; for example, dispatchError(0, -1, "timeout") leads to onFailure(-1,
        // "timeout").
        switch (errorCode) {
            case 2:
                sendRetry();
                break;
            case 3:
                sendFinish();
                break;
            default:
                sendFailure(statusCode, error);
                break;
        }
    }

    protected void dispatchRetry()
    {
        onRetry();
    }

    protected void dispatchFinish()
    {
        onFinish();
    }

    protected void dispatchSuccess(T result)
    {
        onSuccess(result);
    }

    protected void dispatchFailure(int statusCode, String error)
    {
        onFailure(statusCode, error);
    }

    /**
     * 发送错误消息
     * @param statusCode
     * @param error
     */
    protected void sendFailure(int statusCode, String error)
    {
        // The status is autoboxed into the array that dispatchMessage() unpacks.
        enqueueMessage(obtainMessage(MESSAGE_FAILURE, new Object[] {statusCode, error}));
    }

    /**
     * 发送结果
     * @param result
     */
    protected void sendSuccess(T result)
    {
        enqueueMessage(obtainMessage(MESSAGE_SUCCESS, result));
    }

    protected void sendRetry()
    {
        enqueueMessage(obtainMessage(MESSAGE_RETRY, (Object)null));
    }

    protected void sendFinish()
    {
        enqueueMessage(obtainMessage(MESSAGE_FINISH, (Object)null));
    }

    protected void sendStart()
    {
        enqueueMessage(obtainMessage(MESSAGE_START, (Object)null));
    }

    protected void sendEnd()
    {
        enqueueMessage(obtainMessage(MESSAGE_END, (Object)null));
    }

    protected void enqueueMessage(Message msg)
    {
        // With no Looper at construction, the callbacks run synchronously on the worker thread
        // that sent them.
        if (handler != null) {
            // 发送消息
            handler.sendMessage(msg);
        } else {
            // 直接调用处理消息
            dispatchMessage(msg);
        }
    }

}
