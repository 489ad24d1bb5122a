/*
 * Stores magazine records in two SQLite tables: a catalogue table that has read and new flags, and
 * a shelf table named magalreadydownTable that lacks those flags. Each insert first runs
 * queryInfo_Syle or queryInfo, so a period id is added to a table only if no row in that table
 * already has it. The query methods turn cursor rows back into BookCityModel objects by column
 * position. Every public method reassigns the static sqLiteDatabase handle before it uses it.
 */
package com.galnovik.sqlite.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.galnovik.bookcitypage.BookCityModel;

import java.util.ArrayList;
import java.util.List;

public class MagazineInfoSQL extends SQLiteOpenHelper {
	/**
	 * The field is static, so all instances share one handle, and every method refreshes it with
	 * getWritableDatabase because other methods may have closed it.
	 */
	public static SQLiteDatabase sqLiteDatabase;
	Context context;
	private Cursor cursor;
	public MagazineInfoSQL(Context context) {
		// The database name comes from SQLValues and the schema version is 2, so onCreate builds
		// both tables only when the file is first created.
		super(context, SQLValues.SQLNAME, null, 2);
		this.context=context;
		sqLiteDatabase=getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(" Create table "
		+SQLValues.MAGTABLE+"("
		+SQLValues.ID+" integer primary key,"
		+SQLValues.MAGSTYLE+" text,"
		+SQLValues.MAGNEWSID+" text,"
		+SQLValues.MAGURL+" text,"
		+SQLValues.MAGETITLE+" text,"
		+SQLValues.MAGPERIODS+" text,"
		+SQLValues.MAGPUBDATE+" text,"
		+SQLValues.MAGISREAD+" text,"
		+SQLValues.MAGISNEW+" text,"
		+SQLValues.MAGTYPE+" text"
		+")");
		// The columns follow the catalogue table but leave out isread and isnew, so in this table
		// magtype is at index 7 rather than 9.
		db.execSQL(" Create table "
				+"magalreadydownTable"+"("
				+SQLValues.ID+" integer primary key,"
				+SQLValues.MAGSTYLE+" text,"
				+SQLValues.MAGNEWSID+" text,"
				+SQLValues.MAGURL+" text,"
				+SQLValues.MAGETITLE+" text,"
				+SQLValues.MAGPERIODS+" text,"
				+SQLValues.MAGPUBDATE+" text,"
				+SQLValues.MAGTYPE+" text"
				+")");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	/*存入书库*/
	public void insertData(BookCityModel data) {
		sqLiteDatabase=getWritableDatabase();
		// The row is inserted only when no catalogue row has this period id yet, so calling this
		// again with the same model adds nothing.
		boolean isok=queryInfo_Syle(data.getPeriodid());
		if(!isok){
		Log.e("----我重新下载的------"+data.getPeriodid(), "--------------");
		ContentValues values = new ContentValues();
		values.put(SQLValues.MAGSTYLE, data.getMagazinestyle());
		values.put(SQLValues.MAGNEWSID, data.getPeriodid());
		values.put(SQLValues.MAGURL, data.getPic());
		values.put(SQLValues.MAGETITLE, data.getTitle());
		values.put(SQLValues.MAGPERIODS, data.getMagazinePeriods());
		values.put(SQLValues.MAGPUBDATE, data.getTime());
		values.put(SQLValues.MAGISREAD, data.isMagazineIsRead());
		values.put(SQLValues.MAGISNEW, data.isMagazineIsNew());
		values.put(SQLValues.MAGTYPE, data.getType());
		// Passing ID as the null-column hack lets the insert go through even if values ends up
		// empty.
		sqLiteDatabase.insert(SQLValues.MAGTABLE, SQLValues.ID, values);
		}else{
			Log.e("----我重数据库读取的类容-----"+data.getPeriodid(), "--------------");
		}
	}

	public List<BookCityModel> queryData(String style,int count) {
		sqLiteDatabase=getWritableDatabase();
		List<BookCityModel> list = new ArrayList<BookCityModel>();
		Cursor cursor = null;
		// Style "1" reads all rows, while "2" and "3" read only rows whose magtype equals the
		// style; any other value leaves cursor null and the method returns null.
		if (style.equals("1")) {
			cursor = sqLiteDatabase.query(SQLValues.MAGTABLE, null, null, null,
					null, null, null);
		} else if (style.equals("2")) {
			cursor = sqLiteDatabase.query(SQLValues.MAGTABLE, null, "magtype=?",
					new String[] { style }, null, null, null);
		}else if (style.equals("3")) {
			cursor = sqLiteDatabase.query(SQLValues.MAGTABLE, null, "magtype=?",
					new String[] { style }, null, null, null);
		}
		if (cursor != null) {
			// count is an upper limit: moveToPosition returns false past the last row, so count 10
			// over 4 rows gives a list of 4.
			for (int i = 0; i < count; i++) {
				boolean isok=cursor.moveToPosition(i);
				if (isok==true) {
					BookCityModel model = new BookCityModel();
					// The indices follow the column order in onCreate: 0 id, 1 magstyle, 2
					// magnewsid, 3 magurl, 4 title, 5 periods, 6 pubdate, 7 isread, 8 isnew, 9
					// magtype.
					String style2=cursor.getString(1);
					String id=cursor.getString(2);
					String pic=cursor.getString(3);
					String title=cursor.getString(4);
					String peroids=cursor.getString(5);
					String time=cursor.getString(6);
					int isread=cursor.getInt(7);
					int  isnew=cursor.getInt(8);
					String  type=cursor.getString(9);
					model.setMagazinestyle(style2);
					model.setPeriodid(id);
					model.setPic(pic);
					model.setTitle(title);
					model.setMagazinePeriods(peroids);
					model.setTime(time);
					model.setMagazineIsRead(isread);
					model.setMagazineIsNew(isnew);
					model.setType(type);
					list.add(model);
				}

			}

			cursor.close();
			// The shared database is closed here, so later callers depend on their own
			// getWritableDatabase call to reopen it.
			sqLiteDatabase.close();
			return list;
		} else {
			return null;
		}
	}
	/*存入书架*/
	public void insertdata(BookCityModel data) {
		sqLiteDatabase=getWritableDatabase();
		// Duplicates are checked against the shelf table here, not the catalogue table.
		boolean isok=queryInfo(data.getPeriodid());
		if(!isok){
			ContentValues values = new ContentValues();
			values.put(SQLValues.MAGSTYLE, data.getMagazinestyle());
			values.put(SQLValues.MAGNEWSID, data.getPeriodid());
			values.put(SQLValues.MAGURL, data.getPic());
			values.put(SQLValues.MAGETITLE, data.getTitle());
			values.put(SQLValues.MAGPERIODS, data.getMagazinePeriods());
			values.put(SQLValues.MAGPUBDATE, data.getTime());
			values.put(SQLValues.MAGTYPE, data.getType());
			sqLiteDatabase.insert("magalreadydownTable", SQLValues.ID, values);
			sqLiteDatabase.close();
		}
		else{
			sqLiteDatabase.close();
		}
	}
	/*查询书库中是否已有该期*/
	public boolean queryInfo_Syle(String id){
		sqLiteDatabase=getWritableDatabase();
		// The where clause already selects only matching period ids, so the result is true as soon
		// as any row comes back.
		cursor=sqLiteDatabase.query(SQLValues.MAGTABLE, null, "magnewsid=?", new String[]{id}, null, null, null);
		boolean isOk=false;
		for(int i=0;i<cursor.getCount();i++){
			cursor.moveToPosition(i);
			String peroidid=cursor.getString(2);
			if(id.equals(peroidid)){
				isOk=true;
				// i never equals getCount() inside this loop, so this close never runs; the cursor
				// is closed after the loop.
				if(i==cursor.getCount()){
					sqLiteDatabase.close();
					cursor.close();
				}
				break;
			}
		}
		cursor.close();
		return isOk;
	}
	
	public boolean queryInfo(String id){
		sqLiteDatabase=getWritableDatabase();
		// This works like queryInfo_Syle but on the shelf table, which uses the same column index
		// 2 for magnewsid.
		cursor=sqLiteDatabase.query("magalreadydownTable", null, "magnewsid=?", new String[]{id}, null, null, null);
		boolean isOk=false;
		for(int i=0;i<cursor.getCount();i++){
			cursor.moveToPosition(i);
			String peroidid=cursor.getString(2);
			if(id.equals(peroidid)){
				isOk=true;
				if(i==cursor.getCount()){
					sqLiteDatabase.close();
					cursor.close();
				}
				break;
			}
		}
		cursor.close();
		return isOk;
	}
	/*查询书架*/
	public List<BookCityModel> queryBookselfData(String style) {
		sqLiteDatabase=getWritableDatabase();
		List<BookCityModel> list = new ArrayList<BookCityModel>();
		Cursor cursor = null;
		// Style values are handled as in queryData, but here every matching row is read, with no
		// count limit.
		if (style.equals("1")) {
			cursor = sqLiteDatabase.query("magalreadydownTable", null, null, null,
					null, null, null);
		} else if (style.equals("2")) {
			cursor = sqLiteDatabase.query("magalreadydownTable", null, "magtype=?",
					new String[] { style }, null, null, null);
		}else if (style.equals("3")) {
			cursor = sqLiteDatabase.query("magalreadydownTable", null, "magtype=?",
					new String[] { style }, null, null, null);
		}
		if (cursor != null) {
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				BookCityModel model = new BookCityModel();
				String id = cursor.getString(2);
				String pic = cursor.getString(3);
				String times = cursor.getString(6);
				String title = cursor.getString(4);
				String peroids=cursor.getString(5);
				// Index 7 is magtype in the shelf table because it has no isread or isnew columns.
				String type=cursor.getString(7);
				model.setPeriodid(id);
				model.setPic(pic);
				model.setTitle(title);
				model.setMagazinePeriods(peroids);
				model.setTime(times);
				model.setType(type);
				list.add(model);
				if (i==count) {
					cursor.close();
					sqLiteDatabase.close();
				}
			}
			return list;
		} else {
			return null;
		}
	}
	/*删除数据*/
	public void deleteData() {
		sqLiteDatabase=getWritableDatabase();
		// The count is used only to skip the delete when the catalogue table is empty.
		Cursor c=sqLiteDatabase.query(SQLValues.MAGTABLE, null, null, null, null, null, null);
		int count=c.getCount();
		if(count>0){
			// The condition id > 0 matches every row whose primary key is positive.
			sqLiteDatabase.delete(SQLValues.MAGTABLE, SQLValues.ID+">?", new String[] { "0" });
		}
		c.close();
		sqLiteDatabase.close();
	}
	/*删除书架数据*/
	public void bookRemoveBookSelf(String id){
		sqLiteDatabase=getWritableDatabase();
		// Every shelf row with this period id is removed, and the database is left open.
		sqLiteDatabase.delete("magalreadydownTable", SQLValues.MAGNEWSID+"=?", new String[]{id});
	}
	/*更新书架*/
	public List<BookCityModel> RemoveBookSelf(String id){
		List<BookCityModel> data=new ArrayList<BookCityModel>();
		sqLiteDatabase=getWritableDatabase();
		sqLiteDatabase.delete("magalreadydownTable", SQLValues.MAGNEWSID+"=?", new String[]{id});
		// After the delete the whole shelf is reloaded with style "1", so the caller gets the
		// remaining shelf rows.
		data = queryBookselfData("1");
		return data;
	}
}
