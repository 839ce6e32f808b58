/*
 * A Handler bound to the creating thread's Looper that hands every received message back to its
 * ResponseHandler for dispatch.
 */
package cn.selrilor.common.http;

import android.os.Handler;
import android.os.Message;

/**
 * 消息中转类
 * 
 */
class MessageRelay extends Handler
{
    // 所属的 ResponseHandler
    final ResponseHandler owner;

    MessageRelay(ResponseHandler owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg)
    {
        owner.dispatchMessage(msg);
    }

}
