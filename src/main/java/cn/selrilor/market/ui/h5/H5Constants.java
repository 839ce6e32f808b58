/*
 * Holds the address that H5Activity fetches its configuration from at start.
 */
package cn.selrilor.market.ui.h5;

public final class H5Constants {
	
	public static String INIT_URL = "http://h5.appmarket.example/init";
	
}
