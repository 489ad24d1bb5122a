/*
 * Exercises the app's local SQLite stores directly on Robolectric's application context. They
 * cover the magazine catalogue and bookshelf, and the region menu's lines and pages. They also
 * cover the grid-menu columns with their ads, a saved login, names, mobiles and search history,
 * then the news columns, details and lists, and last the pushed-message centre. Each test inserts
 * rows, several of them twice, and checks through the stores' own queries which rows are kept, how
 * queries filter and limit them, and that the delete calls empty them.
 */
package com.galnovik.sqlite.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.galnovik.bookcitypage.BookBarModel;
import com.galnovik.bookcitypage.BookCityModel;
import com.galnovik.signaltraveltheworld.GetNewBookCityGridInfo;
import com.galnovik.signaltraveltheworld.NewBookCityGridInfo;
import com.galnovik.travel.details.GetNewsDetailsModel;
import com.galnovik.travel.hot.HotLineModel;
import com.galnovik.travelnews.db.NewsDBsqlite;
import com.galnovik.travelnews.db.NewsListDBsqlite;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalStoresTest {

	Context context = RuntimeEnvironment.getApplication();

	/**
	 * Builds a magazine issue whose title is made from its period id; its type is what queryData
	 * and queryBookselfData filter on.
	 */
	private BookCityModel issue(String periodid, String type) {
		BookCityModel model = new BookCityModel();
		model.setPeriodid(periodid);
		model.setTitle("第" + periodid + "期");
		model.setType(type);
		return model;
	}

	@Test
	public void magazineCatalogueAndBookshelf() {
		MagazineInfoSQL sql = new MagazineInfoSQL(context);
		sql.insertData(issue("101", "2"));
		sql.insertData(issue("101", "2"));
		sql.insertData(issue("102", "3"));
		sql.insertData(issue("103", "2"));
		// Four inserts with 101 twice give three rows, so the repeat is not stored again; type "1"
		// returns issues of both types 2 and 3, and the second argument caps the count, 6 giving
		// all 3 and 2 giving 2.
		assertEquals(3, sql.queryData("1", 6).size());
		assertEquals(2, sql.queryData("1", 2).size());
		List<BookCityModel> domestic = sql.queryData("2", 6);
		// Type "2" returns 101 and 103 in the order they were inserted.
		assertEquals(Arrays.asList("101", "103"), Arrays.asList(domestic.get(0).getPeriodid(), domestic.get(1).getPeriodid()));
		sql.deleteData();
		assertEquals(0, sql.queryData("1", 6).size());

		// insertdata, unlike insertData, fills the bookshelf that queryInfo and queryBookselfData
		// read, again keeping the repeated 101 once.
		sql.insertdata(issue("101", "2"));
		sql.insertdata(issue("101", "2"));
		sql.insertdata(issue("102", "3"));
		assertTrue(sql.queryInfo("101"));
		assertEquals(2, sql.queryBookselfData("1").size());
		assertEquals("102", sql.queryBookselfData("3").get(0).getPeriodid());
		// RemoveBookSelf hands back the bookshelf left after the removal, here only 102.
		List<BookCityModel> left = sql.RemoveBookSelf("101");
		assertEquals(1, left.size());
		assertEquals("102", left.get(0).getPeriodid());
		sql.bookRemoveBookSelf("102");
		assertEquals(0, sql.queryBookselfData("1").size());
	}

	/**
	 * A region-menu line of an issue period; page adds a page id to it, with a picture URL and a
	 * phone both built from that page id.
	 */
	private RegionMenuModle line(String period, String lineid) {
		RegionMenuModle model = new RegionMenuModle();
		model.setMagperiodid(period);
		model.setMaglineid(lineid);
		model.setMaglinetitle("线路" + lineid);
		return model;
	}

	private RegionMenuModle page(String period, String lineid, String pageid) {
		RegionMenuModle model = line(period, lineid);
		model.setMaglinelistpageid(pageid);
		model.setMaglinelistpic("http://127.0.0.1/p" + pageid + ".jpg");
		model.setMphone("1380000" + pageid);
		return model;
	}

	@Test
	public void regionMenuLinesAndPagesOfAnIssue() {
		RegionMenuInfoSQL sql = new RegionMenuInfoSQL(context);
		sql.insertlineData(line("7", "L1"));
		sql.insertlineData(line("7", "L1"));
		sql.insertlineData(line("7", "L2"));
		sql.insertlineData(line("8", "L3"));
		// L1 inserted twice plus L2 give two lines for period 7, with L1 first; L3 of period 8 is
		// left out.
		List<RegionMenuModle> lines = sql.queryDataOneList("7");
		assertEquals(2, lines.size());
		assertEquals("L1", lines.get(0).getMaglineid());

		sql.insertDataLineList(page("7", "L1", "P1"));
		sql.insertDataLineList(page("7", "L1", "P2"));
		sql.insertDataLineList(page("7", "L2", "P3"));
		assertTrue(sql.queryRegionMenoListInfo("P2"));
		assertFalse(sql.queryRegionMenoListInfo("P9"));
		// Pages are found by line and period, and each page keeps its line id, here L1 for P2.
		List<RegionMenuModle> pages = sql.queryRegionlistData("L1", "7");
		assertEquals(2, pages.size());
		assertEquals("P2", pages.get(1).getMaglinelistpageid());
		assertEquals("L1", pages.get(1).getMaglineid());
		// Only P3 is on L2, and its phone is 1380000 followed by the page id.
		assertEquals(Arrays.asList("1380000P3"), sql.queryContentData("L2", "7"));
		// One picture per page of period 7 gives three URLs.
		assertEquals(3, sql.queryImageUrlListData("7").size());

		// RemoveListMenuData clears both the lines and the page pictures of period 7, while period
		// 8's line stays.
		sql.RemoveListMenuData("7");
		assertEquals(0, sql.queryDataOneList("7").size());
		assertEquals(0, sql.queryImageUrlListData("7").size());
		assertEquals(1, sql.queryDataOneList("8").size());
	}

	@Test
	public void gridMenuColumnsLoginsNamesMobilesAndSearchHistory() throws Exception {
		GridMenuSql sql = new GridMenuSql(context);
		GetNewBookCityGridInfo reply = new GetNewBookCityGridInfo();
		// org.json's JSONObject accepts this lenient text with bare keys and single quotes; the
		// reply holds two columns, the second with a blank info_type, plus an ad string.
		reply.CreateFromJson(new JSONObject("{status:1,info:'',ad:'http://a/1.jpg,5,1',"
				+ "data:[{id:'11',colname:'酒店',info_type:'3',border:'2'},{id:'12',colname:'线路',info_type:''}],"
				+ "bookpro:[],area:[],city:[],hotcity:[]}"));
		// Clearing first means the counts below see only this reply's rows.
		sql.clearFeedTable();
		sql.insertData(reply);
		List<NewBookCityGridInfo> columns = sql.queryInfo();
		assertEquals(2, columns.size());
		assertEquals("酒店", columns.get(0).getColname());
		assertEquals("3", columns.get(0).getInfo_type());
		// The column sent with a blank info_type reads back as "1".
		assertEquals("1", columns.get(1).getInfo_type());
		assertEquals("http://a/1.jpg,5,1", sql.queryAds());
		sql.clearFeedTable();
		assertEquals(0, sql.queryInfo().size());
		// Once the feed table is cleared, queryAds returns an empty string rather than null.
		assertEquals("", sql.queryAds());

		sql.insertData("zhang", "pw1");
		assertEquals("pw1", sql.quarryUser().get(0).getPassWord());
		sql.insertName("张三");
		// The repeated name is kept once, while search keys come back in insertion order.
		sql.insertName("张三");
		sql.insertMobile("13800000000");
		assertEquals(Arrays.asList("张三"), sql.quarryName());
		assertEquals(Arrays.asList("13800000000"), sql.quarryMobile());
		sql.insertSearch("武汉");
		sql.insertSearch("北京");
		assertEquals(Arrays.asList("武汉", "北京"), sql.quarrySearch());
		sql.clearHistoryTable();
		assertEquals(0, sql.quarrySearch().size());
	}

	@Test
	public void newsColumnsAndDetailsAreKeptOncePerId() {
		NewsDBsqlite sql = new NewsDBsqlite(context);
		BookBarModel bar = new BookBarModel();
		bar.setBarID("21");
		bar.setBarTitle("攻略");
		bar.setIspermiss("1");
		// The same bar inserted twice is kept as a single row with id 21.
		sql.insetNewsBarData(bar);
		sql.insetNewsBarData(bar);
		List<BookBarModel> bars = sql.querryAllnewsBar();
		assertEquals(1, bars.size());
		assertEquals("21", bars.get(0).getBarID());

		NewBookCityGridInfo column = new NewBookCityGridInfo();
		column.setId("22");
		column.setColname("游记");
		sql.insetNewsBarData_1(column);
		sql.insetNewsBarData_1(column);
		List<NewBookCityGridInfo> columns = sql.querryAllnewsBar_1();
		assertEquals(2, columns.size());
		assertEquals("22", columns.get(1).getId());
		sql.deleteBar();
		assertEquals(0, sql.querryAllnewsBar().size());

		GetNewsDetailsModel details = new GetNewsDetailsModel();
		details.setId("31");
		details.setTitle("三峡");
		sql.insetNewsDetailsData(details);
		sql.insetNewsDetailsData(details);
		// The same details inserted twice are kept once for id 31.
		assertEquals(1, sql.querryDetailsData("31").size());
		sql.deleteDetails();
		assertEquals(0, sql.querryDetailsData("31").size());
	}

	/**
	 * A news item of a column; querryAllnewsList filters by this column id.
	 */
	private HotLineModel news(String colname, String id) {
		HotLineModel model = new HotLineModel();
		model.setColnameid(colname);
		model.setId(id);
		model.setTitle("新闻" + id);
		return model;
	}

	@Test
	public void newsListIsFilteredByColumnAndLimited() {
		NewsListDBsqlite sql = new NewsListDBsqlite(context);
		sql.insetNewsListData(news("c1", "1"));
		sql.insetNewsListData(news("c1", "1"));
		sql.insetNewsListData(news("c1", "2"));
		sql.insetNewsListData(news("c1", "3"));
		sql.insetNewsListData(news("c2", "4"));
		// News 1 inserted twice is kept once, so column c1 holds 3; the limit 2 cuts that to 2,
		// and c2 holds only news 4.
		assertEquals(3, sql.querryAllnewsList("c1", 10).size());
		assertEquals(2, sql.querryAllnewsList("c1", 2).size());
		assertEquals("4", sql.querryAllnewsList("c2", 10).get(0).getId());
		sql.deleteBar();
		assertEquals(0, sql.querryAllnewsList("c1", 10).size());
	}

	@Test
	public void messageCentreKeepsAndDeletesPushedMessages() {
		MyMsgCenterSQL sql = new MyMsgCenterSQL(context);
		for (String time : new String[] { "1000", "2000" }) {
			ContentValues values = new ContentValues();
			values.put(SQLValues.SQL_TIME, time);
			values.put(SQLValues.SQL_MESSAGE, "消息" + time);
			sql.insertJpushtomymsg(values);
		}
		// deletesql removes by time value, so of the two messages only the one at 2000 is left.
		sql.deletesql("1000");
		Cursor cursor = sql.getcursor();
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("消息2000", cursor.getString(cursor.getColumnIndex(SQLValues.SQL_MESSAGE)));
		cursor.close();
	}
}
