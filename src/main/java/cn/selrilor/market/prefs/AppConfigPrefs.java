/*
 * Keeps two app-level values in the private SharedPreferences file "config": a string flag that is
 * read back by comparison, and a URL string. Each instance opens the file in its constructor, and
 * both setters write through commit(), so the value is on disk when the setter returns.
 */
package cn.selrilor.market.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用程序配制数据存储
 *
 */
public class AppConfigPrefs {

    /** 数据名 */
    private final String prefName = "config";
    private SharedPreferences prefs;

    public AppConfigPrefs(Context appContext) {
        this.prefs = appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    /**
     * 是否展示广告的标示
     */
    private final String showGadsKey = "showGads";
    public void setShowGads(String showGads) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(showGadsKey, showGads);
        editor.commit();
    }

    /**
     * True only when the stored flag string equals showValue exactly; a null showValue gives
     * false.
     */
    public boolean isShowGads(String showValue) {
        String currentValue = prefs.getString(showGadsKey, "");
        return currentValue.equals(showValue);
    }

    /**
     * 后台升级应用程序URL
     */
    private final String bgUpgradeApkUrlKey = "bgUpgradeApkUrl";
    public void setBgUpgradeApkUrl(String bgUpgradeApkUrl) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(bgUpgradeApkUrlKey, bgUpgradeApkUrl);
        editor.commit();
    }
    public String getBgUpgradeApkUrl() {
        return prefs.getString(bgUpgradeApkUrlKey, "");
    }

}
