/*
 * Forwards a pull-up on the list page to the loader as a load of the next page.
 */
package cn.selrilor.market.ui.base;

class PageLoaderLoadMoreListener implements LoadMoreListener
{
    final PageLoader loader;

    PageLoaderLoadMoreListener(PageLoader loader)
    {
        this.loader = loader;
    }

    @Override
    public void onLoadMore()
    {
        loader.load(PageLoader.MORE);
    }
}
