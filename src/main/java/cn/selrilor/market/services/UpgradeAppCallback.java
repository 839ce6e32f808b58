/*
 * Turns the upgrade-check reply for UpgradeAppService into a notification. It counts at most five
 * upgradable games, records that count in UpgradePrefs, and then shows either the single game's
 * name or a row of icons taken from the installed apps. A null reply or an empty list produces
 * nothing, and the start, error and finish events are ignored.
 */
package cn.selrilor.market.services;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.selrilor.common.util.BitmapUtil;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.notification.UpgradeNotifier;
import cn.selrilor.market.prefs.UpgradePrefs;
import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.GameInfoListResponse;
import cn.selrilor.market.util.PackageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 软件更新
 */
class UpgradeAppCallback implements ResponseListener<GameInfoListResponse> {

    private final UpgradeAppService service;

    UpgradeAppCallback(UpgradeAppService service) {
        this.service = service;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(GameInfoListResponse response) {
        if (response != null) {
            List<GameInfo> datas = response.getInf();
            int number = 0;
            if (datas != null) {
                number = datas.size();
                // For example, 8 entries give number 5, so only the first five entries are used
                // below.
                if( number > 5){
                    //通知最多显示5个
                    number = 5;
                }
            }
            if (number == 0) {
                return;
            }

            new UpgradePrefs(service).setUpgradeData(number);
            // With one entry, its name is shown. With two to five entries, icons are read from
            // each entry's installed package.
            if( number == 1){
                UpgradeNotifier.showUpgradeNotification(service, datas.get(0).getGamename());
            }else{
                List<Bitmap> bitmaps = new ArrayList<Bitmap>();
                for (int i = 0; i < number; i++) {
                    GameInfo appInfo = datas.get(i);
                    String packagename = appInfo.getPackagename();
                    // Entries with no package name, or whose icon does not convert to a bitmap,
                    // are skipped, so the thumbnail list can be shorter than number.
                    if (!TextUtils.isEmpty(packagename)) {
                        Bitmap bitmap = BitmapUtil.drawableToBitmap(PackageUtils.getAppIcon(service, packagename));
                        if (bitmap != null) {
                            bitmaps.add(bitmap);
                        }
                    }
                }
                UpgradeNotifier.showUpgradeThumbnails(service, bitmaps);
            }


        }
    }

    @Override
    public void onError(int code, String msg) {
    }

    @Override
    public void onFinish() {
    }

}
