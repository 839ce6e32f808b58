/*
 * Process-wide store for login values in the private SharedPreferences file "login": a version
 * number, a splash image URL and a user id. getInstance builds the single instance on its first
 * call, and each setter writes through commit().
 */
package cn.selrilor.market.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginPrefs {

    private Context context;
    private SharedPreferences preferences;

    public static LoginPrefs instance;

    private LoginPrefs(Context context) {
        this.context = context;
        preferences = this.context.getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so concurrent first calls still build one instance; the context from the first
     * call is kept, and later contexts are ignored.
     */
    public static synchronized LoginPrefs getInstance(Context context) {
        if (null == instance) {
            instance = new LoginPrefs(context);
        }
        return instance;
    }

    public void setServiceApkVersionNumber(int serviceApkVersionNumber) {
        preferences.edit().putInt("serviceApkVersionNumber", serviceApkVersionNumber).commit();
    }

    /**
     * Returns -1 until a number has been saved; the two string getters return null in that case.
     */
    public int getServiceApkVersionNumber() {
        return preferences.getInt("serviceApkVersionNumber", -1);
    }

    public void setSplashImageUrl(String splashImageUrl) {
        preferences.edit().putString("splashImageUrl", splashImageUrl).commit();
    }

    public String getSplashImageUrl() {
        return preferences.getString("splashImageUrl", null);
    }

    public void setUserId(String userId) {
        preferences.edit().putString("userId", userId).commit();
    }

    public String getUserId() {
        return preferences.getString("userId", null);
    }
}
