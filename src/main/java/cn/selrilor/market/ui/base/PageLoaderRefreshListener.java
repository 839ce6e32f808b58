/*
 * Forwards a refresh or retry on the list page to PageLoader.refresh, reloading the first page.
 */
package cn.selrilor.market.ui.base;

class PageLoaderRefreshListener implements RefreshListener
{
    final PageLoader loader;

    PageLoaderRefreshListener(PageLoader loader)
    {
        this.loader = loader;
    }

    @Override
    public void onRefresh()
    {
        loader.refresh();
    }
}
