/*
 * Holds three user settings as booleans in the private SharedPreferences file "setting", behind a
 * single instance. getInstance creates the object without a context, so init must run before any
 * getter or setter; until then prefs is null and every access throws. Each setter commits
 * immediately.
 */
package cn.selrilor.market.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设置模块的数据存储
 * 
 */
public class SettingPrefs {

    private static SettingPrefs instance = null;

    private SharedPreferences prefs;

    private SettingPrefs() {

    }

    public static SettingPrefs getInstance() {
        if (instance == null) {
            instance = new SettingPrefs();
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param appContext Context
     */
    public void init(Context appContext) {
        // Calling init again opens the same named file, so repeated calls leave the stored
        // settings as they are.
        prefs = appContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    /** 是否显示插图 */
    public void setShowImg(boolean showImg) {
        prefs.edit().putBoolean("showImg", showImg).commit();
    }
    public boolean isShowImg() {
        // All three settings read as true until a value has been saved.
        return prefs.getBoolean("showImg", true);
    }

    /** 删除安装包 */
    public void setDeleteInstallApk(boolean deleteInstallApk) {
        prefs.edit().putBoolean("deleteInstallApk", deleteInstallApk).commit();
    }
    public boolean isDeleteInstallApk() {
        return prefs.getBoolean("deleteInstallApk", true);
    }

    /** 升级打开应用程序 */
    private final String openUpgradeAppTimeKey = "openUpgradeAppTime";
    public void setOpenUpgradeAppTime(boolean openMsg) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(openUpgradeAppTimeKey, openMsg);
        editor.commit();
    }

    public boolean isOpenUpgradeAppTime() {
        return prefs.getBoolean(openUpgradeAppTimeKey, true);
    }
}
