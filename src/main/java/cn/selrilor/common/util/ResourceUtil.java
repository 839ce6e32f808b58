/*
 * Looks up a layout resource id by name in the app's own package at runtime, through
 * Resources.getIdentifier.
 */
package cn.selrilor.common.util;

import android.content.Context;

/**
 * 按名称查找资源
 */
public class ResourceUtil {

	/**
	 * 按名称查找布局 id，找不到时返回 0
	 */
	public static int getLayoutId(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}
}
