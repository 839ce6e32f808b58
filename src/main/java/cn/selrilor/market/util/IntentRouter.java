/*
 * Builds the Intent for a pushed message by its type: 3 opens an article, 2 a game detail page, 1
 * a web page and 8 the app upgrade screen. isSupportedType accepts only 1, 2 and 3, so it reports
 * type 8 as unsupported even though createIntent handles it.
 */
package cn.selrilor.market.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import cn.selrilor.market.R;
import cn.selrilor.market.ui.WebviewActivity;
import cn.selrilor.market.ui.apkdownload.UpgradeAppManageActivity;
import cn.selrilor.market.ui.game.GameDetailActivity;
import cn.selrilor.market.ui.information.InformationShowActivity;

public class IntentRouter {

	public static boolean isSupportedType(int pullMsgType) {
		if (pullMsgType == 1 ||
			pullMsgType == 2 ||
			pullMsgType == 3) {
			return true;
		} else {
			return false;
		}
	}

	public static Intent createIntent(Context context,int pullMsgType,String adtitle,long id,String url){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		// Every intent carries the title; type 8 then overwrites it with the localized upgrade
		// label.
		bundle.putString("title",adtitle);
		// An unlisted type leaves the intent with no target class and only the extras.
		switch (pullMsgType) {
			case 3://进入资讯界面
				intent.setClass(context, InformationShowActivity.class);
				bundle.putLong("articleId", id);
				break;
			case 2:{//进入游戏详情界面
                bundle.putLong("gameId", id);
                // Keeps the keyboard hidden and pans the window on the game detail page.
                bundle.putInt("softKeyboard",
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                intent.setClass(context, GameDetailActivity.class);
                break;
            }
            case 1://进入网页界面
                bundle.putString("otherUrl", url);
                bundle.putInt("webviewType", 2);
                intent.setClass(context, WebviewActivity.class);
				break;
            case 8: {//升级应用程序
                bundle.putSerializable("title", context.getString(R.string.app_upgrade));
                intent.setClass(context, UpgradeAppManageActivity.class);
                break;
            }
		}
		intent.putExtras(bundle);
		return intent;
	}

}
