/*
 * Handles a tap on a gift's receive button for one row. If the install hint dialog is shown,
 * nothing else happens. Otherwise the row is recorded on the adapter, and the gift is either
 * requested directly or the login screen is opened for a result.
 */
package cn.selrilor.market.ui.adapters;

import android.view.View;

import cn.selrilor.common.db.UserDb;
import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.model.GiftInfo;
import cn.selrilor.market.ui.usercenter.LoginActivity;

class ReceiveClickListener implements View.OnClickListener {
    private final int position;
    private final GiftInfo info;
    private final View view;

    final GiftAdapter adapter;

    ReceiveClickListener(GiftAdapter adapter, GiftInfo info, int position, View convertView) {
        this.adapter = adapter;
        this.info = info;
        this.position = position;
        this.view = convertView;
    }

    @Override
    public void onClick(View v) {

        boolean showDialog = GiftAdapter.showInstallHintDialog(
                adapter.activity, info,
                adapter.gameInfo, adapter.inflater, adapter.listener);

        if (!showDialog) {
            // Recorded before the login branch so receiveSelectedGift can retry this row later.
            adapter.selectedPosition = position;
            adapter.pendingView = view;
            if (UserDb.isLoggedIn(adapter.context)) {
                // requestGift repeats its own user check and sends nothing if that check fails.
                adapter.requestGift(info.getId(), "", position);
            } else {
                // 跳转到登陆界面
                ActivityLauncher.startActivityForResultCode(
                        adapter.activity, LoginActivity.class,
                        121);
            }
        }
    }
}
