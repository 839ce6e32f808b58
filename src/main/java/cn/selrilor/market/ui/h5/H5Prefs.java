/*
 * Static accessors for values in the private "data" preferences file: a forced-upgrade version
 * code, the main URL and two path identifiers. H5UrlCallback writes the URL and paths from fetched
 * config. The getters fall back to built-in defaults when nothing is stored, and the path defaults
 * match H5Config's initial values. Every setter uses commit, so it writes before returning.
 */
package cn.selrilor.market.ui.h5;

import android.content.Context;
import android.content.SharedPreferences;

import cn.selrilor.common.util.AppUtils;

public class H5Prefs {
	
	public static int getForceUpgrade(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		int versionCode = AppUtils.getVersionCode(context);
		// With nothing stored, the installed version code comes back, so the result equals the
		// app's own version.
		int forceCode = sharedPreferences.getInt("keyForceUpgrade", versionCode);
		return forceCode;
	}
	
	public static void setForceUpgrade(Context context,int verCode){
		SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		// commit returns a success flag, which this method ignores.
		sharedPreferences.edit().putInt("keyForceUpgrade", verCode).commit();
	}
	
	public static void setMainUrl(Context context,String url){
		SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		sharedPreferences.edit().putString("keyMainUrl", url).commit();
	}

	/**
	 * Returns the home URL stored by H5UrlCallback, or the built-in default if none was stored.
	 */
	public static String getMainUrl(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"data", Context.MODE_PRIVATE);
		return sharedPreferences.getString("keyMainUrl",
				"http://h5.appmarket.example");
	}
	
	public static void setGameUrlIdentify(Context context,String url){
		SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		sharedPreferences.edit().putString("key_game_url_identify", url).commit();
	}

	/**
	 * The default matches H5Config's initial gameIndexPath.
	 */
	public static String getGameUrlIdentify(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"data", Context.MODE_PRIVATE);
		return sharedPreferences.getString("key_game_url_identify",
				"/gameIndex");
	}

	public static void setBakeUrlIdentify(Context context,String gameUrlIdentify) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		sharedPreferences.edit().putString("key_bake_url_identify", gameUrlIdentify).commit();
	}

	/**
	 * The default matches H5Config's initial indexPath, which H5UrlCallback stores here.
	 */
	public static String getBakeUrlIdentify(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		return sharedPreferences.getString("key_bake_url_identify", "/index");
	}
}
