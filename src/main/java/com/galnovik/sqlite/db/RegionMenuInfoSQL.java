/*
 * Stores a three-level region menu in a local SQLite file: first-level lines, second-level list
 * entries, and content cover pictures, each in its own table created by onCreate. Insert methods
 * copy chosen getters of a RegionMenuModle into ContentValues, and query methods rebuild models or
 * plain string lists by reading cursor columns by position. Those positions depend on the column
 * order written in onCreate, so changing a table definition means updating every index read. Every
 * method except judgePic first reassigns the shared static handle from getWritableDatabase(), so a
 * handle closed by one method is fetched again by the next.
 */
package com.galnovik.sqlite.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RegionMenuInfoSQL extends SQLiteOpenHelper {
	Context context;
	/**
	 * Cursor shared by the two existence checks; each call replaces it and closes it before
	 * returning.
	 */
	private  Cursor cursor;
	/**
	 * Static, so every instance of this helper shares one handle, and whichever method ran last
	 * decides what it holds.
	 */
	public static SQLiteDatabase sqLiteDatabase;
	

	public RegionMenuInfoSQL(Context context) {
		// The version is the literal 2; it equals SQLValues.VERSOIN but is not read from it, so
		// raising one leaves the other unchanged.
		super(context, SQLValues.REGIONEMENUSQLNAME, null, 2);
		this.context = context;
		// Opening the database here makes SQLiteOpenHelper run onCreate the first time the file is
		// created.
		sqLiteDatabase = getWritableDatabase();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column positions are 0 _regionid, 1 linestyle, 2 magPeriods, 3 lineid, 4 linepic, 5
		// linetitle; queryDataOneList and queryRegionMenoInfo read by these numbers. As an integer
		// primary key, _regionid is assigned by SQLite when an insert omits it.
		db.execSQL(" Create table " + SQLValues.REGIONTMENUTABLE + "("
				+ SQLValues.REGIONID + " integer primary key,"
				+ SQLValues.LINESTYLE + " text," + SQLValues.MAGPERIODS
				+ " text," + SQLValues.LINEID + " text," + SQLValues.LINEPIC
				+ " text," + SQLValues.LINETITLE + " text)");

		// Column positions are 0 _regionid, 1 linestyle, 2 magPeriods, 3 linepageid, 4
		// linelisttitle, 5 linelistpic, 6 lineid, 7 mphone. The list-query methods read by these
		// numbers, whatever order the ContentValues were filled in.
		db.execSQL(" Create table " + SQLValues.REGIONTMENULIST_TABLE + "("
				+ SQLValues.REGIONID + " integer primary key," + SQLValues.LINESTYLE
				+ " text," + SQLValues.MAGPERIODS + " text,"
				+ SQLValues.LINE_LISTPAGEID + " text," + SQLValues.LINE_LISTTITLE + " text,"
				+ SQLValues.LINE_LISTEPIC+ " text,"+SQLValues.LINEID+" text,"+SQLValues.MPHONE+" text)");

		// Column positions are 0 _regionid, 1 linestyle, 2 contenturl, 3 contentpictitle, as read
		// by queryFristPic.
		db.execSQL(" Create table " + SQLValues.CONTENTMENU_TABLE + "("
				+ SQLValues.REGIONID + " integer primary key," + SQLValues.LINESTYLE
				+ " text," + SQLValues.CONTENTURL
				+ " text," + SQLValues.CONTENT_PICTITLE + " text)");


	}

	/**
	 * Does nothing, so a database created at an older version keeps its old tables.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	// 插入一级目录数据
	public void insertlineData(RegionMenuModle data) {
		sqLiteDatabase = getWritableDatabase();
		// The check matches on lineid alone, not on period. If lineid "7" is already stored under
		// any period, a second insert of "7", even for a new period, is skipped.
		boolean is_Exist = queryRegionMenoInfo(data.getMaglineid());
		if (!is_Exist) {
			ContentValues value = new ContentValues();
			value.put(SQLValues.LINESTYLE, data.getMaglinestyle());
			value.put(SQLValues.MAGPERIODS, data.getMagperiodid());
			value.put(SQLValues.LINEID, data.getMaglineid());
			value.put(SQLValues.LINEPIC, data.getMaglinepic());
			value.put(SQLValues.LINETITLE, data.getMaglinetitle());
			// _regionid is never put, so SQLite assigns it; the nullColumnHack only matters if the
			// ContentValues were empty.
			sqLiteDatabase.insert(SQLValues.REGIONTMENUTABLE,
					SQLValues.REGIONID, value);

		}
	}

	// 插入二级目录数据
	public void insertDataLineList(RegionMenuModle data) {
		sqLiteDatabase = getWritableDatabase();
		ContentValues value = new ContentValues();
		value.put(SQLValues.LINESTYLE, data.getMaglinestyle());
		value.put(SQLValues.MAGPERIODS, data.getMagperiodid());
		value.put(SQLValues.LINE_LISTPAGEID, data.getMaglinelistpageid());
		value.put(SQLValues.LINE_LISTEPIC, data.getMaglinelistpic());
		value.put(SQLValues.LINE_LISTTITLE, data.getMaglinelisttitle());
		value.put(SQLValues.LINEID,data.getMaglineid());
		value.put(SQLValues.MPHONE, data.getMphone());

		// Unlike insertlineData, there is no duplicate check here, so inserting the same model
		// twice stores two rows.
		sqLiteDatabase.insert(SQLValues.REGIONTMENULIST_TABLE,
				SQLValues.REGIONID, value);
		// Closes the shared handle; later calls reopen it through getWritableDatabase().
		sqLiteDatabase.close();
	}
	
	/**
	 * 插入封面图片
	 * @param data
	 */
	public void insertContentPic(RegionMenuModle data){
		sqLiteDatabase = getWritableDatabase();
		ContentValues value = new ContentValues();
		value.put(SQLValues.LINESTYLE, data.getMaglinestyle());
		value.put(SQLValues.CONTENTURL,data.getContenturl());
		value.put(SQLValues.CONTENT_PICTITLE, data.getContenttitle());
		// No duplicate check, so several rows can share one title; judgePic returns the url of the
		// first match.
		sqLiteDatabase.insert(SQLValues.CONTENTMENU_TABLE, SQLValues.REGIONID, value);
	}
	
	// 查询一级目录数据是否存在(只比较第一条记录的lineid列)
	public boolean queryRegionMenoInfo(String lineID) {
		sqLiteDatabase = getWritableDatabase();
		cursor = sqLiteDatabase.query(SQLValues.REGIONTMENUTABLE, null,
				SQLValues.LINEID + "=?", new String[] { lineID }, null, null,
				null);
		int i = 0;
		boolean is_isExits = false;
		// Only the first matching row is examined. Since the WHERE clause already filters on
		// lineid, any hit makes the result true, and an empty cursor leaves it false.
		if (i < cursor.getCount()) {
			cursor.moveToPosition(i);
			// Index 3 is lineid.
			String maglineid = cursor.getString(3);
			if (lineID.equals(maglineid)) {
				if (i == cursor.getCount()) {
					sqLiteDatabase.close();
					cursor.close();
				}
				is_isExits = true;
			}
		}
		cursor.close();
		return is_isExits;
	}
	
	//查看二级菜单的Id是否存在(只比较第一条记录的linepageid列)
	public boolean queryRegionMenoListInfo(String listID) {
		sqLiteDatabase = getWritableDatabase();
		cursor =sqLiteDatabase.query(SQLValues.REGIONTMENULIST_TABLE, null,
						SQLValues.LINE_LISTPAGEID + "=?", new String[] { listID }, null, null,
						null);
		int i = 0;
		boolean is_isExits = false;
		if (i < cursor.getCount()) {
			cursor.moveToPosition(i);
			// In the list table, index 3 is linepageid, the same column the WHERE clause filters
			// on.
			String maglineid = cursor.getString(3);
			if (listID.equals(maglineid)) {
				if (i == cursor.getCount()) {
					sqLiteDatabase.close();
					cursor.close();
				}
				is_isExits = true;
			}
		}
		cursor.close();
		return is_isExits;
	}

	// 查询一级目录数据
	public List<RegionMenuModle> queryDataOneList(String magPeriods) {
		sqLiteDatabase = getWritableDatabase();
		List<RegionMenuModle> list = new ArrayList<RegionMenuModle>();
		RegionMenuModle data = null;
		// Returns every first-level row whose magPeriods equals the argument, as models holding
		// style, period, lineid, picture and title.
		Cursor myCursor = sqLiteDatabase.query(SQLValues.REGIONTMENUTABLE,
				null, SQLValues.MAGPERIODS + "=?",
				new String[] { magPeriods }, null, null, null);
		if (myCursor != null) {
			int count = myCursor.getCount();
			for (int i = 0; i < count; i++) {
				myCursor.moveToPosition(i);
				data = new RegionMenuModle();
				String maglinestyle = myCursor.getString(1);
				String magperiodid = myCursor.getString(2);
				String maglineid = myCursor.getString(3);
				String maglinepic = myCursor.getString(4);
				String maglinetitle = myCursor.getString(5);
				data.setMaglinestyle(maglinestyle);
				data.setMagperiodid(magperiodid);
				data.setMaglineid(maglineid);
				data.setMaglinepic(maglinepic);
				data.setMaglinetitle(maglinetitle);
				list.add(data);
				if (i==count) {
					myCursor.close();
					sqLiteDatabase.close();
				}
			}
		} else {
			return null;
		}
		return list;
	}

	// 查询二级目录数据
	public List<RegionMenuModle> queryRegionlistData(String lineListid,String magPeriods) {
		sqLiteDatabase = getWritableDatabase();
		List<RegionMenuModle> list = new ArrayList<RegionMenuModle>();
		RegionMenuModle data = null;
		// Filters on both lineid and magPeriods, so the same lineid under another period is
		// excluded.
		Cursor myCursor = sqLiteDatabase.query(SQLValues.REGIONTMENULIST_TABLE,
				null, SQLValues.LINEID + "=?" + " and " + SQLValues.MAGPERIODS
						+ "=?", new String[] { lineListid, magPeriods }, null,
				null, null);

		if (myCursor != null) {
			int count = myCursor.getCount();
			for (int i = 0; i < count; i++) {
				myCursor.moveToPosition(i);
				data = new RegionMenuModle();
				String maglinestyle = myCursor.getString(1);
				String magperiodid = myCursor.getString(2);
				// Index 3 is linepageid and index 4 the title, following the onCreate order rather
				// than the insert order.
				String maglinelistid = myCursor.getString(3);
				String maglinelisttitle = myCursor.getString(4);
				String maglinelistpic = myCursor.getString(5);
				String maglineid_list= myCursor.getString(6);
				String phone=myCursor.getString(7);

				data.setMaglinestyle(maglinestyle);
				data.setMagperiodid(magperiodid);
				data.setMaglinelistpageid(maglinelistid);
				data.setMaglinelisttitle(maglinelisttitle);
				data.setMaglinelistpic(maglinelistpic);
				data.setMaglineid(maglineid_list);
				data.setMphone(phone);
				list.add(data);
				if (i==count) {
					myCursor.close();
					sqLiteDatabase.close();
				}
			}
		} else {
			return null;
		}
		return list;
	}

	// 查询二级目录的电话
	public List<String> queryContentData( String lineid,String magPeriods) {
		sqLiteDatabase = getWritableDatabase();
		List<String> list = new ArrayList<String>();
		String phone=null;
		// Same filter as queryRegionlistData, but only the mphone column (index 7) is kept, giving
		// one string per row in cursor order.
		Cursor myCursor = sqLiteDatabase.query(SQLValues.REGIONTMENULIST_TABLE,
				null, SQLValues.LINEID + "=?" + " and " + SQLValues.MAGPERIODS
						+ "=?", new String[] { lineid, magPeriods }, null,
				null, null);

		if (myCursor != null) {
			int count = myCursor.getCount();
			for (int i = 0; i < count; i++) {
				myCursor.moveToPosition(i);
				phone=myCursor.getString(7);
				list.add(phone);
				if (i==count) {
					myCursor.close();
					sqLiteDatabase.close();
				}
			}
		} else {
			return null;
		}
		return list;
	}

	// 查询二级目录图片
		public List<String> queryContentAllData(String lineid,String perios) {
			sqLiteDatabase = getWritableDatabase();
			List<String> list = new ArrayList<String>();
			String pic=null;
			// Same filter again, this time keeping linelistpic (index 5) for each matching row.
			Cursor myCursor = sqLiteDatabase.query(SQLValues.REGIONTMENULIST_TABLE,
					null, SQLValues.LINEID + "=?" + " and " + SQLValues.MAGPERIODS
							+ "=?", new String[] { lineid, perios}, null,
					null, null);

			if (myCursor != null) {
				int count = myCursor.getCount();
				for (int i = 0; i < count; i++) {
					myCursor.moveToPosition(i);
					pic=myCursor.getString(5);
					list.add(pic);
					if (i==count) {
						myCursor.close();
						sqLiteDatabase.close();
					}
				}
			} else {
				return null;
			}
			return list;
		}

	// 查询该期所有二级目录图片
	public ArrayList<String> queryImageUrlListData( String magPeriods) {
		sqLiteDatabase = getWritableDatabase();
		ArrayList<String> list = new ArrayList<String>();
		String pic=null;
		// Filters on period only, so pictures from every lineid in that period are returned. The
		// cursor and the shared handle are closed after the loop.
		Cursor myCursor = sqLiteDatabase.query(SQLValues.REGIONTMENULIST_TABLE,
				null, SQLValues.MAGPERIODS + "=?",
				 new String[] { magPeriods}, null,
				null, null);
		int count = myCursor.getCount();
		for (int i = 0; i < count; i++) {
			myCursor.moveToPosition(i);
			pic=myCursor.getString(5);
			list.add(pic);
		}
			myCursor.close();
			sqLiteDatabase.close();
		
		return list;
	}

	
	//查询内容封面
	public List<RegionMenuModle> queryFristPic(){
		sqLiteDatabase=getWritableDatabase();
		List<RegionMenuModle> list = new ArrayList<RegionMenuModle>();
		RegionMenuModle data = null;
		// Passing null for every selection argument reads all rows of the cover table.
		Cursor myCursor = sqLiteDatabase.query(SQLValues.CONTENTMENU_TABLE, 
				null,null,null, null, null, null);
		if (myCursor != null) {
			int count = myCursor.getCount();
			for (int i = 0; i < count; i++) {
				myCursor.moveToPosition(i);
				data = new RegionMenuModle();
				// Despite the variable names, index 2 is contenturl and index 3 is
				// contentpictitle.
				String linepic = myCursor.getString(2);
				String linetitle = myCursor.getString(3);
				data.setContenturl(linepic);
				data.setContenttitle(linetitle);
				list.add(data);
				if (i == count) {
					myCursor.close();
					sqLiteDatabase.close();
				}
			}
		} else {
			return null;
		}

		return list;
	}
	
	//封面
	public String judgePic(String title){
		// Scans every cover row in order and returns the url of the first row whose stored title
		// equals the argument, or null if none does. The call is made on the stored title, so a
		// row saved with a null title throws here.
		List<RegionMenuModle> List=queryFristPic();
		String pic=null;
			for (int i = 0; i < List.size(); i++) {
				String linetitle=List.get(i).getContenttitle();
				if (linetitle.equals(title)) {
					pic=List.get(i).getContenturl();
					break;
				}
			}
			return pic;
		}

	public void deleteData() {
		// This gets the static handle again through getWritableDatabase() before use.
		sqLiteDatabase = getWritableDatabase();
		// The count is used only to decide whether to delete. Because SQLite starts automatic
		// rowids at 1, the condition _regionid > 0 matches every auto-assigned row.
		Cursor cursor = sqLiteDatabase.query(SQLValues.CONTENTMENU_TABLE, null, null, null, null, null, null);
		if (cursor.getCount()>0) {
			sqLiteDatabase.delete(SQLValues.CONTENTMENU_TABLE, SQLValues.REGIONID+">?", new String[]{"0"});
		}
		 
	}
	
	//删除该期的一级、二级目录数据
	public void RemoveListMenuData(String title){
		sqLiteDatabase=getWritableDatabase();
		// The argument is matched against the magPeriods column of both menu tables, despite being
		// named title.
		sqLiteDatabase.delete(SQLValues.REGIONTMENUTABLE, SQLValues.MAGPERIODS+"=?",
				new String[]{title});
		
		sqLiteDatabase.delete(SQLValues.REGIONTMENULIST_TABLE, SQLValues.MAGPERIODS+"=?",
				new String[]{title});
		
		// Queried again after the deletes only so the log line can report how many rows remain for
		// that period, expected to be 0.
		Cursor myCursor=sqLiteDatabase.query(SQLValues.REGIONTMENUTABLE, null,SQLValues.MAGPERIODS+"=?",
				 new String[] { title}, null,  null, null);
		
		Log.e("------------------------一级目录上删除成功----------------"+myCursor.getCount(), title+"-------");
		
	}
}
