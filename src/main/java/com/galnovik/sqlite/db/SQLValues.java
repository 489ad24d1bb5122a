/*
 * Holds the names of the app's SQLite database files, tables and columns, grouped by database.
 * Helpers build their SQL by joining these strings, so renaming a value changes the schema that
 * new databases are created with. Apart from VERSOIN and MAG_ALREAD_TABLE, the fields are static
 * but not final and could be reassigned at run time. The region-menu group is the one used by
 * RegionMenuInfoSQL.
 */
package com.galnovik.sqlite.db;

/**数据库表的字段内容 如果表的内容改变 则必须SQLVALUES加1**/
public class SQLValues {
	/**
	 * Equals the version literal passed by the RegionMenuInfoSQL constructor, which does not read
	 * this field.
	 */
	public static final int VERSOIN = 2;
	public static String SQLNAME = "travelworld.db";
	// 字段
	public static String MAGTABLE = "magtable";
	/**
	 * Android's CursorAdapter requires a column named _id.
	 */
	public static String ID = "_id";
	public static String MAGNEWSID = "magnewsid";
	public static String MAGURL = "magurl";
	public static String MAGETITLE = "magTitle";
	/**
	 * The same column name is used in the region-menu tables, where it holds the period that rows
	 * are queried and deleted by.
	 */
	public static String MAGPERIODS = "magPeriods";
	public static String MAGPUBDATE = "magPubDate";
	public static String MAGISREAD = "magIsRead";
	public static String MAGISNEW = "magIsNew";
	public static String MAGTYPE = "magtype";
	public static String MAGSTYLE = "magstyle";
	
	public static String REGIONEMENUSQLNAME = "getregionmenu.db";
	public static String REGIONTMENUTABLE="regionmenutable";
	/**
	 * Integer primary key of all three region tables; being a rowid alias, it is filled by SQLite
	 * when omitted.
	 */
	public static String REGIONID = "_regionid";
	public static String LINESTYLE = "linestyle";
	public static String LINEID = "lineid";
	public static String LINETITLE = "linetitle";
	public static String LINEPIC = "linepic";
	
	public static String REGIONTMENULIST_TABLE="regionmenulisttable";
	public static String LINE_LISTPAGEID="linepageid";
	public static String LINE_LISTTITLE="linelisttitle";
	public static String LINE_LISTEPIC="linelistpic";
	public static String MPHONE="mphone";
	
	public static String CONTENTMENU_TABLE = "contenttable";
	public static String CONTENTURL = "contenturl";
	public static String CONTENT_PICTITLE = "contentpictitle";
	
	/***************** 书籍状态 **********************/
	public static String STATE_SQLNAME = "bookstate.db";
	/**
	 * Same table name as MAGTABLE, but it lives in the separate bookstate.db file.
	 */
	public static String STATE_TABLE = "magtable";
	public static String STATE_ID = "_stateid";
	public static String STATE_ISNEW = "isnewbook";
	
	/***************** 消息数据库 *******************/
	public static String SQL_DATANAME = "mymsgcenter.db";
	public static String SQL_TABLENAME = "sqltablename1";
	public static String SQL_ID = "sql_id";
	public static String SQL_TIME = "sql_time";
	public static String SQL_MESSAGE = "sql_msg";
	public static String SQL_KEYVALUES = "sql_keyvalues";
	
	/********************推广 **********************/
	public static String GRID_ADS_NAME = "gridandads.db";
	public static String SQL_TABL_GRIDADS = "gridadstable";
	public static String GRID_ITEMS_ID = "id";
	public static String GRID_INFO_TYPE="info_type";
	public static String GRID_LEVEL="level";
	public static String GRID_ISPERMISS="ispermiss";
	public static String GRID_ORDER="oorder";
	public static String GRID_IMAGE="image";
	public static String GRID_BORDER="border";
	public static String GRID_COLNAME="colname";
	public static String GRID_ADS="ad";
	
	/******************** 用户名 **********************/
	public static String LOGIN_TABLE = "logintable";
	public static String LOGIN_NAME = "username";
	public static String LOGIN_PASS = "password";
	
	/********************* 用户昵称 **********************/
	public static String USER_NAME_TABLE = "nametable";
	/**
	 * Same column name as LOGIN_NAME, in a different table.
	 */
	public static String USER_NAME = "username";
	/********************* 用户手机 **********************/
	public static String USER_MOBILE_TABLE = "mobiletable";
	public static String USER_MOBILE = "usermobile";
	
	/********************* 用户Search **********************/
	public static String USER_SEARCH_TABLE = "searchtable";
	public static String USER_SEARCH = "usersearch";
	
	/**********************锁定书籍点击判断*****************/
	public static final String MAG_ALREAD_TABLE = "magalreadydownTable";


	
}
