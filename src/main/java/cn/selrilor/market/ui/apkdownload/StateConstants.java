/*
 * Two state values and a test for the first one.
 */
package cn.selrilor.market.ui.apkdownload;

/**
 * 状态常量定义
 */
public class StateConstants {
	public static int STATE_FIRST = 1;
	public static int STATE_SECOND = 2;
	
	public static boolean isFirstState(int state){
		return state == STATE_FIRST;
	}
}
