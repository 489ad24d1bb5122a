package com.galnovik.travel.book.logic;

import static org.junit.Assert.assertEquals;

import com.galnovik.login_register.DoLoginScenes;
import com.galnovik.login_register.DoRegisterScenes;
import com.galnovik.login_register.LoginItem;
import com.galnovik.login_register.LoginItems;
import com.galnovik.personal.center.logic.GetOrderListScene;
import com.galnovik.personal.center.model.GetOrderListItem;
import com.galnovik.personal.center.model.GetOrderListItems;
import com.galnovik.server.StandIn;
import com.galnovik.server.StandIn.Answer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tour booking requests against the server stand-in, made as the booking screens make them. */
@RunWith(RobolectricTestRunner.class)
public class TourBookingScenesTest {

	LoginItem me;

	@Before
	public void logIn() {
		StandIn.start();
		String name = "tourist" + System.nanoTime();
		Answer registered = new Answer();
		new DoRegisterScenes().doScene(registered, name, "pwd", "13800000000", "", "", "", "");
		registered.await();
		Answer login = new Answer();
		new DoLoginScenes().doScene(login, name, "pwd");
		me = ((LoginItems) login.await().data).item;
	}

	DoOrderItems priceCheck() {
		Answer a = new Answer();
		new DoOrderScene().doScene(a, "101", "2", me.userid, "0", "1", me.tockus);
		return (DoOrderItems) a.await().data;
	}

	Answer order(String date, String sum, String coupons) {
		Answer a = new Answer();
		new SubOrderScene().doScene(a, "101", "2", me.userid, "1", sum, coupons, "2", "2680.0", "1", "1340.0", date,
				"", "", "张三,13800000000", "张三,420100199001011234,13800000000;李四,420100199202021234,;张小三,420100201501011234,",
				"", "1", me.tockus);
		return a.await();
	}

	@Test
	public void nearbyAgenciesOfTheTourTypeComeNearestFirst() {
		Answer a = new Answer();
		new GetTravelAgencyScene().doScene(a, "114.337", "30.536", "0", me.userid);
		GetTravelAgencyItems agencies = (GetTravelAgencyItems) a.await().data;
		assertEquals(3, agencies.items.size());
		assertEquals("楚天旅行社", agencies.items.get(0).company);
		assertEquals(1, agencies.items.get(1).agency_id);
		assertEquals("京华旅行社", agencies.items.get(2).company);
	}

	@Test
	public void theOrderIsPricedFromTheLineAndListedWithTheTravelOrders() {
		DoOrderItems form = priceCheck();
		assertEquals("楚天旅行社", form.item.agency_name);
		assertEquals(2, form.item.price.size());
		assertEquals("2680", form.item.price.get(0).adult_price);
		assertEquals("", form.item.price.get(1).child_price);
		String date = form.dateList.get(0);
		int places = Integer.parseInt(form.item.price.get(0).remain_num);

		// 2 adults and a child, insurance 30 each; a new user has no coupons.
		assertEquals(0, form.item.coupons);
		assertEquals("优惠券金额有误", order(date, "6770.0", "20.0").info);
		assertEquals("订单金额有误，请重新下单", order(date, "6770.0", "0.0").info);
		assertEquals(1, order(date, "6790.0", "0.0").status);
		assertEquals(String.valueOf(places - 3), priceCheck().item.price.get(0).remain_num);

		Answer list = new Answer();
		new GetOrderListScene().doScene(list, me.userid, 1, "10", "1", me.tockus);
		GetOrderListItem listed = ((GetOrderListItems) list.await().data).items.get(0);
		assertEquals("楚天旅行社", listed.title);
		assertEquals("丽江古城、玉龙雪山双飞五日游", listed.hotLine);
		assertEquals("6790", listed.sum);
		assertEquals("张三", listed.contectPer);
		assertEquals(0, listed.state);
	}
}
