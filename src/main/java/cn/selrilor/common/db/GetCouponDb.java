/*
 * Records which coupon ids each user has, in the "getCoupon" table. addCoupon inserts a user and
 * coupon pair, and hasCoupon checks whether such a pair exists.
 */
package cn.selrilor.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GetCouponDb {

	public static String tableName = "getCoupon";
	
	private static String selectSql(){
		return "SELECT userid,couponid FROM "+tableName;
	}

	/**
	 * True when at least one row matches both values. A null cursor or any exception gives false.
	 * The coupon id is bound as text, so 42 is passed as "42".
	 */
	public static boolean hasCoupon(Context context, String userId, long couponId) {
		Cursor cursor = null;
		SQLiteDatabase database = DatabaseHelper.openReadable(context);
		try {
			String sql = selectSql();
			sql += " WHERE " + "userid" + "=? and couponid" + "=?";
			cursor = database.rawQuery(sql, new String[] { userId, String.valueOf(couponId) });
			if (cursor != null) {
				int count = cursor.getCount();
				if (count > 0) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Does not check for an existing pair, so repeated calls add duplicate rows; hasCoupon still
	 * answers true.
	 */
	public static synchronized void addCoupon(Context context, String userId, long couponId) {
		SQLiteDatabase database = DatabaseHelper.openReadable(context);
		ContentValues values = new ContentValues();
		values.put("userid", userId);
		values.put("couponid", couponId);
		database.insert(tableName, null, values);
	}

	public static void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ tableName
				+ " ( "
				+ "\"_id\" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "\"userid\" NVARCHAR INTEGER DEFAULT 0,"
				+ "\"couponid\" INTEGER DEFAULT 0  " + " );");
	}
}
