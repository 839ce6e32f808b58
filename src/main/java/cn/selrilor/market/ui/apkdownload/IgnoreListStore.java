/*
 * Keeps the package names excluded from upgrades as one comma-joined SharedPreferences string, and
 * builds package/version maps for installed apps inside or outside that set. Every read goes back
 * to the preferences. Adding or removing rewrites the whole string and commits it synchronously.
 * getIgnoredPackageSet returns null when nothing is stored, so each caller here checks for null
 * before using the set.
 */
package cn.selrilor.market.ui.apkdownload;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import cn.selrilor.market.util.PackageUtils;

/**
 * 管理忽略升级列表
 */
public class IgnoreListStore {

	/**
	 * Preference file, key and separator together define the stored format, for example "a.b,c.d"
	 * for two ignored packages.
	 */
	private final String prefsName = "ignoreUpgradeAppPackageName";
	private final String keyName = "packageNames";
	private final String separator = ",";
	private Context context;



	public IgnoreListStore(Context context) {
		this.context = context;
	}

	/**
	 * Each app becomes a map with "packname" and "version", and the versionCode is written as a
	 * decimal string.
	 */
	private HashMap<String, String> buildAppInfoMap(PackageInfo packageInfo) {
		HashMap<String, String> appInfo = new HashMap<String , String >();
		appInfo.put("packname", packageInfo.packageName);
		appInfo.put("version", packageInfo.versionCode+"");
		return appInfo;
	}



	/**
	 * Returns the raw joined string, or an empty string when nothing has been saved.
	 */
	public String getIgnoredPackages() {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getString(keyName, "");
	}

	/**
	 * Empty names are skipped. A name is only appended, after a separator when the string is not
	 * empty, if the stored text does not already contain it.
	 */
	public void addIgnoredPackage(String packageName) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		String existingKeyNames = getIgnoredPackages();

		if (!TextUtils.isEmpty(packageName)  && existingKeyNames.indexOf(packageName) < 0) {
			SharedPreferences.Editor editor = prefs.edit();

			if (existingKeyNames.length() > 0) {
				editor.putString(keyName, new StringBuilder(existingKeyNames).append(separator).append(packageName).toString());
			} else {
				editor.putString(keyName, packageName);
			}

			editor.commit();
		}
	}

	/**
	 * The set is built from the first count split entries, with count taken from getIgnoredCount,
	 * so both read the same stored string.
	 */
	public HashSet<String> getIgnoredPackageSet() {
		HashSet<String> result = null;
		int count = getIgnoredCount();
		if (count > 0) {
			String keyName = getIgnoredPackages();
			String[] keyNames = keyName.split(separator);
			result = new HashSet<String>();
			for (int i = 0; i < count; i++) {
				result.add(keyNames[i]);
			}
		}
		return result;
	}

	/**
	 * The stored string is rebuilt from the remaining set in HashSet order, so "a,b,c" minus "b"
	 * may be saved as "c,a". The trailing separator is cut off, and removing the last name stores
	 * an empty string.
	 */
	public void removeIgnoredPackage(String packageName) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

		HashSet<String> pkgSet = getIgnoredPackageSet();

		if (pkgSet != null && pkgSet.size() > 0 && pkgSet.contains(packageName)) {
			pkgSet.remove(packageName);

			String[] pkgNames = new String[pkgSet.size()];
			pkgSet.toArray(pkgNames);
			StringBuilder pkgNamesStr = new StringBuilder();

			for (String pkgName : pkgNames) {
				if (!packageName.equals(pkgName)) {
					pkgNamesStr.append(pkgName).append(separator);
				}
			}

			String newPkgNames = "";
			if (pkgNamesStr.length() > 0) {
				newPkgNames = pkgNamesStr.substring(0, pkgNamesStr.length() - 1);
			}

			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(keyName, newPkgNames);
			editor.commit();
		}
	}

	/**
	 * The count is the number of pieces after splitting on the separator, so "a,b" gives 2 and an
	 * empty string gives 0.
	 */
	public int getIgnoredCount() {
		int count = 0;
		String keyNames = getIgnoredPackages();
		if (!TextUtils.isEmpty(keyNames)) {
			String[] keyNameArray = keyNames.split(separator);
			count = keyNameArray.length;
		}
		return count;
	}

	/**
	 * Ignored packages that are no longer installed are dropped, because their package info comes
	 * back null.
	 */
	public List<HashMap<String, String>> getIgnoredAppInfos() {
		List<HashMap<String, String>> appList = new ArrayList<HashMap<String, String>>();
		Set<String> pkgSet = getIgnoredPackageSet();
		if (pkgSet != null && pkgSet.size() > 0) {
			Iterator<String> iterator = pkgSet.iterator();
			while (iterator.hasNext()) {
				String pkgName = iterator.next();
				PackageInfo packageInfo = PackageUtils.getInstalledPackageInfo(context, pkgName);
				if (packageInfo != null) {
					HashMap<String, String> jsonObject = buildAppInfoMap(packageInfo);
					appList.add(jsonObject);
				}
			}

		}
		return appList;
	}


	/**
	 * Keeps every package from the filtered installed list whose name is not ignored, and keeps
	 * all of them when the ignore set is null.
	 */
	public List<HashMap<String,String>> getUpgradableAppInfos() {
		List<HashMap<String, String>> upgradableAppInfos = new ArrayList<HashMap<String, String>>();
		List<PackageInfo> installedPacks = PackageUtils.getFilteredPackages(context, 2);
		HashSet<String> pkgSet = getIgnoredPackageSet();
		if (installedPacks != null) {
			int count = installedPacks.size();

			for (int i = 0; i < count; i++) {
				PackageInfo localAppInfo = installedPacks.get(i);

				if (pkgSet == null || !pkgSet.contains(localAppInfo.packageName)) {
					HashMap<String, String> app = buildAppInfoMap(localAppInfo);
					upgradableAppInfos.add(app);
				}
			}

		}

		return upgradableAppInfos;
    }
}
