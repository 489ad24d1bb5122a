/*
 * Keeps a SQLite table of chosen city or province names, each with a selection count and a mark
 * that separates the two kinds, so the most-chosen ones can be listed.
 * InsertOrUpdateDataByCityName is the write path: it looks the name up, then either increments its
 * count or inserts it with count 1. queryCityList and queryCity read the rows of one mark, ordered
 * by count descending and limited to five or one. Each helper opens the database, keeps it in the
 * shared field and closes it before returning.
 */
package com.galnovik.hotel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.galnovik.hotel.bean.CityBean;
import com.galnovik.travelnews.db.SQLValues;

import java.util.ArrayList;

public class CityHistoryDBsqlite extends SQLiteOpenHelper {

	/**
	 * Reassigned and closed inside every method, so no connection stays open between calls.
	 */
	private SQLiteDatabase sqLiteDatabase;

	public CityHistoryDBsqlite(Context context) {
		// Schema version 1; onUpgrade does nothing, so raising the version would leave the
		// existing table unchanged.
		super(context, SQLValues.CITY_DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The name column is not unique, so only the existence check in
		// InsertOrUpdateDataByCityName keeps one row per name. New rows default to count 1 and
		// mark 0.
		String createSql = "create table if not exists " + SQLValues.CITY_TABLE_NAME
				+ " ("
				// id
				+ SQLValues.CITY_ID + " integer primary key autoincrement,"
				// 城市名称
				+ SQLValues.CITY_NAME + " varchar(255) not null,"
				// 城市选择次数
				+ SQLValues.CITY_SELECT_NUM + " integer default 1,"
				// 城市标记
				+ SQLValues.CITY_MARK + " integer default 0" 
				+ ");";
		
		db.execSQL(createSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	/**
	 * 根据城市名称判断数据库中是否存在
	 * 
	 * @param cityName
	 */
	private boolean queryCityNameIsExits(String cityName) {
		boolean isExits = false;
		int count = 0;
		sqLiteDatabase = this.getWritableDatabase();
		// count(*) always yields exactly one row, so the cursor reports zero rather than being
		// empty when the name is absent.
		String[] columns = { "count(*)" };
		String selectionArgs = SQLValues.CITY_NAME + "=?";
		String[] selectionArg = { cityName };
		Cursor cursor = sqLiteDatabase.query(SQLValues.CITY_TABLE_NAME, columns, selectionArgs,
				selectionArg, null, null, null);
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		sqLiteDatabase.close();
		
		if(count>0){
			isExits = true;
		}
		return isExits;
	}
	
	/**
	 * 根据城市名称查询选择次数
	 * @param cityName
	 */
	private int queryCitySelectNumByCityName(String cityName) {
		String num = SQLValues.CITY_SELECT_NUM;
		int select_num = 0;
		sqLiteDatabase = this.getWritableDatabase();
		String[] columns = { num };
		String selectionArgs = SQLValues.CITY_NAME + "=?";
		String[] selectionArg = {cityName };
		// If several rows share the name, the count comes from whichever row the cursor returns
		// first.
		Cursor cursor = sqLiteDatabase.query(SQLValues.CITY_TABLE_NAME, columns, selectionArgs, selectionArg, null,
				null, null);
		if (cursor.moveToNext()) {
			select_num = cursor.getInt(0);
		}
		
		cursor.close();
		sqLiteDatabase.close();
		return select_num;
	}
	
	/**
	 * 插入城市
	 * 
	 * @param cityName
	 * @param cityMark
	 * @param selectNum
	 */
	private void insertData(String cityName,int cityMark,int selectNum){
		sqLiteDatabase = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(SQLValues.CITY_NAME, cityName);
		contentValues.put(SQLValues.CITY_MARK, cityMark);
		contentValues.put(SQLValues.CITY_SELECT_NUM, selectNum);
		
		sqLiteDatabase.insert(SQLValues.CITY_TABLE_NAME, null, contentValues);
		sqLiteDatabase.close();
    }
	
	/**
	 * 更新城市选择次数
	 * 
	 * @param cityName
	 * @param selectNum
	 */
	private void updateSelectNumByCityName(String cityName, int selectNum) {
		sqLiteDatabase = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(SQLValues.CITY_SELECT_NUM, selectNum);
		String whereClause = SQLValues.CITY_NAME + "=?";
		String[] whereArgs = { cityName };
		// Sets the same count on every row with this name.
		sqLiteDatabase.update(SQLValues.CITY_TABLE_NAME, contentValues, whereClause, whereArgs);
		sqLiteDatabase.close();
	}

	/**
	 * 更新或插入城市
	 * 
	 * @param cityName
	 * @param cityMark
	 */
	public void InsertOrUpdateDataByCityName(String cityName, int cityMark) {
		// Null or empty names are ignored without any write.
		if (!TextUtils.isEmpty(cityName)) {
			// The lookup, read and write each open and close the database separately, with no
			// transaction around them. For example, a name stored with count 3 becomes 4.
			if (queryCityNameIsExits(cityName)) {
				int select_num = queryCitySelectNumByCityName(cityName);
				updateSelectNumByCityName(cityName, select_num + 1);
			} else {
				// A first selection stores the caller's mark with count 1; later selections never
				// change the mark.
				insertData(cityName, cityMark, 1);
			}
		}
	}
	
	/**
	 * 查询5个常用城市或省份,排序规则：根据城市选择次数倒排序
	 */
	public ArrayList<CityBean> queryCityList(int cityMark, String section) {
		// The section label comes from the caller, not from the table, and is copied onto every
		// bean.
		ArrayList<CityBean> list = new ArrayList<CityBean>();
		String[] columns = { SQLValues.CITY_NAME };
		sqLiteDatabase = this.getWritableDatabase();
		String selectionArgs = SQLValues.CITY_MARK + "=?";
		String[] selectionArg = { String.valueOf(cityMark) };
		// Rows with equal counts come back in whatever order SQLite chooses.
		String orderBy = SQLValues.CITY_SELECT_NUM+" desc";
		String limit = "5";

		Cursor cursor = sqLiteDatabase.query(SQLValues.CITY_TABLE_NAME, columns, selectionArgs,
				selectionArg, null, null, orderBy, limit);
		while (cursor.moveToNext()) {
			CityBean bean = new CityBean();
			bean.setSection(section);
			bean.setName(cursor.getString(0));
			list.add(bean);
		}
		cursor.close();
		sqLiteDatabase.close();
		
		return list;
	}
	
	/**
	 * 查询一个常用城市或省份,排序规则：根据城市选择次数倒排序
	 * 
	 * @param cityMark
	 */
	public CityBean queryCity(int cityMark) {
		// Stays null when no row has this mark, so callers must handle a null result.
		CityBean bean = null;
		String[] columns = { SQLValues.CITY_NAME };
		sqLiteDatabase = this.getWritableDatabase();
		String selectionArgs = SQLValues.CITY_MARK + "=?";
		String[] selectionArg = { String.valueOf(cityMark) };
		String orderBy = SQLValues.CITY_SELECT_NUM+" desc";
		String limit = "1";

		Cursor cursor = sqLiteDatabase.query(SQLValues.CITY_TABLE_NAME, columns, selectionArgs,
				selectionArg, null, null, orderBy, limit);
		if (cursor.moveToNext()) {
			 bean = new CityBean();
			 // A mark other than the two known constants leaves the section unset.
			 if(cityMark == SQLValues.CITY_MARK_CITY){
				 bean.setSection("常用城市");
			 }else if(cityMark == SQLValues.CITY_MARK_PROVINCE){
				 bean.setSection("常用省份");
			 }
			 bean.setName(cursor.getString(0));
		}
		cursor.close();
		sqLiteDatabase.close();
		
		return bean;
	}
	

}
