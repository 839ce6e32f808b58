/*
 * Handles clicks from the title bar menu built by TitleBarHelper.setupTitleBarMenu. The right icon
 * toggles the popup and refreshes the ignore-list entry each time it opens. The two menu entries
 * close the popup and open either the download manager or the upgrade screen in its ignored view.
 * The keyboard is hidden after every click.
 */
package cn.selrilor.market.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.common.util.AppUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.ui.apkdownload.DownloadManageActivity;
import cn.selrilor.market.ui.apkdownload.IgnoreListStore;
import cn.selrilor.market.ui.apkdownload.StateConstants;
import cn.selrilor.market.ui.apkdownload.UpgradeAppManageActivity;
import cn.selrilor.market.view.PopupHelper;

/** 弹出菜单的事件绑定类 */
class UpgradeMenuClickListener implements View.OnClickListener {

    private final Activity activity;
    private final PopupHelper popup;
    /**
     * Title bar view that the popup is shown below, used with the offsetX computed by
     * TitleBarHelper.
     */
    private final View anchorView;
    private final View contentView;
    private final int offsetX;

    UpgradeMenuClickListener(PopupHelper popup, Activity activity, View menuView, View titleView, int offsetX) {
        this.popup = popup;
        this.activity = activity;
        this.contentView = menuView;
        this.anchorView = titleView;
        this.offsetX = offsetX;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_title_right: {
                if (popup != null) {
                    if (popup.isShowing()) {
                        popup.dismissPopup();
                    } else {
                        // Read again on each opening, so the label matches the current ignore
                        // list; with nothing ignored, the entry is hidden.
                        int ignoredCount = new IgnoreListStore(activity).getIgnoredCount();
                        if (ignoredCount <= 0) {
                            contentView.findViewById(R.id.tv_ignore_upgrade).setVisibility(View.GONE);
                        } else {
                            contentView.findViewById(R.id.tv_ignore_upgrade).setVisibility(View.VISIBLE);
                            // The count is wrapped in parentheses, and the regex \(.*\) colours
                            // that part: with 3 ignored, "(3)" is drawn in the blue colour.
                            String tmpText = String .format(activity.getString(R.string.has_to_ignore_upgrade_label), "(" + ignoredCount + ")");
                            int color = activity.getResources().getColor(R.color.blue_0078ff);
                            ((TextView) contentView.findViewById(R.id.tv_ignore_upgrade))
                                    .setText(SpanUtils.highlightWithSpan(tmpText, "\\(.*\\)", SpanUtils.colorSpan(color)));
                        }
                        // A view can have only one parent, so the menu is detached from any
                        // earlier container before setContent reuses it.
                        if(contentView.getParent() != null) {
                            ((ViewGroup)contentView.getParent()).removeView(contentView);
                        }
                        popup.setContent(contentView);
                        popup.showBelowWithOffset(anchorView, offsetX, 0);
                    }
                }
                break;
            }
            case R.id.tv_download_manage:
            case R.id.tv_ignore_upgrade:
                popup.dismissPopup();
                Bundle bundle = new Bundle();
                Class activityClass = null;
                // The ignore entry opens UpgradeAppManageActivity in its STATE_SECOND view; the
                // download entry opens DownloadManageActivity with a title.
                if (view.getId() == R.id.tv_ignore_upgrade) {
                    activityClass = UpgradeAppManageActivity.class;
                    bundle.putInt(UpgradeAppManageActivity.showTypeExtra, StateConstants.STATE_SECOND);
                } else if (view.getId() == R.id.tv_download_manage) {
                    activityClass = DownloadManageActivity.class;
                    bundle.putString("title", activity.getString(R.string.download_manager));
                }
                ActivityLauncher.startActivityWithExtras(activity, activityClass, bundle);
                break;
            default:
                break;
        }
        // Runs for every click, including clicks that only toggle the popup.
        AppUtils.hideKeyboard(activity);
    }

}
