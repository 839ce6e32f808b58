/*
 * Callbacks RedEnvelopeListPage forwards to its host; RedEnvelopesActivity implements all three.
 */
package cn.selrilor.market.ui.mywallet;

import android.view.View;
import android.widget.AdapterView;

/**
 * 列表页面的刷新、加载更多和点击回调
 */
public interface PageListener {
    /**
     * 刷新列表
     */
    void onRefresh();

    /**
     * 加载更多的动作
     */
    void onLoadMore();

    /**
     * Same arguments as AdapterView.OnItemClickListener, passed through unchanged.
     */
    void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
