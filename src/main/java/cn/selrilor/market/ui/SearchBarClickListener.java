/*
 * On each click it reads the keyword and hint that MainActivity's searchText currently holds and
 * passes both to openSearch. No other state is touched.
 */
package cn.selrilor.market.ui;

import android.view.View;

/**
 * Opens the search screen from the search bar, with the prompt currently shown.
 */
class SearchBarClickListener implements View.OnClickListener {
    final MainActivity activity;

    SearchBarClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        activity.openSearch(activity.searchText.getKeyword(), activity.searchText.getHint());
    }
}
