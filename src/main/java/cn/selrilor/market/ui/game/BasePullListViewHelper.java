/*
 * Abstract list page base whose subclasses also serve as item-click and pull-refresh listeners.
 */
package cn.selrilor.market.ui.game;

import android.widget.AdapterView;
import cn.selrilor.common.view.refresh.OnRefreshListener;
import cn.selrilor.market.ui.base.BaseListPage;

public abstract class BasePullListViewHelper<T,G> extends BaseListPage<T> implements AdapterView.OnItemClickListener, OnRefreshListener
{

    protected BasePullListViewHelper()
    {
        // Fixed null and zero arguments; subclasses cannot supply their own values to BaseListPage
        // here.
        super(null, 0);
    }
}
