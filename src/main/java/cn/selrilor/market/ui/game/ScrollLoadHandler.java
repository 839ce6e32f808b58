/*
 * At the end of the article list, moves the section's Pager to the next page and requests that
 * page.
 */
package cn.selrilor.market.ui.game;

import cn.selrilor.common.view.scroll.OnScrollLoadListener;

class ScrollLoadHandler
  implements OnScrollLoadListener
{
  final ArticleSection owner;

  ScrollLoadHandler(ArticleSection owner)
  {
    this.owner = owner;
  }

  @Override
  public void onLoadMore()
  {
    owner.pager.nextPage();
    owner.requestArticles();
  }

}
