package cn.selrilor.market.ui;

import android.view.View;

/**
 * Closes the search screen when its view is clicked.
 */
class SearchCloseListener implements View.OnClickListener {

	SearchCloseListener(SearchActivity searchActivity) {
		activity = searchActivity;
	}

	final SearchActivity activity;

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
