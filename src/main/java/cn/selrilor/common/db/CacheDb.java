/*
 * Keeps keyed text entries with a type and two numeric times in the "cache" table. insert adds a
 * row without replacing an existing key, deleteByKey and clearAll remove rows, and getByKey and
 * count read. All handles come from DatabaseHelper's shared helper.
 */
package cn.selrilor.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.selrilor.common.model.Cache;

public class CacheDb {

	private static String tableName = "cache";

	private static ContentValues toValues(Cache model) {
		ContentValues values = new ContentValues();
		values.put("key", model.getKey());
		values.put("type", model.getType());
		values.put("content", model.getContent());
		values.put("timestamp", model.getTimestamp());
		values.put("cachetime", model.getCachetime());
		return values;
	}

	/**
	 * Column indices follow the SELECT in getByKey (key, type, content, timestamp, cachetime), not
	 * the table's declared order. The two times are read as strings: a null becomes "0" and then
	 * 0L. A non-numeric value throws NumberFormatException, which getByKey catches, returning
	 * null.
	 */
	private static Cache fromCursor(Cursor cursor) {
		Cache model = new Cache();
		model.setKey(cursor.getString(0));
		model.setType(cursor.getString(1));
		model.setContent(cursor.getString(2));
		String timestamp = cursor.getString(3);
		String cachetime = cursor.getString(4);
		timestamp = (timestamp == null?"0":timestamp);
		cachetime = (cachetime == null?"0":cachetime);
		model.setTimestamp(Long.parseLong(timestamp));
		model.setCachetime(Long.parseLong(cachetime));
		return model;
	}
	
	/**
	 * A null where clause deletes every row in the table.
	 */
	public static void clearAll(Context context){
		SQLiteDatabase database = DatabaseHelper.openWritable(context);
		database.delete(tableName, null, null);
	}

	/**
	 * A second insert with the same key adds another row; getByKey then returns only one of them.
	 */
	public static synchronized void insert(Context context, Cache model) {
		SQLiteDatabase database = DatabaseHelper.openWritable(context);
		database.insert(tableName, null, toValues(model));
	}

	public static void deleteByKey(Context context, String key) {
		SQLiteDatabase database = DatabaseHelper.openWritable(context);
		database.delete(tableName, "key=?", new String[]{key});
	}

	 /**
	  * count(*) yields exactly one row, so the loop reads it once. Returns 0 if the query throws.
	  */
	 public static synchronized int count(Context context) {
		 Cursor cursor = null;
		 SQLiteDatabase database = DatabaseHelper.openReadable(context);
		 int count = 0;
		 try {
			 String selectsql = "SELECT count(*) as count FROM "
					 + tableName;
			 cursor = database
					 .rawQuery(selectsql, null);
			 cursor.moveToFirst();
			 while (!cursor.isAfterLast()) {
				 count = cursor.getInt(0);
				 cursor.moveToNext();
			 }
		 } catch (Exception e) {
			 e.printStackTrace();
		 } finally {
			 if (cursor != null) {
				 cursor.close();
			 }
		 }
		 return count;
	 }

	/**
	 * Returns null when the key is absent or reading fails.
	 */
	public static synchronized Cache getByKey(Context context,
			String key) {
		Cursor cursor = null;
		SQLiteDatabase database = DatabaseHelper.openReadable(context);
		Cache model = null;
		try {
			String selectsql = "SELECT key,type,content,timestamp,cachetime FROM "
					+ tableName + " where key=?";
			cursor = database
					.rawQuery(selectsql, new String[] { key });
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				model = fromCursor(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return model;
	}

	public static void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ tableName
				+ " ( "
				+ "\"_id\" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "\"key\" NVARCHAR  DEFAULT NULL,"
				+ "\"content\" NVARCHAR  DEFAULT NULL,"
				+ "\"type\" NVARCHAR  DEFAULT NULL,"
				+ "\"timestamp\" INTEGER DEFAULT 0,"
				+ "\"cachetime\" INTEGER DEFAULT 0" + ");");
	}
	
	
}
