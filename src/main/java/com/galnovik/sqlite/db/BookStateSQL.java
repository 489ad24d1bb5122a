/*
 * Keeps book period entries with an "is new" flag in a version-2 SQLite table that has an integer
 * key, a period text column and a flag text column. The constructor opens a writable database at
 * once. insertData appends one row and closes the handle. getBookIsNewinfo returns the period
 * column of the first row, or an empty string when the table has no rows.
 */
package com.galnovik.sqlite.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.galnovik.bookcitypage.BookCityModel;

public class BookStateSQL extends SQLiteOpenHelper{

	Context context;

	private SQLiteDatabase sqLiteDatabase;
	private Cursor cursor;
	
	
public BookStateSQL(Context context) {
		super(context, SQLValues.STATE_SQLNAME, null,2);
		this.context=context;
		sqLiteDatabase=getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(" Create table "+SQLValues.STATE_TABLE+"("
							+SQLValues.STATE_ID+" integer primary key,"
							+SQLValues.MAGPERIODS+" text,"
							+SQLValues.STATE_ISNEW+" text)"
							);
	}

	/**
	 * Left empty, so a version change keeps the existing table and its rows as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
		
	}
	
	
	public void insertData(BookCityModel model){
		sqLiteDatabase=getWritableDatabase();
		Log.e("----我重新------"+model.getPeriodid(), "--------------");
		ContentValues contentValues=new ContentValues();
		contentValues.put(SQLValues.MAGPERIODS, model.getPeriodid());
		contentValues.put(SQLValues.STATE_ISNEW, model.getBookisnew());
		// Passing the id column as nullColumnHack lets the insert succeed even with empty values,
		// and the integer primary key is filled in automatically.
		sqLiteDatabase.insert(SQLValues.STATE_TABLE, SQLValues.STATE_ID, contentValues);
		sqLiteDatabase.close();
	}
	
	public String getBookIsNewinfo(){

		int i = 0;
		String priouds = "";
		sqLiteDatabase=getWritableDatabase();
		Cursor cursor = sqLiteDatabase.query(SQLValues.STATE_TABLE
									 ,null
										 , null
										 , null
										 , null
										 , null
										 , null);

		// i is never changed from 0, so only the first row is read. Column 1 is MAGPERIODS because
		// the query selects all columns in creation order: id, period, flag.
		if (i < cursor.getCount() && cursor.moveToPosition(i)) {
			priouds = cursor.getString(1);
		}
		return priouds;
		
	}
	
}
