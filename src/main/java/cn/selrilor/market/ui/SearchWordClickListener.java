/*
 * Click listener tied to one hot word; a click passes that word to SearchActivity.openHotWord.
 */
package cn.selrilor.market.ui;

import android.view.View;

import cn.selrilor.market.model.HotWord;

class SearchWordClickListener implements View.OnClickListener {

	SearchWordClickListener(SearchActivity searchActivity, HotWord keyword) {
		activity = searchActivity;
		word = keyword;
	}

	final SearchActivity activity;

	private final HotWord word;

	@Override
	public void onClick(View view) {
		activity.openHotWord(word);
	}
}
