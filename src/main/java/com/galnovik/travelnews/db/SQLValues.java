/*
 * Holds the database file, table and column names used by the two news helpers, a separate set of
 * names for a city history database, and the schema versions passed to SQLiteOpenHelper.
 */
package com.galnovik.travelnews.db;

public class SQLValues {

	
	public static String SQLNAME="newtablebar.db";//数据库文件名称
	public static String NEWS_TABLE="newstable";//新闻表
	public static String NEWS_TABL="newstabl";
	/**
	 * Primary key name for both tables in newtablebar.db; deleteBar and deletecurrentNesBar match
	 * on it.
	 */
	public static String ID="_id";//新闻主键
	public static String NEWS_COLNAME="newscolname";//栏目名称
	/**
	 * Column at cursor index 2 of NEWS_TABLE, which querryNewsBar compares when checking for
	 * duplicates.
	 */
	public static String NESID="newsid";//栏目ID。
	public static String NEWS_ISPERMISS="newsispermiss";
	public static String NEWS_DETAILS_TABLE="newsdetailstable";//新闻详情表
	public static String NEWS_DETAILS_ID="newsdetails_id";//主键
	public static String NEWS_IMAGE="news_image";
	public static String NEWS_DETAILS_NEWSID="newsdetails_newsid";//新闻ID
	public static String NEWS_DETAILS_TIME="newsdetails_time";//新闻时间
	public static String NEWS_DETAILS_TITLE="newsdetails_title";//新闻TITLE
	public static String NEWS_DETAILS_CONTENT="newsdetails_content";//新闻内容
	/**
	 * Both helpers pass this to SQLiteOpenHelper; raising it makes existing installs call
	 * onUpgrade instead of onCreate.
	 */
	public static final int VERSOIN=1;
	
	//新闻列表
	public static String SQL="newslist.db";
	public static String NEWSLIST_TABLE="newslisttable";//新闻表
	public static String NEWSLIST_ID="newslist_id";
	/**
	 * Filter column for querryAllnewsList, which spells the same name as a literal.
	 */
	public static String NEWS_LIST_COLNAME="news_list_colname";
	public static String NEWS_LIST_ID="news_list_id";
	public static String NEWS_LIST_TITLE="news_list_title";
	public static String NEWS_LIST_TIME="news_list_time";
	public static String NEWS_LIST_CONTENT="news_list_content";
	public static String NEWS_LIST_HOT="news_list_hot";
	public static String NEWS_LIST_THUMB="news_list_thumb";
	
	//城市数据库
	public static String CITY_DB_NAME="city.db";
	public static String CITY_TABLE_NAME="city_history";
	public static String CITY_NAME="name";
	public static String CITY_ID="_id";
	public static String CITY_SELECT_NUM="select_num";
	public static String CITY_MARK="mark";
	public static int CITY_MARK_CITY=0;
	public static int CITY_MARK_PROVINCE=1;
	public static final int CITY_TABLE_VERSOIN = 1;
}
