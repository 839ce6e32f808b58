/*
 * Handles a retry tap on a BaseStatePage: it always resets the state, then calls reload, which
 * runs the page's two-argument loadData.
 */
package cn.selrilor.market.ui.base;

import cn.selrilor.market.view.OnActionListener;

class StatePageRetryListener implements OnActionListener
{

    final BaseStatePage page;

    StatePageRetryListener(BaseStatePage baseStatePage)
    {
        page = baseStatePage;
    }

    @Override
    public void onAction()
    {
        page.stateManager.resetState();
        page.reload();
    }
}
