/*
 * Menu entry that opens ShareActivity with a fixed share text, module name and share link in the
 * bundle, then dismisses the menu dialog, which must already exist.
 */
package cn.selrilor.market.ui;

import android.os.Bundle;
import android.view.View;

import cn.selrilor.common.manager.ActivityLauncher;

class ShareClickListener implements View.OnClickListener {
    final MainActivity activity;

    ShareClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("shareTextKey", "星游客户端下载手机游戏超好用，游戏礼包免费领，你也下载一个吧");
        bundle.putString("module", "moduleApp");
        bundle.putString("shareUrlKey", "http://bbs.gameshare.example/downClient?fromWeixin=true");
        ActivityLauncher.startContextActivity(activity, ShareActivity.class, bundle);
        activity.menuDialog.dismiss();
    }
}
