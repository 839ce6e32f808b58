/*
 * Stores an int and a long for app upgrades in the private SharedPreferences file "upgradeApp";
 * both read back as 0 until set, and each setter commits at once.
 */
package cn.selrilor.market.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class UpgradePrefs {

    private final String sendUpgradeAppTimeKey = "sendUpgradeAppTime";
    /**
     * Public, so callers can address the same file and key through these constants.
     */
    public final String prefsName = "upgradeApp";
    public final String upgradeDataKey = "upgradeData";
    private Context context;
    private SharedPreferences prefs;

    public UpgradePrefs(Context context) {
        // A null context is rejected here rather than failing later inside getSharedPreferences.
        if (context == null) {
            throw new IllegalArgumentException("context不能为空");
        }
        this.context = context;
        this.prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public int getUpgradeData() {
        return prefs.getInt(upgradeDataKey, 0);
    }

    public void setUpgradeData(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(upgradeDataKey, value);
        editor.commit();
    }

    public void setSendUpgradeAppTime(long sendUpgradeAppTime) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(sendUpgradeAppTimeKey, sendUpgradeAppTime);
        editor.commit();
    }

    public long getSendUpgradeAppTime() {
        return prefs.getLong(sendUpgradeAppTimeKey, 0);
    }
}
