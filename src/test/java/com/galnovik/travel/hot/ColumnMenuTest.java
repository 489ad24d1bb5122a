package com.galnovik.travel.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galnovik.firstpagegriditem.DoGetMenuOnsence;
import com.galnovik.server.StandIn;
import com.galnovik.server.StandIn.Answer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A home column's content (GetMenu): menus with their child columns, or priced rows; one reply read
 * as GridItemActivity reads it and as FragmentNews reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class ColumnMenuTest {

	static DoGetMenuOnsence column(String colid) {
		Answer a = new Answer();
		new DoGetNewsListOnscene().doScene(a, "1", colid, "", "");
		return (DoGetMenuOnsence) a.await().data;
	}

	@Test
	public void menusWithChildColumnsOrPricedRows() {
		StandIn.start();
		DoGetMenuOnsence menus = column("1");
		assertEquals(1, menus.tag);
		assertEquals("云南线", menus.al_getmeau.get(1).getColname());
		assertEquals("121", menus.al_getmeau.get(1).al_getmenuchild.get(0).getId());
		assertTrue(menus.al_getmeau.get(2).al_getmenuchild.isEmpty());
		GetNewsListItem asNews = ((GetNewsListItems) menus).getNewsListData.get(1);
		assertEquals("丽江", asNews.subItem.get(0).subColname);
		assertTrue(asNews.hasChildColumn);

		DoGetMenuOnsence rows = column("3");
		assertEquals(0, rows.tag);
		assertEquals("木兰天池一日游", rows.al_hotel_second.get(0).title);
		assertEquals("168", ((GetNewsListItems) rows).getNewsListData.get(0).price);
		assertTrue(DoGetMenuOnsence.ad.startsWith("http://127.0.0.1:8780/img/ad_mulan.png,301,1"));
	}
}
