/*
 * Treats a null list and a zero-size list alike as empty.
 */
package cn.selrilor.common.util;

import java.util.List;

/**
 * 工具列表类
 */
public class ListUtils {
	
	/**
	 * 判断一个列表是否为空
	 */
	public static boolean isListEmpty(List<? extends Object> list) {
		return list == null || list.size() == 0;
	}
	
}
