/*
 * Keeps several small local tables in one SQLite database: a grid menu cache with its ad text,
 * login name and password pairs, user names, mobile numbers and search history. Each method first
 * fetches the database through getWritableDatabase and stores it in the static sqLiteDatabase
 * field. The insert methods close the handle afterwards, while the query and clear methods leave
 * it open. The name, mobile, login, ad and search queries ask for DISTINCT rows, so a value
 * inserted twice comes back once; the grid query does not.
 */
package com.galnovik.sqlite.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galnovik.login_register.UserInfo;
import com.galnovik.network.BaseJsonItem;
import com.galnovik.signaltraveltheworld.GetNewBookCityGridInfo;
import com.galnovik.signaltraveltheworld.NewBookCityGridInfo;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class GridMenuSql  extends SQLiteOpenHelper{


	Context context;

	private Cursor cursor;
	/**
	 * Static, so every instance reassigns the same reference; each method sets it again before use
	 * rather than relying on an earlier value.
	 */
	public static SQLiteDatabase sqLiteDatabase;

	public GridMenuSql(Context context) {
		super(context, SQLValues.GRID_ADS_NAME, null,2);
		this.context=context;
		sqLiteDatabase=getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created, and builds all five tables. Each
		// table uses SQLValues.ID as an integer primary key, so inserts get automatic ids.
		db.execSQL(" Create table "+SQLValues.SQL_TABL_GRIDADS+"("
							+SQLValues.ID+" integer primary key,"
							+SQLValues.GRID_ITEMS_ID+" text,"
							+SQLValues.GRID_INFO_TYPE+" text,"
							+SQLValues.GRID_LEVEL+" text,"
							+SQLValues.GRID_ISPERMISS+" text,"
							+SQLValues.GRID_ORDER+" text,"
							+SQLValues.GRID_IMAGE+" text,"
							+SQLValues.GRID_BORDER+" text,"
							+SQLValues.GRID_COLNAME+" text,"
							+SQLValues.GRID_ADS+" text)"
							);
		db.execSQL(" Create table "+SQLValues.LOGIN_TABLE+"("
				+SQLValues.ID+" integer primary key,"
				+SQLValues.LOGIN_NAME+" text,"
				+SQLValues.LOGIN_PASS+" text)"
				);
		db.execSQL(" Create table "+SQLValues.USER_NAME_TABLE+"("
							+SQLValues.ID+" integer primary key,"
							+SQLValues.USER_NAME+" text )"
							);
		db.execSQL(" Create table "+SQLValues.USER_MOBILE_TABLE+"("
							+SQLValues.ID+" integer primary key,"
							+SQLValues.USER_MOBILE+" text )"
							);
		
		db.execSQL(" Create table "+SQLValues.USER_SEARCH_TABLE+"("
							+SQLValues.ID+" integer primary key,"
							+SQLValues.USER_SEARCH+" text )"
							);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// On upgrade only the search table is created, and the other tables are left unchanged.
		// The statement has no IF NOT EXISTS, so it depends on the old database not having this
		// table yet.
		db.execSQL(" Create table "+SQLValues.USER_SEARCH_TABLE+"("
				+SQLValues.ID+" integer primary key,"
				+SQLValues.USER_SEARCH+" text )"
				);
		
	}

	
	// 清空表
	public void clearFeedTable() {
		// Deletes every grid row but keeps the table itself.
		String sql = "DELETE FROM " + SQLValues.SQL_TABL_GRIDADS + ";";
		sqLiteDatabase = getWritableDatabase();
		sqLiteDatabase.execSQL(sql);

	}
	
	private void revertSeq() {
		String sql = "update sqlite_sequence set seq=0 where name='"
				+ SQLValues.SQL_TABL_GRIDADS + "'";
		sqLiteDatabase = getWritableDatabase();
		sqLiteDatabase.execSQL(sql);
	}
	
	public void insertData(GetNewBookCityGridInfo model){
		sqLiteDatabase=getWritableDatabase();
		ContentValues contentValues=new ContentValues();
		// One ContentValues object is reused, and every key is overwritten on each pass, so no
		// value carries over between rows. Each grid item becomes one row, and every row gets the
		// current BaseJsonItem.ad. Rows are appended, so calling this twice without clearFeedTable
		// leaves both sets in the table. An empty list inserts nothing, but the handle is still
		// closed.
		for(int i=0;i<model.getGridInfo.size();i++){
			Log.i("---------------", model.getGridInfo.get(i).getColname());
			contentValues.put(SQLValues.GRID_ITEMS_ID, model.getGridInfo.get(i).getId());
			contentValues.put(SQLValues.GRID_INFO_TYPE, model.getGridInfo.get(i).getInfo_type());
			contentValues.put(SQLValues.GRID_LEVEL, model.getGridInfo.get(i).getLevel());
			contentValues.put(SQLValues.GRID_ISPERMISS, model.getGridInfo.get(i).getIspermiss());
			contentValues.put(SQLValues.GRID_ORDER, model.getGridInfo.get(i).getOrder());
			contentValues.put(SQLValues.GRID_IMAGE, model.getGridInfo.get(i).getImage());
			contentValues.put(SQLValues.GRID_BORDER, model.getGridInfo.get(i).getBorder());
			contentValues.put(SQLValues.GRID_COLNAME, model.getGridInfo.get(i).getColname());
			contentValues.put(SQLValues.GRID_ADS, BaseJsonItem.ad);
			sqLiteDatabase.insert(SQLValues.SQL_TABL_GRIDADS, SQLValues.ID, contentValues);
		}
		sqLiteDatabase.close();
	}
	
	
	/**
	 * Appends one login row. It has the same effect as insertInfo.
	 */
	public void insertData(String username,String passwod){
		sqLiteDatabase=getWritableDatabase();
		ContentValues contentValues=new ContentValues();
		contentValues.put(SQLValues.LOGIN_NAME, username);
		contentValues.put(SQLValues.LOGIN_PASS, passwod);
		sqLiteDatabase.insert(SQLValues.LOGIN_TABLE, SQLValues.ID, contentValues);
		sqLiteDatabase.close();
		
	}	
	
	public void insertName(String name) {
		sqLiteDatabase = getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(SQLValues.USER_NAME, name);
		sqLiteDatabase.insert(SQLValues.USER_NAME_TABLE, SQLValues.ID,
				contentValues);
		sqLiteDatabase.close();
	}
	
	public ArrayList<String>quarryName(){
		ArrayList<String> name=new ArrayList<String>();
		sqLiteDatabase=getWritableDatabase();
		// distinct is true on a single column, so repeated names appear once. With no ORDER BY,
		// row order is whatever SQLite returns.
		cursor=sqLiteDatabase.query(true, SQLValues.USER_NAME_TABLE, new String[]{SQLValues.USER_NAME}, null, null, null, null, null, null);
		// An empty table returns the empty list straight away.
		if(cursor==null||cursor.getCount()==0) return name;
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){		
		name.add(cursor.getString(0));
		cursor.moveToNext();
		}
		if(cursor!=null){
			cursor.close();
		}
		return name;	
	}
	
	
	public ArrayList<String> quarryMobile() {
		ArrayList<String> mobile = new ArrayList<String>();
		sqLiteDatabase = getWritableDatabase();
		// The same DISTINCT pattern as quarryName, here applied to mobile numbers.
		cursor = sqLiteDatabase.query(true, SQLValues.USER_MOBILE_TABLE,
				new String[] { SQLValues.USER_MOBILE }, null, null, null,
				null, null, null);
		if (cursor == null || cursor.getCount() == 0)
			return mobile;
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			mobile.add(cursor.getString(0));
			cursor.moveToNext();
		}
		if (cursor != null) {
			cursor.close();
		}
		return mobile;
	}
    public void insertMobile(String mobile){
    	sqLiteDatabase=getWritableDatabase();
    	ContentValues contentValues=new ContentValues();
    	contentValues.put(SQLValues.USER_MOBILE, mobile);
    	sqLiteDatabase.insert(SQLValues.USER_MOBILE_TABLE, SQLValues.ID, contentValues);
    	sqLiteDatabase.close();
    	
    }
	
	
	
	
	public ArrayList<UserInfo>quarryUser(){
		
		ArrayList<UserInfo> userInfo=new ArrayList<UserInfo>();
		sqLiteDatabase=getWritableDatabase();
		// DISTINCT covers name and password together. For example, rows (a,1), (a,1) and (a,2)
		// yield two UserInfo entries: (a,1) and (a,2).
		cursor=sqLiteDatabase.query(true, SQLValues.LOGIN_TABLE, new String[]{SQLValues.LOGIN_NAME,SQLValues.LOGIN_PASS}, null, null, null, null, null, null);
		if(cursor==null||cursor.getCount()==0) return userInfo;
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
		UserInfo info=new UserInfo();
		info.setUserName(cursor.getString(0));
		info.setPassWord(cursor.getString(1));
		userInfo.add(info);
		cursor.moveToNext();
		}
		if(cursor!=null){
			cursor.close();
		}
		return userInfo;	
	}
	
	
	
	/**
	 * Appends one login row, exactly as the two-string insertData does.
	 */
	public void insertInfo(String username,String passwod){
		sqLiteDatabase=getWritableDatabase();
		ContentValues contentValues=new ContentValues();
		contentValues.put(SQLValues.LOGIN_NAME, username);
		contentValues.put(SQLValues.LOGIN_PASS, passwod);
		sqLiteDatabase.insert(SQLValues.LOGIN_TABLE, SQLValues.ID, contentValues);
		sqLiteDatabase.close();
	}	
	
	
	public List<NewBookCityGridInfo>queryInfo(){
		List<NewBookCityGridInfo> data=new ArrayList<NewBookCityGridInfo>();
		sqLiteDatabase=getWritableDatabase();
		// distinct is false, so duplicate grid rows are all returned. Values are read back by
		// index 0 to 7 in the order of this projection, so reordering the array would shift every
		// setter below.
		cursor=sqLiteDatabase.query(false, SQLValues.SQL_TABL_GRIDADS, new String[]{
				SQLValues.GRID_ITEMS_ID,
				SQLValues.GRID_INFO_TYPE,
				SQLValues.GRID_LEVEL,
				SQLValues.GRID_ISPERMISS,
				SQLValues.GRID_ORDER,
				SQLValues.GRID_IMAGE,
				SQLValues.GRID_BORDER,
				SQLValues.GRID_COLNAME},  
				null, null, null, null, null,null);
		if(cursor==null||cursor.getCount()==0) return data;
		cursor.getCount();
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			NewBookCityGridInfo newBookCityGridInfo=new NewBookCityGridInfo();
			Log.i("++++++++",cursor.getString(7));
			newBookCityGridInfo.setId(cursor.getString(0));
			newBookCityGridInfo.setInfo_type(cursor.getString(1));
			newBookCityGridInfo.setLevel(cursor.getString(2));
			newBookCityGridInfo.setIspermiss(cursor.getString(3));
			newBookCityGridInfo.setOrder(cursor.getString(4));
			newBookCityGridInfo.setImage(cursor.getString(5));
			newBookCityGridInfo.setBorder(cursor.getString(6));
			newBookCityGridInfo.setColname(cursor.getString(7));
			data.add(newBookCityGridInfo);
			cursor.moveToNext();
		}
		if(cursor!=null){
			cursor.close();
		}
		return data;
		
	}
	
	
	public String  queryAds(){
		sqLiteDatabase=getWritableDatabase();
		cursor=sqLiteDatabase.query(true, SQLValues.SQL_TABL_GRIDADS, new String[]{"ad"},  
				null, null, null, null, null, null);
		if(cursor==null||cursor.getCount()==0) return "";
		cursor.moveToFirst();
		// Only the first row's ad is returned. insertData writes the same ad on every row of a
		// batch, so one row is enough. An empty table gives an empty string.
		String string=cursor.getString(0);
		if(cursor!=null){
			cursor.close();
		}
		return string;	
	}
	
    // 历史搜索
	public void insertSearch(String history) {
		// Each call appends a row, even when the same search text is already stored.
		sqLiteDatabase = getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(SQLValues.USER_SEARCH, history);
		sqLiteDatabase.insert(SQLValues.USER_SEARCH_TABLE, SQLValues.ID,
				contentValues);
		sqLiteDatabase.close();
	}

	public List<String> quarrySearch() {
		ArrayList<String> search = new ArrayList<String>();
		sqLiteDatabase = getWritableDatabase();
		// Repeated searches come back once because of DISTINCT. With no ORDER BY, the order is not
		// tied to when each search was inserted.
		cursor = sqLiteDatabase.query(true, SQLValues.USER_SEARCH_TABLE,
				new String[] { SQLValues.USER_SEARCH }, null, null,
				null, null, null, null);
		if (cursor == null || cursor.getCount() == 0)
			return search;
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			search.add(cursor.getString(0));
			cursor.moveToNext();
		}
		if (cursor != null) {
			cursor.close();
		}
		return search;
	}

	// 清空表
	public void clearHistoryTable() {
		// Removes all search history rows but keeps the table.
		String sql = "DELETE FROM " + SQLValues.USER_SEARCH_TABLE + ";";
		sqLiteDatabase = getWritableDatabase();
		sqLiteDatabase.execSQL(sql);
	}
	
	
	
}
