/*
 * Shares one SQLiteOpenHelper for database "hucn_db" at schema version 9. Every table class gets
 * its handles through openReadable and openWritable. onCreate builds all five tables. onUpgrade
 * rebuilds the app, user and gameCollect tables by renaming each one, creating it afresh, copying
 * rows across and dropping the renamed copy.
 */
package cn.selrilor.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import cn.selrilor.common.util.Logger;

import java.lang.reflect.Method;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Created on the first call to getInstance and kept for the life of the process.
	 */
	private static DatabaseHelper instance = null;

	public DatabaseHelper(Context context, String name, CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
	
	public static synchronized SQLiteDatabase openReadable(Context context){
		return getInstance(context).getReadableDatabase();
	}
	
	public static synchronized SQLiteDatabase openWritable(Context context){
		return getInstance(context).getWritableDatabase();
	}
	
	/**
	 * The first non-null context creates the helper, and later contexts are ignored. A null
	 * context throws only while no helper exists yet.
	 */
	private static synchronized DatabaseHelper getInstance(Context context){
		if(instance == null) {
			if(context != null) {
				instance = new DatabaseHelper(context, "hucn_db", null, 9);
				return instance;
			}else {
				throw new NullPointerException("Context is null");
			}
			
		}else {
			return instance;
		}
	}
	

	@Override
	public void onCreate(SQLiteDatabase db) {
		UserDb.createTable(db);
		AppDb.createTable(db);
		CacheDb.createTable(db);
		GameCollectDb.createTable(db);
		GetCouponDb.createTable(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version increase runs the same full rebuild, whatever the old version was.
		if (oldVersion < newVersion) {
			migrateAppTable(db);
			migrateTable(db,UserDb.TABLE_NAME,UserDb.class);
			migrateTable(db,GameCollectDb.tableName,GameCollectDb.class);
		}
	}
	
	/**
	 * Copies every non-key column of the old table by name, then drops the old table. When the old
	 * table lacked state, the copied rows get the default 4 and are then overwritten: rows at
	 * percent 100 become 5, and all others become 3.
	 */
	private void migrateAppTable(SQLiteDatabase db){
		// 改名
		String tempTableName = AppDb.tableName+"_temp";
		Logger.logInfo("数据表 "+AppDb.tableName+"  更新");
		SQLiteUtils.renameTable(db, AppDb.tableName, tempTableName);
		AppDb.createTable(db);
		
		String oldFields = SQLiteUtils.getNonKeyColumns(db, tempTableName);
		Logger.logInfo("旧数据表 "+AppDb.tableName+"_temp 字段 "+oldFields);
		SQLiteUtils.copyData(db,tempTableName, AppDb.tableName,oldFields);
		SQLiteUtils.dropTable(db, tempTableName);
		
		// 旧数据表中没有state字段时，按下载进度初始化状态
		if(oldFields.indexOf("state") == -1){
			Logger.logInfo("旧数据表 "+AppDb.tableName+" 没有状态字段，进行状态初始化");
			AppDb.updateStateWhere(db,5, "percent=100", null);
			AppDb.updateStateWhere(db,3, "percent!=100",null);
		}
	}
	
	/**
	 * Calls the class's static createTable through reflection; an exception there is printed and
	 * the copy still runs. Only columns kept by retainColumns from both schemas are copied.
	 */
	private void migrateTable(SQLiteDatabase db,String tableName,Class<? extends Object> tableClass){
		// 改名
		String tempTableName = tableName + "_temp";
		Logger.logInfo("数据表 "+tableName+"  更新");
		SQLiteUtils.renameTable(db, tableName, tempTableName);
		
		try {
			Method m = tableClass.getMethod("createTable", SQLiteDatabase.class);
			m.invoke(tableClass, db);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String oldFields = SQLiteUtils.getNonKeyColumns(db, tempTableName);
		String newFields = SQLiteUtils.getNonKeyColumns(db, tableName);
		Logger.logInfo("旧数据表 "+tableName+"_temp 字段 "+newFields);
		newFields = SQLiteUtils.retainColumns(oldFields, newFields);
		SQLiteUtils.copyData(db,tempTableName, tableName,newFields);
		SQLiteUtils.dropTable(db, tempTableName);
	}

}
