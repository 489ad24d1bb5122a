/*
 * Caches news list items in a separate SQLite file, named by SQLValues.SQL, with one table whose
 * rows carry the column id, news id, title, time, content, hot value and thumbnail. Inserts check
 * for an existing news id first, so each item is stored once. Reads return a capped number of
 * items for one column. Each method fetches the handle again with getWritableDatabase and
 * overwrites the shared cursor field.
 */
package com.galnovik.travelnews.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.galnovik.travel.hot.HotLineModel;

import java.util.ArrayList;
import java.util.List;

public class NewsListDBsqlite extends SQLiteOpenHelper {

	private SQLiteDatabase sqLiteDatabase;
	private Cursor cursor;

	Context context;

	public NewsListDBsqlite(Context context) {
		super(context, SQLValues.SQL, null, SQLValues.VERSOIN);

		this.context = context;
		sqLiteDatabase = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Reads take positions 1 to 7 in this declaration order, so the columns must keep it.
		db.execSQL(" Create table " + SQLValues.NEWSLIST_TABLE
				+ "("
				+ SQLValues.NEWSLIST_ID + " integer primary key,"
				+ SQLValues.NEWS_LIST_COLNAME + " text,"
				+ SQLValues.NEWS_LIST_ID + " text,"
				+ SQLValues.NEWS_LIST_TITLE + " text,"
				+ SQLValues.NEWS_LIST_TIME + " text,"
				+ SQLValues.NEWS_LIST_CONTENT + " text,"
				+ SQLValues.NEWS_LIST_HOT + " text,"
				+ SQLValues.NEWS_LIST_THUMB + " text)");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Stores the item unless querryNewsList already holds its news id. The colname column receives
	 * getColnameid, which is the value querryAllnewsList later filters on.
	 */
	public void insetNewsListData(HotLineModel model) {

		sqLiteDatabase = getWritableDatabase();
		if (!querryNewsList(model.getId())) {
			ContentValues values = new ContentValues();
			values.put(SQLValues.NEWS_LIST_COLNAME, model.getColnameid());
			values.put(SQLValues.NEWS_LIST_ID, model.getId());
			values.put(SQLValues.NEWS_LIST_TITLE, model.getTitle());
			values.put(SQLValues.NEWS_LIST_TIME, model.getTime());
			values.put(SQLValues.NEWS_LIST_CONTENT, model.getContent());
			values.put(SQLValues.NEWS_LIST_HOT, model.getHot());
			values.put(SQLValues.NEWS_LIST_THUMB, model.getThumb());
			sqLiteDatabase.insert(SQLValues.NEWSLIST_TABLE,
					SQLValues.NEWSLIST_ID, values);
			sqLiteDatabase.close();
		}
	}
	
	/**
	 * Full scan that compares column 2, the news id. id must be non-null because equals is called
	 * on it.
	 */
	public boolean querryNewsList(String id) {
		
		sqLiteDatabase = getWritableDatabase();
		boolean isok=false;
		cursor=sqLiteDatabase.query(SQLValues.NEWSLIST_TABLE, null, null, null, null, null, null);
		
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			
			String newsID	=cursor.getString(2);
			
			if (id.equals(newsID)) {
				isok=true;
			}
		}
		cursor.close();
		return isok;
	}

	/**
	 * Reads at most count cached news items of the given column.
	 */
	public List<HotLineModel> querryAllnewsList(String newsColname,int count) {

		sqLiteDatabase = getWritableDatabase();
		List<HotLineModel> content = new ArrayList<HotLineModel>();

		// The selection literal names the same column as SQLValues.NEWS_LIST_COLNAME, and the
		// value is bound rather than concatenated.
		cursor = sqLiteDatabase.query(SQLValues.NEWSLIST_TABLE, null,
				"news_list_colname=?", new String[] { newsColname }, null, null,
				null);
		if (cursor != null) {
			
			// Stops at count or at the last row, whichever comes first. With 3 matching rows and
			// count 10, moveToPosition(3) fails and 3 items are returned; a count of 0 or below
			// gives an empty list.
			for (int i = 0; i < count; i++) {

			
				
				if (!cursor.moveToPosition(i)) {

				
					break;
				}
				HotLineModel model = new HotLineModel();
				
				String colnameid =cursor.getString(1);
				String newsID    =cursor.getString(2);
				String newstitle = cursor.getString(3);
				String newstime = cursor.getString(4);
				String newsContent = cursor.getString(5);
				String newsHot = cursor.getString(6);
				String newsThumb = cursor.getString(7);
				model.setColnameid(colnameid);
				model.setId(newsID);
				model.setTitle(newstitle);
				model.setTime(newstime);
				model.setContent(newsContent);
				model.setHot(newsHot);
				model.setThumb(newsThumb);
				content.add(model);
			

			}
			sqLiteDatabase.close();
			cursor.close();

			return content;
		} else {
			return null;
		}

	}

	// 删除数据
	public void deleteBar() {
		sqLiteDatabase = getWritableDatabase();
		// newslist_id > 0 matches every auto-assigned key, so this empties the table.
		sqLiteDatabase.delete(SQLValues.NEWSLIST_TABLE,
				SQLValues.NEWSLIST_ID + ">?", new String[] { "0" });
		sqLiteDatabase.close();
	}

	public void deletecurrentNesBar(String content) {
		sqLiteDatabase = getWritableDatabase();
		// Matches the row key newslist_id, not the news id.
		sqLiteDatabase.delete(SQLValues.NEWSLIST_TABLE, SQLValues.NEWSLIST_ID
				+ "=?", new String[] { content });

		Log.e("2删除成功", content + "--");
		sqLiteDatabase.close();
	}
	
}
