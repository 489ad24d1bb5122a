/*
 * Keeps incoming messages in a single table with time, message and key-value text columns. The
 * constructor opens a writable database, which also creates the table on first use. After that,
 * inserts go through the stored handle, getcursor returns all rows, and deletesql removes rows by
 * exact time string.
 */
package com.galnovik.sqlite.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyMsgCenterSQL extends SQLiteOpenHelper{
	
	Context context;
	private SQLiteDatabase sqliteDatabase;
	private Cursor cursor;
	
	public MyMsgCenterSQL(Context context) {
		// This database file is separate from the magazine database, even though it also uses
		// version 2.
		super(context,SQLValues.SQL_DATANAME, null, 2);
		this.context=context;
		sqliteDatabase=getWritableDatabase();
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs inside the constructor's getWritableDatabase call when the file is new, so
		// the handle is already stored here.
		sqliteDatabase=db;
		db.execSQL(" Create table "
				+SQLValues.SQL_TABLENAME+"("
				+SQLValues.SQL_ID+" integer primary key autoincrement, "
				+SQLValues.SQL_TIME+" text, "
				+SQLValues.SQL_MESSAGE+" text, "
				+SQLValues.SQL_KEYVALUES+" text)");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	public void insertJpushtomymsg(ContentValues value){
		// This uses whichever handle was stored last, from the constructor, getcursor or
		// deletesql, and the ContentValues keys must match the table's column names.
		sqliteDatabase.insert(SQLValues.SQL_TABLENAME, null, value);
	}
	public Cursor getcursor(){
		sqliteDatabase=getWritableDatabase();
		// The cursor covers every row and stays open, so the caller must close it.
		Cursor cursor=sqliteDatabase.query(SQLValues.SQL_TABLENAME, null, null,
				null, null, null, null);
		return cursor;
	}
	public void deletesql(String string){
		
		sqliteDatabase=getWritableDatabase();
		// Every row whose time column exactly equals the given string is deleted.
		sqliteDatabase.delete(SQLValues.SQL_TABLENAME, SQLValues.SQL_TIME+"=?", new String[]{string});
	}
}
