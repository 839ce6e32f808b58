/*
 * Response handler that ties one request to a BaseDataPage: it cannot be cancelled or retried,
 * shows loading on prepare and the empty state on error, and on success sets hasLoaded before
 * passing the result to onDataLoaded.
 */
package cn.selrilor.market.ui.base;

import cn.selrilor.common.request.client.ResponseHandler;

class DataPageCallback<G> extends ResponseHandler<G>
{
    final BaseDataPage<G> page;

    DataPageCallback(BaseDataPage<G> basePage)
    {
        this.page = basePage;
    }

    @Override
    public boolean isCancelable()
    {
        return false;
    }

    @Override
    public boolean shouldRetry()
    {
        return false;
    }

    @Override
    public void onError(int code, String message)
    {
        super.onError(code, message);
        page.showEmpty();
    }

    @Override
    public void onSuccess(G result)
    {
        super.onSuccess(result);
        page.hasLoaded = true;
        page.onDataLoaded(result);

    }

    @Override
    public void onPrepare()
    {
        super.onPrepare();
        page.showLoading();

    }
}
