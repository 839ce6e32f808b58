/*
 * Created by PageLoader with FIRST or MORE as type. It is the only place shown that writes
 * loader.done, and on a failed MORE it steps the loader's pager back.
 */
package cn.selrilor.market.ui.base;

import cn.selrilor.market.proxy.callback.ResponseListener;

/**
 * Passes one page request's result on to the loader's callback, tagged with the request's type
 * (FIRST or MORE). The request ends in exactly one of onSuccess, onError, onStart (timeout) or
 * onFinish (no network); the last three are failures. A failure is reported as onLoadError and
 * then as onLoadSuccess with null data, the failure case every callback handles.
 */
class PageRequestListener<G> implements ResponseListener<G>
{
    final PageLoader<G, ?> loader;

    final int type;

    PageRequestListener(PageLoader<G, ?> loader, int type)
    {
        this.loader = loader;
        this.type = type;
    }

    @Override
    public void onStart()
    {
        onFailed();
    }

    @Override
    public void onError(int code, String msg)
    {
        onFailed();
    }

    @Override
    public void onSuccess(G data)
    {
        // done is set before the callback runs, so the callback already sees the load as done.
        loader.done = true;
        if (loader.callback != null)
            loader.callback.onLoadSuccess(type, data);
    }

    @Override
    public void onFinish()
    {
        onFailed();
    }

    /**
     * A failed FIRST load clears done, while a failed MORE moves the pager back one page. For
     * example, a load-more that had advanced to page 3 leaves the pager on 2.
     */
    private void onFailed()
    {
        if (type == PageLoader.FIRST)
            loader.done = false;
        else
            // The page that failed is asked for again by the next load-more.
            loader.listPage.getPager().prevPage();

        if (loader.callback != null)
        {
            loader.callback.onLoadError(type);
            // Called after onLoadError, so a callback can show the error first and then run its
            // usual null-data branch.
            loader.callback.onLoadSuccess(type, null);
        }
    }
}
