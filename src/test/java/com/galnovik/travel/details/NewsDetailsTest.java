package com.galnovik.travel.details;

import static org.junit.Assert.assertEquals;

import com.galnovik.server.StandIn;
import com.galnovik.server.StandIn.Answer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The detail page's request: the item's page, or the failure that the page shows. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailsTest {

	@Test
	public void anItemsPageOrNoneForAnUnknownId() {
		StandIn.start();
		Answer a = new Answer();
		new DoNewsDetailsOnscene().doScene(a, "201", "1", "");
		GetNewsDetailsModel line = ((NewsDetailsResult) a.await().data).getNewsDetailsItem.get(0);
		assertEquals("泰国曼谷芭提雅六日游", line.getTitle());
		assertEquals("<p>价格：￥3999 起</p>", line.price);
		assertEquals("1", line.border);
		assertEquals("1", line.order_tag);

		Answer none = new Answer();
		new DoNewsDetailsOnscene().doScene(none, "999", "1", "");
		assertEquals(0, none.await().status);
		assertEquals("该信息不存在", none.info);
	}
}
