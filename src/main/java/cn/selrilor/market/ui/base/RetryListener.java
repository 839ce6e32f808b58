/*
 * Handles a retry tap on a BasePage's status view: without a RefreshListener nothing happens, else
 * the state is reset before a new load.
 */
package cn.selrilor.market.ui.base;

import cn.selrilor.market.view.OnActionListener;

class RetryListener implements OnActionListener
{
    final BasePage page;

    RetryListener(BasePage basePage)
    {
        this.page = basePage;
    }

    @Override
    public void onAction()
    {
        if (page.callback != null)
        {
            page.stateManager.resetState();
            page.callback.onRefresh();
        }
    }
}
