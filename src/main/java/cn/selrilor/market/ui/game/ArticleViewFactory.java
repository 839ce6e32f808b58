/*
 * Builds one clickable text row per article for the details page's bulletin grid. Every row shares
 * one click listener and carries its Article as the tag, so the listener can tell which article
 * was tapped.
 */
package cn.selrilor.market.ui.game;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.selrilor.market.R;
import cn.selrilor.market.model.Article;
import cn.selrilor.market.util.ItemViewFactory;

class ArticleViewFactory implements ItemViewFactory<Article>  {

	final GameDetailsView  owner  ;
	/**
	 * Applied to all four sides of each row; the details page passes a pixel size.
	 */
	private final int padding ;
	private final View.OnClickListener listener;
	
	ArticleViewFactory(GameDetailsView owner, final int padding, final View.OnClickListener listener){
		this.owner = owner ;
		this.padding = padding;
		this.listener = listener;
	}
	
	
	@Override
	public View createView(int index, Article article) {
		TextView view = new TextView(owner.context);
		view.setGravity(Gravity.CENTER_VERTICAL);
		// A middle dot is prefixed, so a title "News" shows as "·News".
		view.setText("·" + article.getTitle());
		view.setPadding(padding, padding, padding, padding);
		// This tag is what the shared click listener reads back on a tap.
		view.setTag(article);
		view.setClickable(true);
		view.setOnClickListener(listener);
		view.setBackgroundResource(R.drawable.selector_item_white);
		view.setTextAppearance(owner.context, R.style.text_gray_7d7d7d_px28);
		return view;
	}

}
