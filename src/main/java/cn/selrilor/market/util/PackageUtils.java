/*
 * Wraps PackageManager queries. It compares an installed app's version with a version code or with
 * an APK file, and reads installed and archive package info. It also launches apps, loads icons,
 * and lists installed packages filtered by system or storage flags. An empty package name or a
 * NameNotFoundException gives null instead of an exception. DownloadButtonController uses
 * checkVersion's codes as install states and launchApp to open apps.
 */
package cn.selrilor.market.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序包管理。<br>
 */

public class PackageUtils {

    /**
     * 判断版本,是否已安装,已更新,没有更新<br>
     *
     * @return 1没安装,3安装新版本,4没更新,5安装了相同版本
     *
     */
    public static int checkVersion(Context context, String installedPkgName, int currentVersionCode) {
        // Example: with version 10 installed, a given code of 12 returns 4, 10 returns 5 and 8
        // returns 3.
        PackageInfo installedPkg = getInstalledPackageInfo(context, installedPkgName);

        if (installedPkg == null) {
            return 1;
        } else if (installedPkg.versionCode < currentVersionCode) {
            return 4;
        } else if (installedPkg.versionCode == currentVersionCode) {
            return 5;
        } else {
            return 3;
        }
    }

    /**
     * 判断更新包是否正确<br>
     *
     * @return 1没安装,2文件有问题,3安装新版本,4没更新,5安装了相同版本,6包名不一致
     */
    public static int checkUpgrade(Context context, String currentPackageId, String upPath) {
        PackageManager mPm = context.getPackageManager();
        PackageInfo installedPkg = queryPackageInfo(context, mPm, currentPackageId);

        if (installedPkg == null) {
            return 1;
        } else {
            // 获取更新文件的版本信息,如果无法获取,说明文件有问题
            PackageInfo newPkgInfo = getPackageArchiveInfo(context, mPm, upPath);
            // A file that can't be parsed returns 2, before package names are compared.
            if (newPkgInfo == null) {
                return 2;
            }

            // 判断包名是否相同
            if (!installedPkg.packageName.equals(newPkgInfo.packageName)) {
                // A different package name returns 6 before versions are compared.
                return 6;
            }

            // 判断版本号
            if (installedPkg.versionCode < newPkgInfo.versionCode) {
                // 低版本,可以升级
                return 4;
            } else if (installedPkg.versionCode == newPkgInfo.versionCode) {
                // 同版本
                return 5;
            } else if (installedPkg.versionCode > newPkgInfo.versionCode) {
                // 高版本,不能升级
                return 3;
            }
        }

        // Reached only if none of <, == or > held, which integer comparison rules out.
        return 6;
    }

    public static PackageInfo queryPackageInfo(Context context, PackageManager mPm, String currentPackageId) {
        PackageInfo installedPkg = null;
        try {
            // An empty name returns null without querying.
            if (TextUtils.isEmpty(currentPackageId))
                return null;
            // GET_ACTIVITIES also fills the activity list. A missing package is caught and leaves
            // null.
            installedPkg = mPm.getPackageInfo(currentPackageId, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return installedPkg;
    }

    public static PackageInfo getInstalledPackageInfo(Context context, String currentPackageId) {
        if (TextUtils.isEmpty(currentPackageId))
            return null;
        return queryPackageInfo(context, context.getPackageManager(), currentPackageId);
    }

    /**
     * 启动应用<br>
     */
    public static void startApp(Context context, String packageName, boolean newTask) {
        try {
            // Any exception from looking up or starting the launch intent is caught and reported
            // with a short toast.
            Intent appIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (newTask) {
                // The new-task flag is needed when the context is not an Activity. launchApp
                // passes false.
                appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(appIntent);
        } catch (Exception e) {
            Toast.makeText(context, "该应用无法打开", Toast.LENGTH_SHORT).show();
        }
    }

    public static List<PackageInfo> getInstalledPackages(Context context) {
        return getFilteredPackages(context, 0);
    }

    /**
     * 获取符合条件的安装包：0全部，1系统应用，2非系统应用（含已更新的系统应用），3安装在SD卡上的应用<br>
     */
    public static List<PackageInfo> getFilteredPackages(Context context, int packageType) {
        PackageManager mPm = context.getPackageManager();
        // GET_UNINSTALLED_PACKAGES also lists packages that were removed but kept their data.
        List<PackageInfo> installedPackages = mPm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);

        // Returns null, not an empty list, when nothing is found.
        if (installedPackages == null || installedPackages.size() <= 0) {
            return null;
        }

        // Type 0 returns the manager's list as it is, without filtering.
        if (packageType == 0) {
            return installedPackages;
        }

        // 返回列表
        List<PackageInfo> retList = new ArrayList<PackageInfo>();

        for (PackageInfo packageInfo : installedPackages) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;

            // An unknown type adds nothing, so the result is an empty list.
            switch (packageType) {
                case 1:
                    if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        retList.add(packageInfo);
                    }
                    break;

                case 2:
                    // Type 2 keeps every non-system app plus system apps that have been updated.
                    if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                        // system
                        if ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                            retList.add(packageInfo);
                        }
                    } else {
                        retList.add(packageInfo);
                    }
                    break;

                case 3:
                    if ((appInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                        retList.add(packageInfo);
                    }
                    break;

                default:
                    break;
            }
        }

        // The unfiltered list is cleared after filtering. This only happens for types other than
        // 0, which returned earlier.
        installedPackages.clear();

        return retList;
    }

    public static void launchApp(Context context, String packageName) {
        startApp(context, packageName, false);
    }

    public static Drawable getAppIcon(Context context, String pgName) {
        Drawable d = null;
        try {
            // Flags of 0 request no extra info. A missing package leaves d null.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pgName, 0);
            if (packageInfo != null) {
                d = packageInfo.applicationInfo.loadIcon(context.getPackageManager());
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return d;
    }

    public static PackageInfo getPackageArchiveInfo(Context context, PackageManager pm, String apk) {
        // Parses the APK at the given path. The result is null when the file can't be read as a
        // package.
        PackageInfo info = pm.getPackageArchiveInfo(apk, PackageManager.GET_ACTIVITIES);

        return info;
    }

    public static PackageInfo getArchiveInfo(Context context, String apk) {
        return getPackageArchiveInfo(context, context.getPackageManager(), apk);
    }

    public static String getInstalledPackageName(Context context, String apk) {
        PackageInfo info = getArchiveInfo(context, apk);
        if (info == null) {
            return null;
        }

        // Null when the file can't be parsed.
        return info.applicationInfo.packageName;
    }

    /**
     * 为搜索页面获取全部的非系统应用包名
     */
    public static List<String> getNonSystemPackageNames(Context context) {
        // Built on the full list, so the result is null when no packages are found.
        List<PackageInfo> allPackages = getInstalledPackages(context);

        List<String> nonSystemPackages = null;
        if (allPackages != null && allPackages.size() > 0) {
            nonSystemPackages = new ArrayList<String>();
            for (PackageInfo packageInfo : allPackages) {
                int flag = packageInfo.applicationInfo.flags;
                // Any app with the system flag is left out, including updated system apps, unlike
                // type 2.
                if ((flag & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    nonSystemPackages.add(packageInfo.packageName);
                }
            }
        }

        return nonSystemPackages;
    }
}
