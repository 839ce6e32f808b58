/*
 * Checks for app upgrades at most once per period given by TimeUtils.toMillis(1L, 2).
 * scheduleAlarm registers a repeating alarm that starts this service. Each start checks the
 * network and the last send time kept in UpgradePrefs, records the new time, and then sends
 * request 00033 with the upgradable apps from IgnoreListStore; UpgradeAppCallback handles the
 * reply.
 */
package cn.selrilor.market.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.selrilor.common.request.NetworkUtils;
import cn.selrilor.market.prefs.SettingPrefs;
import cn.selrilor.market.prefs.UpgradePrefs;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.GameInfoListResponse;
import cn.selrilor.market.ui.apkdownload.IgnoreListStore;
import cn.selrilor.market.util.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 升级后台服务
 */
public class UpgradeAppService extends Service {
	
	/**
	 * The upgradable app list returned by the ignore store goes into the request inside a map,
	 * under the key apks.
	 */
	private  void checkUpgrade(){
		IgnoreListStore ignoreStore = new IgnoreListStore(this);
		List<HashMap<String , String>> appinfos = ignoreStore.getUpgradableAppInfos();
		Map<String, List<HashMap<String , String>>> ps = new HashMap<String, List<HashMap<String , String>>>();
		ps.put("apks", appinfos);
		BaseRequest<GameInfoListResponse> request = new BaseRequest<GameInfoListResponse>(this, GameInfoListResponse.class, "00033", null, ps);
		request.setListener(new UpgradeAppCallback(this));
		request.execute();
	}

	/** 取消定时更新通知*/
	public static void cancelAlarm(Context context){
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);  
        //创建同一个PendingIntent
        final Intent intent = new Intent(context, UpgradeAppService.class);  
        // The intent must match the one built in scheduleAlarm (same target class and request code
        // 0) for cancel to find the alarm. Extras are not part of that match.
        PendingIntent pi = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);    
        am.cancel(pi);
	}

	/** 添加定时更新通知*/
	public static void scheduleAlarm(Context context){
		// Cancelling first means a second call replaces the old alarm instead of adding another.
		// If the setting is off, the alarm simply stays cancelled.
		cancelAlarm(context);
		SettingPrefs settingPrefs    = SettingPrefs.getInstance();
		settingPrefs.init(context);
		if (settingPrefs.isOpenUpgradeAppTime()){
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);  
	        final Intent intent = new Intent(context, UpgradeAppService.class);  
	        intent.putExtra("notifbackhome", true);
	        PendingIntent pi = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	        long lastUpgradeTime    = new UpgradePrefs(context).getSendUpgradeAppTime();
			long divTime            = TimeUtils.toMillis(1L, 2);	
			long time               = System.currentTimeMillis() - lastUpgradeTime;
	        // The first alarm fires now if nothing was ever sent or the period has already passed;
	        // otherwise it fires when the period ends. For example, with period P and a last send
	        // 0.25P ago, it fires at now + 0.75P.
	        long firstTriggerMillis = lastUpgradeTime == 0 || time > divTime ? System.currentTimeMillis() : System.currentTimeMillis() + divTime - time;
	        am.setRepeating(AlarmManager.RTC, firstTriggerMillis , divTime, pi);  
		}
	}
	
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		if( NetworkUtils.isNetworkAvailable( this) ){
			UpgradePrefs upgradePref = new UpgradePrefs(this);
			
			long lastUpgradeTime = upgradePref.getSendUpgradeAppTime();
			long divTime = TimeUtils.toMillis(1L, 2);	
			long time    = System.currentTimeMillis() - lastUpgradeTime;
			
			// The same test as in scheduleAlarm keeps early or repeated starts from checking twice
			// within one period. The time is stored before the request is sent, so a failed
			// request still waits a full period.
			if( lastUpgradeTime == 0 || time > divTime){
				upgradePref.setSendUpgradeAppTime(System.currentTimeMillis());
				checkUpgrade();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	
	
}
