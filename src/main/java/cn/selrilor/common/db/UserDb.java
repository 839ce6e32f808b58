/*
 * Stores the signed-in user as rows of a local SQLite table and reads them back. getUser takes the
 * current uid from LoginPrefs and maps the matching row to a User, and isLoggedIn builds on it.
 * Save, update and delete all key on uid, while createTable defines the columns that
 * toContentValues and toUser read and write. Every method except createTable and the private
 * mappers is static synchronized, so they share one class-wide lock.
 */
package cn.selrilor.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.selrilor.common.util.Logger;
import cn.selrilor.market.prefs.LoginPrefs;
import cn.selrilor.market.model.User;

public class UserDb {

	/**
	 * Used by every query here and by createTable.
	 */
	public static String TABLE_NAME = "user";

	/**
	 * Keys must match the column names in createTable; the boolean flag is stored as 1 or 0.
	 */
	private static ContentValues toContentValues(User user) {

		ContentValues values = new ContentValues();

		values.put("uid", user.getUid());
		values.put("loginName", user.getLoginName());
		values.put("nickName", user.getNickName());
		values.put("gender", user.getGender());
		values.put("avator", user.getAvator());
		values.put("signature", user.getSignature());
		values.put("mobile", user.getMobile());
		values.put("token", user.getToken());
		values.put("cc", user.getCc());
		values.put("loginType", user.getLoginType());
		values.put("gold", user.getGold());
		values.put("hasPasswordProtection",  user.isHasPasswordProtection() ?1:0);
		values.put("isAuthentication",  user.getIsAuthentication());

		return values;

	}
	
	public synchronized static User getUser(Context context) {
		// 从配置文件里获取uid
		String uid = LoginPrefs.getInstance(context).getUserId();
		User user = null;
		// No stored uid means no user, so the database is not opened.
		if (uid == null) {
			return user;
		}
		SQLiteDatabase database = DatabaseHelper.openReadable(context);
		Cursor cursor = null;
		try {
			cursor = database.query(TABLE_NAME, null, "uid=?",
					new String[] { uid }, null, null, null);

			if (cursor != null) {
				// uid is not unique in the schema, so with several matching rows the last one read
				// is returned.
				while (cursor.moveToNext()) {
					user = toUser(cursor);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return user;
	}

	/**
	 * getColumnIndexOrThrow throws if a column is missing, which getUser catches and prints,
	 * returning null.
	 */
	private static User toUser(Cursor cursor) {
		User user = new User();
		user.setUid(cursor.getString(cursor.getColumnIndexOrThrow("uid")));
		user.setLoginName(cursor.getString(cursor
				.getColumnIndexOrThrow("loginName")));
		user.setNickName(cursor.getString(cursor
				.getColumnIndexOrThrow("nickName")));
		user.setGender(cursor.getString(cursor.getColumnIndexOrThrow("gender")));
		user.setAvator(cursor.getString(cursor.getColumnIndexOrThrow("avator")));
		user.setSignature(cursor.getString(cursor
				.getColumnIndexOrThrow("signature")));
		user.setToken(cursor.getString(cursor.getColumnIndexOrThrow("token")));
		user.setMobile(cursor.getString(cursor.getColumnIndexOrThrow("mobile")));
		user.setCc(cursor.getString(cursor.getColumnIndexOrThrow("cc")));
		user.setLoginType(cursor.getInt(cursor
				.getColumnIndexOrThrow("loginType")));
		user.setGold(cursor.getString(cursor.getColumnIndexOrThrow("gold")));
		// Only a stored 1 reads as true; 0 or any other value reads as false.
		user.setHasPasswordProtection(cursor.getInt(cursor.getColumnIndexOrThrow("hasPasswordProtection")) ==1?true:false);
		
		user.setIsAuthentication(cursor.getInt(cursor.getColumnIndexOrThrow("isAuthentication")));
		return user;
	}

	public synchronized static void saveUser(Context context, User user) {
		Logger.logInfo("save:" + user.getLoginName());
		// Always inserts a new row with a new _id; saving the same uid twice leaves two rows.
		DatabaseHelper.openWritable(context).insert(TABLE_NAME, null,
				toContentValues(user));
	}

	public synchronized static void updateUser(Context context, User user) {
		if (user == null) {
			return;
		}
		// Overwrites every column of all rows whose uid matches.
		DatabaseHelper.openWritable(context).update(TABLE_NAME,
				toContentValues(user), "uid=?",
				new String[] { String.valueOf(user.getUid()) });
	}

	/**
	 * Needs both a stored row and a non-empty token; the nested synchronized call is allowed
	 * because Java monitors are reentrant.
	 */
	public synchronized static boolean isLoggedIn(Context context) {
		User user = getUser(context);
		return user != null && !TextUtils.isEmpty(user.getToken());
	}

	public synchronized static void deleteUser(Context context, User user) {
		DatabaseHelper.openWritable(context).delete(TABLE_NAME,
				"uid=?", new String[] { String.valueOf(user.getUid()) });
	}

	public static void createTable(SQLiteDatabase db) {
		// IF NOT EXISTS makes repeated calls harmless; defaults are loginType 1,
		// hasPasswordProtection 0, gold 0 and isAuthentication -1.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
				+ "\"_id\" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "\"uid\" NVARCHAR NOT NULL,"
				+ "\"loginName\" NVARCHAR  DEFAULT NULL,"
				+ "\"gender\" NVARCHAR," + "\"nickName\" NVARCHAR,"
				+ "\"avator\" NVARCHAR," + "\"token\" NVARCHAR,"
				+ "\"cc\" NVARCHAR," + "\"signature\" NVARCHAR,"
				+ "\"mobile\" NVARCHAR,"
				+ "\"loginType\" INTEGER  DEFAULT 1,"
				+ "\"hasPasswordProtection\" INTEGER  DEFAULT 0, "
				+ "\"gold\" NVARCHAR DEFAULT 0,"
				+ "\"isAuthentication\"  INTEGER  DEFAULT -1   );");
	}

}
