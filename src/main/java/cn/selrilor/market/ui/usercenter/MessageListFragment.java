/*
 * Message list page built on BaseListPage with the pull-to-refresh layout; the constructor
 * attaches a MessageListAdapter right after base setup.
 */
package cn.selrilor.market.ui.usercenter;

import android.content.Context;
import android.view.View;

import cn.selrilor.market.R;
import cn.selrilor.market.model.Message;
import cn.selrilor.market.ui.base.BaseListPage;

public class MessageListFragment extends BaseListPage<Message> {

    private MessageListAdapter messageAdapter;

    public MessageListFragment(Context context) {
        super(context, R.layout.pulltorefresh_list_layout);
        initAdapter();
    }

    @Override
    protected void initView() {
        super.initView();
        // An empty View is added as a list header above the first message, so list positions count
        // it as index 0.
        listView.addHeaderView(new View(context));
        listView.setDividerHeight(0);
    }

    protected void initAdapter() {
        messageAdapter = new MessageListAdapter(context);
        setAdapter(messageAdapter);
    }
}
