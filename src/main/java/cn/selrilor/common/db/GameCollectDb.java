/*
 * Stores games as GameInfo rows in the "gameCollect" table, matched by gid. insert adds a row,
 * deleteByGid removes rows, and listAll and getByGid read them back. fromCursor looks columns up
 * by name, so the two queries may list columns in different orders, as they do.
 */
package cn.selrilor.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.selrilor.market.model.GameInfo;

import java.util.ArrayList;
import java.util.List;

public class GameCollectDb {

	public static String tableName = "gameCollect";

	/**
	 * Returns the new row id or -1. Nothing stops the same gid from being inserted twice.
	 */
	public static synchronized long insert(Context context, GameInfo model) {
		SQLiteDatabase database = DatabaseHelper.openWritable(context);
		return database.insert(tableName, null, toValues(model));
	}

	/**
	 * Removes every row with that gid and returns how many were deleted, widened to long.
	 */
	public static long deleteByGid(Context context, String gid) {
		SQLiteDatabase database = DatabaseHelper.openWritable(context);
		return database.delete(tableName, "gid=?", new String[] { gid });
	}
	
	private static ContentValues toValues(GameInfo d) {
		ContentValues values = new ContentValues();
		values.put("gid", Long.valueOf(d.getGid()));
		values.put("name", d.getGamename());
		values.put("icon", d.getIcon());
		values.put("guanggaoyu", d.getGuanggaoyu());
		values.put("size", Integer.valueOf(d.getSize()));
		values.put("score", Integer.valueOf(d.getScore()));
		values.put("downloadcount", Long.valueOf(d.getDownload()));
		return values;
	}

	/**
	 * getColumnIndex lookups make the column order of the SELECT irrelevant, but each named column
	 * must appear in it.
	 */
	private static GameInfo fromCursor(Cursor cursor) {
		GameInfo models = new GameInfo();
		models.setGid(cursor.getLong(cursor.getColumnIndex("gid")));
		models.setGamename(cursor.getString(cursor.getColumnIndex("name")));
		models.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
		models.setGuanggaoyu(cursor.getString(cursor.getColumnIndex("guanggaoyu")));
		models.setSize(cursor.getInt(cursor.getColumnIndex("size")));
		models.setScore(cursor.getInt(cursor.getColumnIndex("score")));
		models.setDownload(cursor.getInt(cursor.getColumnIndex("downloadcount")));
		return models;
	}

	/**
	 * Rows come back in no stated order; on an exception the rows read so far are returned.
	 */
	public static synchronized List<GameInfo> listAll(Context context) {
		Cursor cursor = null;
		List<GameInfo> gameListMode = new ArrayList<GameInfo>();
		SQLiteDatabase database = DatabaseHelper.openReadable(context);
		try {
			String sql = "SELECT gid,name,icon,guanggaoyu,size,score,downloadcount FROM " + tableName;
			cursor = database.rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				gameListMode.add(fromCursor(cursor));
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return gameListMode;
	}

	/**
	 * Returns null when no row matches or the query throws.
	 */
	public static synchronized GameInfo getByGid(Context context, String gid) {
		Cursor cursor = null;
		SQLiteDatabase database = DatabaseHelper.openReadable(context);
		GameInfo model = null;
		try {
			String selectsql = "SELECT gid,icon,name,guanggaoyu,size,score,downloadcount FROM " + tableName + " where gid=?";
			cursor = database.rawQuery(selectsql, new String[] { gid });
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
				+ "\"gid\" INTEGER  DEFAULT 0,"
				+ "\"icon\" NVARCHAR  DEFAULT NULL,"
				+ "\"name\" NVARCHAR  DEFAULT NULL,"
				+ "\"guanggaoyu\" NVARCHAR  DEFAULT NULL,"
				+ "\"size\" INTEGER  DEFAULT 0,"
				+ "\"score\" INTEGER DEFAULT 0,"
				+ "\"downloadcount\" INTEGER DEFAULT 0 )");
	}
}
