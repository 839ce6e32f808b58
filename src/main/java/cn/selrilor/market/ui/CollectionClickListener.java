/*
 * Click handler built from a ManageFragment; each click starts CollectActivity from the fragment's
 * activity with a title string in the extras under "title".
 */
package cn.selrilor.market.ui;

import android.os.Bundle;
import android.view.View;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.R;
import cn.selrilor.market.ui.game.CollectActivity;

/**
 * Manage row: opens the collected games. Started for a result, so its "go home" button can select
 * the home tab.
 */
class CollectionClickListener implements View.OnClickListener {
    final ManageFragment fragment;

    CollectionClickListener(ManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The title is read from resources on every click, so it follows the current locale.
        Bundle bundle = new Bundle();
        bundle.putString("title", fragment.activity.getString(R.string.my_collection));
        ActivityLauncher.startActivityWithExtras(fragment.activity, CollectActivity.class, bundle);
    }
}
