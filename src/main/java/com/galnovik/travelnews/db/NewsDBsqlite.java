/*
 * Caches news category bars and news detail records in a local SQLite file named by
 * SQLValues.SQLNAME. Insert methods first scan the table for the incoming id and write only when
 * none matches, so each id is stored once. Read methods step through a cursor and copy columns by
 * position into model objects, which ties them to the column order set in onCreate. The database
 * handle and cursor are fields that each call overwrites, and each method fetches the handle again
 * with getWritableDatabase because other methods close it.
 */
package com.galnovik.travelnews.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.galnovik.bookcitypage.BookBarModel;
import com.galnovik.signaltraveltheworld.NewBookCityGridInfo;
import com.galnovik.travel.details.GetNewsDetailsModel;

import java.util.ArrayList;
import java.util.List;

public class NewsDBsqlite extends SQLiteOpenHelper {



	private SQLiteDatabase sqLiteDatabase;
	private Cursor cursor;

	Context context;
	public NewsDBsqlite(Context context) {
		super(context, SQLValues.SQLNAME, null, SQLValues.VERSOIN);

		this.context=context;
		// Opening the database here creates the file during construction, so on a fresh install
		// onCreate runs when the helper is built.
		sqLiteDatabase=getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		db.execSQL(" Create table "+
				   SQLValues.NEWS_TABL+
				   "("+SQLValues.ID+" integer primary key,"+
				       SQLValues.NEWS_COLNAME+" text,"+
				       SQLValues.NEWS_IMAGE+" text,"+
				       SQLValues.NEWS_ISPERMISS+" text)"
                   );
		
		// Cursor reads use the positions in this order: 1 is the title, 2 the category id and 3
		// the permission value.
		db.execSQL(" Create table "+
				   SQLValues.NEWS_TABLE+
				   "("+SQLValues.ID+" integer primary key,"+
				       SQLValues.NEWS_COLNAME+" text,"+
				       SQLValues.NESID+" text,"+
				       SQLValues.NEWS_ISPERMISS+" text)"
                   );
		// Detail reads use positions 1 to 4 for news id, time, title and content.
		db.execSQL(" Create table "+
				   SQLValues.NEWS_DETAILS_TABLE+
				   "("+SQLValues.NEWS_DETAILS_ID+" integer primary key,"+
				       SQLValues.NEWS_DETAILS_NEWSID+" text,"+
				       SQLValues.NEWS_DETAILS_TIME+" text,"+
				       SQLValues.NEWS_DETAILS_TITLE+" text,"+
				       SQLValues.NEWS_DETAILS_CONTENT+" text)"
                   );
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		
	}

	/**
	 * Nothing is inserted when querryNewsBar finds the bar id: with ids "5" and "7" stored,
	 * inserting "7" is skipped. _id is left out so SQLite assigns the next integer key.
	 */
	public void insetNewsBarData(BookBarModel model){
		sqLiteDatabase = getWritableDatabase();
		if (!querryNewsBar(model.getBarID())) {
			ContentValues values=new ContentValues();
			values.put(SQLValues.NEWS_COLNAME, model.getBarTitle());
			values.put(SQLValues.NESID, model.getBarID());
			values.put(SQLValues.NEWS_ISPERMISS, model.getIspermiss());
			sqLiteDatabase.insert(SQLValues.NEWS_TABLE, SQLValues.ID, values);
			sqLiteDatabase.close();
		}
	}
	
	
	/**
	 * Same duplicate-checked insert, taking colname, id and permission from a NewBookCityGridInfo.
	 */
	public void insetNewsBarData_1(NewBookCityGridInfo model){
		sqLiteDatabase = getWritableDatabase();
		if (!querryNewsBar(model.getId())) {
			ContentValues values=new ContentValues();
			values.put(SQLValues.NEWS_COLNAME, model.getColname());
			values.put(SQLValues.NESID, model.getId());
			values.put(SQLValues.NEWS_ISPERMISS, model.getIspermiss());
			sqLiteDatabase.insert(SQLValues.NEWS_TABLE, SQLValues.ID, values);
			sqLiteDatabase.close();
		}
	}
	
	/**
	 * Loads every row and compares column 2, the category id, returning true if any row matches.
	 * newsid must be non-null because equals is called on it. Only the cursor is closed, so the
	 * handle stays open for the insert that follows in the insert methods.
	 */
	public boolean querryNewsBar(String newsid) {
		
		sqLiteDatabase = getWritableDatabase();
		boolean isok=false;
		cursor=sqLiteDatabase.query(SQLValues.NEWS_TABLE, null, null, null, null, null, null);
		
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			
			String currentIndex=cursor.getString(2);
			
			if (newsid.equals(currentIndex)) {
				isok=true;
			}
		}
		cursor.close();
		return isok;
	}
	
	/**
	 * Returns all bars in row order, or an empty list when the table is empty.
	 */
	public List<BookBarModel> querryAllnewsBar() {
		
		sqLiteDatabase = getWritableDatabase();
		List<BookBarModel> content = new  ArrayList<BookBarModel>();
		
		cursor = sqLiteDatabase.query(SQLValues.NEWS_TABLE, null, null, null, null, null, null);
		for (int i = 0; i <cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			
			BookBarModel model=new BookBarModel();
			
			String newsTitle	=cursor.getString(1);
			String newsID		=cursor.getString(2);
			model.setBarTitle(newsTitle);
			model.setBarID(newsID);
			model.setIspermiss(cursor.getString(3));
			content.add(model);
		}
		sqLiteDatabase.close();
		cursor.close();
		return content;
	}
	
		/**
		 * Same full read as querryAllnewsBar, filling NewBookCityGridInfo objects.
		 */
		public List<NewBookCityGridInfo> querryAllnewsBar_1() {
			
			sqLiteDatabase = getWritableDatabase();
			List<NewBookCityGridInfo> content = new  ArrayList<NewBookCityGridInfo>();
			
			cursor = sqLiteDatabase.query(SQLValues.NEWS_TABLE, null, null, null, null, null, null);
			for (int i = 0; i <cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				
				NewBookCityGridInfo model=new NewBookCityGridInfo();
				
				String newsTitle	=cursor.getString(1);
				String newsID		=cursor.getString(2);
				model.setColname(newsTitle);
				model.setId(newsID);
				model.setIspermiss(cursor.getString(3));
				content.add(model);
			}
			sqLiteDatabase.close();
			cursor.close();
			return content;
		}
	
	//删除数据
	public void deleteBar() {
		sqLiteDatabase = getWritableDatabase();
		// Automatic keys start at 1, so _id > 0 removes every such row and empties the table.
		sqLiteDatabase.delete(SQLValues.NEWS_TABLE, SQLValues.ID + ">?", new String[]{"0"});
		sqLiteDatabase.close();
	}
	
	public void deletecurrentNesBar(String content) {
		sqLiteDatabase = getWritableDatabase();
		// The argument is matched against the _id row key, not the stored category id.
		sqLiteDatabase.delete(SQLValues.NEWS_TABLE, SQLValues.ID + "=?", new String[]{content});
		
		Log.e("2删除成功", content+"--");
		sqLiteDatabase.close();
	}
	
	//新闻详情
	
	public void insetNewsDetailsData(GetNewsDetailsModel model){
		sqLiteDatabase = getWritableDatabase();
		// A detail is stored only when querryNewsDetails finds no row with the same news id.
		if (!querryNewsDetails(model.getId())) {
			ContentValues values=new ContentValues();
			values.put(SQLValues.NEWS_DETAILS_NEWSID, model.getId());
			values.put(SQLValues.NEWS_DETAILS_TIME, model.getTime());
			values.put(SQLValues.NEWS_DETAILS_TITLE, model.getTitle());
			values.put(SQLValues.NEWS_DETAILS_CONTENT, model.getContent());
			sqLiteDatabase.insert(SQLValues.NEWS_DETAILS_TABLE, SQLValues.NEWS_DETAILS_ID, values);
			sqLiteDatabase.close();
		}
	}
	/**
	 * Full scan that compares column 1, the news id. id must be non-null.
	 */
	public boolean querryNewsDetails(String id) {
		
		sqLiteDatabase = getWritableDatabase();
		boolean isok=false;
		cursor=sqLiteDatabase.query(SQLValues.NEWS_DETAILS_TABLE, null, null, null, null, null, null);
		
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			
			String newsid=cursor.getString(1);
			
			if (id.equals(newsid)) {
				isok=true;
			}
		}
		cursor.close();
		return isok;
	}
	
	public List<GetNewsDetailsModel> querryDetailsData(String id) {
		
		sqLiteDatabase = getWritableDatabase();
		List<GetNewsDetailsModel> content = new  ArrayList<GetNewsDetailsModel>();
		
		// Here the match happens in SQL with a bound argument, and an unknown id yields an empty
		// list.
		cursor = sqLiteDatabase.query(SQLValues.NEWS_DETAILS_TABLE, null,SQLValues.NEWS_DETAILS_NEWSID+" = ?",new String[]{id},null, null, null);
		for (int i = 0; i <cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			
			GetNewsDetailsModel model=new GetNewsDetailsModel();
			
			String newsid=cursor.getString(1);
			String newstime=cursor.getString(2);
			String newstitle=cursor.getString(3);
			String newscontent=cursor.getString(4);
			model.setId(newsid);
			model.setTime(newstime);
			model.setTitle(newstitle);
			model.setContent(newscontent);
			content.add(model);
		}
		sqLiteDatabase.close();
		cursor.close();
		return content;
	}
	//删除新闻详情
	public void deleteDetails() {
		sqLiteDatabase = getWritableDatabase();
		// newsdetails_id > 0 covers every auto-assigned key, so this clears all cached details.
		sqLiteDatabase.delete(SQLValues.NEWS_DETAILS_TABLE, SQLValues.NEWS_DETAILS_ID + ">?", new String[]{"0"});
		sqLiteDatabase.close();
	}
	
	public void deletecurrentId(String content) {
		sqLiteDatabase = getWritableDatabase();
		// Matches the row key newsdetails_id, not the news id in column 1.
		sqLiteDatabase.delete(SQLValues.NEWS_DETAILS_TABLE, SQLValues.NEWS_DETAILS_ID + "=?", new String[]{content});
		
		Log.e("2删除成功", content+"--");
		sqLiteDatabase.close();
	}
}
