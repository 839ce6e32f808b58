/*
 * Small helpers that run raw SQL to drop or rename a table, copy chosen columns between tables,
 * list a table's non-key columns and filter comma-separated column lists. Table and column names
 * are joined straight into the SQL text, so callers must pass plain identifiers. The list helpers
 * produce and accept the same comma-joined form, so their output can be passed on to copyData.
 */
package cn.selrilor.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;
import java.util.List;

/**
 * 简单的SQLITE数据库操作封装
 * 
 */
public class SQLiteUtils {
	// 从原字段中删除不在保留字段里的字段
	protected static String retainColumns(String oriColumns,
			String retainColumns) {

		// Splitting is on bare commas with no trimming, so "name, job" gives " job", which matches
		// only an entry that has the same leading space.
		List<String> oriColumnList = Arrays.asList(oriColumns.split(","));
		List<String> keepColumns = Arrays.asList(retainColumns.split(","));
		StringBuilder result = new StringBuilder();
		// Output follows the order of oriColumns, e.g. "id,name,job" kept against "job,name,addr"
		// gives "name,job".
		for (String column : oriColumnList) {

			if (keepColumns.contains(column)) {
				// Only whole names in the keep list are added, separated by commas.
				if (result.length() > 0) {
					result.append(",");
				}
				result.append(column);
			}

		}
		return result.toString();
	}

	/** 删除表 */
	public static void dropTable(SQLiteDatabase db, String tableName) {

		// IF EXISTS makes dropping a missing table a no-op instead of an SQL error.
		db.execSQL("DROP TABLE IF EXISTS  " + tableName);
	}

	// 转换表名
	protected static void renameTable(SQLiteDatabase db, String oriTableName,
			String destTableName) {
		StringBuilder sb = new StringBuilder();
		sb.append("ALTER TABLE ").append(oriTableName)
				.append(" RENAME TO ").append(destTableName);
		db.execSQL(sb.toString());
		sb.reverse();
	}

	// 复制某一些字段的数据
	public static void copyData(SQLiteDatabase db, String oriTableName,
			String destTableName, String columns) {

		// The same list names both target and source columns, so every name must exist in both
		// tables; values pair up by position.
		db.execSQL("INSERT INTO " + destTableName + "(" + columns + ")"
				+ " SELECT " + columns + " from  " + oriTableName);
	}

	/**
	 * 获取一个表的非主键字段，返回一个字符串，用,分隔开<br/>
	 * 返回格式类似是：name,job,address
	 * 
	 * @param TableName
	 *            表名
	 */
	public static String getNonKeyColumns(SQLiteDatabase db, String TableName) {
		String rs = null;

		StringBuffer stringBuffer = null;
		Cursor mCursor = null;
		try {
			mCursor = db.rawQuery("PRAGMA table_info(" + TableName + ")", null);
			if (mCursor != null) {
				int nameColumn = mCursor.getColumnIndex("name");
				int pkColumn = mCursor.getColumnIndex("pk");
				if (-1 != nameColumn) {

					stringBuffer = new StringBuffer(mCursor.getCount());
					for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor
							.moveToNext()) {

						// For rows _id(pk 1), name, job this skips _id and gives "name,job".
						if (mCursor.getInt(pkColumn) != 1) {
							stringBuffer.append(mCursor.getString(nameColumn));

							if (!mCursor.isLast()) {
								stringBuffer.append(",");
							}

						}
					}

				} else {
					// A result without a "name" column gives null rather than an empty string.
					return rs;
				}
			}
		} catch (Exception e) {
			// Errors are only printed, not rethrown to the caller.
			e.printStackTrace();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
		rs = stringBuffer.toString();
		return rs;
	}

}
