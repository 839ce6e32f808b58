/*
 * Adds download buttons to the base list adapter. A DownloadButtonController is built with a
 * Handler whose callback is this adapter, so download-state messages come back here and are passed
 * to the controller. Clicks on ProcessButton rows also go to the controller.
 */
package cn.selrilor.market.ui.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.selrilor.common.view.ProcessButton;
import cn.selrilor.market.util.DownloadButtonController;

public abstract class BaseProcessAdapter<T> extends BaseListAdapter<T> implements Handler.Callback,
        View.OnClickListener{

    protected Handler handler = new Handler(this);

    protected DownloadButtonController presenter;

    public BaseProcessAdapter(Context context){
        super(context);
        presenter = new DownloadButtonController(context, handler);
    }

    public synchronized void refresh() {
        presenter.clearListeners();
        // The rows are bound again: their buttons read the install states anew and listen again.
        notifyDataSetChanged();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        // 下载状态消息
        case 152595:
            presenter.handleMessage(msg);
            break;
        default:
            break;
        }
        // Returns true for every message, which marks it handled whether or not its code matched.
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view instanceof ProcessButton) {
            presenter.onClick((ProcessButton) view);
        }

    }

}
