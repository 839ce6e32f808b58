/*
 * Item-click handler whose keyword and hint arrive with the click itself. They go unchanged to
 * MainActivity.openSearch instead of being read back from searchText.
 */
package cn.selrilor.market.ui;

import android.view.View;

import cn.selrilor.common.view.OnItemClickListener;

/**
 * Opens the search screen with the prompt the scrolling search text shows.
 */
class SearchContentClickListener implements OnItemClickListener {
    final MainActivity activity;

    SearchContentClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View view, String keyword, String hint) {
        activity.openSearch(keyword, hint);
    }
}
