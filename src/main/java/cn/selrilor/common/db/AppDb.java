/*
 * Stores download tasks in the "app" table and rebuilds them as DownloadTask objects. save inserts
 * a row, updateRecord and updateState rewrite rows whose url matches, and getByUrl and listAll
 * read rows back. toValues and fromCursor must stay in step with selectSql, because fromCursor
 * reads columns by position. Handles come from DatabaseHelper's shared helper, while createTable
 * and updateStateWhere take a database directly so DatabaseHelper can call them while creating or
 * upgrading the schema.
 */
package cn.selrilor.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.selrilor.common.download.DownloadTask;
import cn.selrilor.common.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class AppDb {

	/**
	 * Public because DatabaseHelper builds the temporary migration table name from it ("app" gives
	 * "app_temp").
	 */
	public static String tableName = "app";

	/**
	 * Returns the new row id, or -1 from SQLiteDatabase.insert on failure. Nothing checks for an
	 * existing url, so saving the same url twice leaves two rows, and getByUrl then returns only
	 * one of them.
	 */
	public static synchronized long save(Context context, DownloadTask downloadApp) {
		Logger.logInfo("save:"+downloadApp.getFileName()+"_"+downloadApp.getTotalSize()+"_"+downloadApp.getDownloadedBytes()+"_"+downloadApp.getProgress());
		SQLiteDatabase database = DatabaseHelper.openWritable(context);
		long lastInsertId = database.insert(tableName, null, toValues(downloadApp));
		return lastInsertId;
	}

	private static ContentValues toValues(DownloadTask d) {
		ContentValues values = new ContentValues();
		values.put("url", d.getUrl());
		values.put("name", d.getName());
		values.put("icon", d.getIcon());
		values.put("pack", d.getPack());
		values.put("info", d.getSegmentsRecord());
		values.put("path", d.getFilePath());
		values.put("totalsize", d.getTotalSize());
		values.put("percent", d.getProgress());
		values.put("current", d.getDownloadedBytes());
		values.put("downloadTime", d.getStartTime());
		values.put("state", d.getStatus());
		return values;
	}

	/**
	 * Indices 0 to 10 follow the column order in selectSql. Index 5, the path column, feeds both
	 * the file name and the save directory.
	 */
	private static DownloadTask fromCursor(Context context, Cursor cursor) {
		DownloadTask models = new DownloadTask(context);
		models.setUrl(cursor.getString(0));
		models.setName(cursor.getString(1));
		models.setIcon(cursor.getString(2));
		models.setPack(cursor.getString(3));
		models.setSegmentsRecord(cursor.getString(4));
		models.setFileName(cursor.getString(5));
		models.setSaveDirPath(cursor.getString(5));
		models.setTotalSize(cursor.getLong(6));
		models.setProgress(cursor.getInt(7));
		models.setDownloadedBytes(cursor.getLong(8));
		models.setStartTime(cursor.getLong(9));
		models.setStatus(cursor.getInt(10));
		return models;
	}

	/**
	 * The by argument is pasted into the SQL, so it must be a column name; only value is bound.
	 * Returns null when no row matches or the query throws.
	 */
	private static synchronized DownloadTask queryBy(Context context, String by, String value) {
		SQLiteDatabase database = DatabaseHelper.openReadable(context);
		Cursor cursor = null;
		DownloadTask models = null;
		try {
			String sql = selectSql();
			sql += " WHERE " + by + "=?";
			cursor = database.rawQuery(sql, new String[] { value });
			// On an empty result moveToFirst leaves the cursor after the last row, so the check
			// below skips the mapping and models stays null.
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				models = fromCursor(context, cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return models;
	}

	private static String selectSql() {
		return "SELECT url,name,icon,pack,info,path,totalsize,percent,current,downloadTime,state FROM "+tableName;
	}
	
	/**
	 * Rows come back newest first by downloadTime. If anything throws, the initial empty list is
	 * returned, because the result is only assigned once readList has finished.
	 */
	public static synchronized List<DownloadTask> listAll(Context context) {
		Cursor cursor = null;
		List<DownloadTask> downloadListMode = new ArrayList<DownloadTask>();
		SQLiteDatabase database = DatabaseHelper.openReadable(context);
		try {
			String sql = selectSql();
			sql += "  ORDER BY " + ("downloadTime") + " DESC";
			cursor = database.rawQuery(sql, null);
			downloadListMode = readList(context, cursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return downloadListMode;
	}
	
	/**
	 * Changes only the state column of rows matching url; an unknown url updates nothing.
	 */
	public static void updateState(Context context, int state,String url){
		SQLiteDatabase database = DatabaseHelper.openWritable(context);
		ContentValues values = new ContentValues();
		values.put("state", state);
		database.update(tableName, values, "url=?", new String[] { url });
	}

	public static synchronized void deleteByUrl(Context context,String url) {
		SQLiteDatabase database = DatabaseHelper.openWritable(context);
		String where = "url=?";
		database.delete(tableName, where, new String[] { url });
	}
	
	/**
	 * Runs on a database the caller already holds, as during onUpgrade. A null where clause
	 * applies the state to every row.
	 */
	public static void updateStateWhere(SQLiteDatabase db,int state,String where,String[] args){
		ContentValues values = new ContentValues();
		values.put("state", state);
		db.update(tableName, values, where, args);
	}
	
	public static DownloadTask getByUrl(Context context, String url) {
		return queryBy(context, "url" , url);
	}

	/**
	 * Expects a non-null cursor positioned anywhere; it rewinds to the first row itself and
	 * returns an empty list for an empty result.
	 */
	private static List<DownloadTask> readList(Context context, Cursor cursor) {
		List<DownloadTask> resultList = new ArrayList<DownloadTask>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			DownloadTask resultModel = fromCursor(context, cursor);
			resultList.add(resultModel);
			// 移动到下一行
			cursor.moveToNext();
		}
		return resultList;
	}
	
	/**
	 * Rewrites every column from toValues, including url, on each row whose url equals the model's
	 * current url.
	 */
	public static void updateRecord(Context context, DownloadTask model) {
		SQLiteDatabase database = DatabaseHelper.openWritable(context);
		ContentValues values = toValues(model);
		database.update(tableName, values, "url=?",
				new String[] { model.getUrl() });
	}

	/**
	 * IF NOT EXISTS makes repeat calls do nothing. The state default of 4 applies only to inserts
	 * that omit state, such as rows copied during migration; toValues always supplies it. The _id
	 * key is never read back.
	 */
	public static void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ tableName
				+ " ( "
				+ "\"_id\" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "\"url\" NVARCHAR DEFAULT NULL," // 下载的地址
				+ "\"name\" NVARCHAR  DEFAULT NULL," // 软件名称
				+ "\"icon\" NVARCHAR DEFAULT NULL," // 软件图标
				+ "\"pack\" NVARCHAR DEFAULT NULL," // 软件包名
				+ "\"info\" NVARCHAR DEFAULT NULL," // 软件下载线程状态信息
				+ "\"path\" NVARCHAR  DEFAULT NULL," // 保存路径
				+ "\"percent\" INTEGER DEFAULT 0," // 下载百分比
				+ "\"current\" INTEGER DEFAULT 0," // 已下载字节
				+ "\"totalsize\" INTEGER ," // 总大小
				+ "\"downloadTime\" INTEGER DEFAULT 0," // 下载时间
				+ "\"state\" INTEGER DEFAULT 4 " // 下载状态
				+ " );");
	}
}
