package com.galnovik.travel.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.login_register.AccountManager;
import com.galnovik.network.BaseJsonItem;
import com.galnovik.server.StandIn;
import com.galnovik.server.StandIn.Answer;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.travel.thirdchild.GetThirdNewsListItems;
import com.galnovik.travel.thirdchild.GetThirdNewsListScene;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A sub-column's news list as ThirdNewsListActivity loads and shows it, page by page. */
@RunWith(RobolectricTestRunner.class)
public class ThirdNewsListTest {

	Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
	ListView list = new ListView(screen);
	ThirdNewsListAdapter adapter = new ThirdNewsListAdapter(screen);
	List<HotLineModel> listdata = new ArrayList<HotLineModel>();

	/** One page of the sub-column "丽江", added to the rows as the screen's OnSuccess does. */
	List<GetNewsListItem> page(int pageindex) {
		Answer a = new Answer();
		new GetThirdNewsListScene().doScene(a, "121", String.valueOf(pageindex), "", AccountManager.getinstance().getUsertype());
		List<GetNewsListItem> items = ((GetThirdNewsListItems) a.await().data).items;
		for (GetNewsListItem item : items) {
			HotLineModel model = new HotLineModel();
			model.id = item.id;
			model.colname = item.colname;
			model.time = item.time;
			model.content = item.description;
			model.thumb = item.thumb;
			model.price = item.price;
			model.tour = item.tour;
			model.number = item.number;
			model.name = item.name;
			model.phone = item.phone;
			model.mobile = item.mobile;
			model.address = item.address;
			listdata.add(model);
		}
		adapter.setListdata(listdata);
		shadowOf(Looper.getMainLooper()).idle();
		return items;
	}

	View row(int position) {
		return adapter.getView(position, null, list);
	}

	@Test
	public void pagesOfTenWithTheColumnsAdsAndPrices() {
		StandIn.start();
		AccountManager.getinstance().SaveInfo("", "", "", "", "");
		adapter.setListdata(listdata);
		list.setAdapter(adapter);
		screen.setContentView(list);

		assertEquals(10, page(1).size());
		assertEquals("{host}/img/ad_yulong.png,103,1;{host}/img/ad_hotel.png,301,3".replace("{host}", "http://127.0.0.1:8780"),
				BaseJsonItem.ad);
		assertEquals(2, page(2).size()); // fewer than 10: the last page
		assertEquals(12, adapter.getCount());

		View first = row(0);
		assertEquals("丽江古城、玉龙雪山双飞五日游", ((TextView) first.findViewById(R.id.hot_title)).getText().toString());
		assertEquals("￥ 2680", ((TextView) first.findViewById(R.id.hotline_item_price)).getText().toString());
		// A visitor sees no supplier.
		assertEquals(View.GONE, first.findViewById(R.id.provider).getVisibility());
		assertEquals("", listdata.get(0).phone);
	}

	@Test
	public void aTradeUserOpensTheSuppliersDetailsWithTheirNumbersToCall() {
		StandIn.start();
		AccountManager.getinstance().SaveInfo("7", "jc", "", "2", "t");
		page(1);

		View provider = row(0).findViewById(R.id.provider);
		assertEquals(View.VISIBLE, provider.getVisibility());
		provider.performClick();
		TextView details = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView1);
		assertTrue(details.getText().toString().startsWith("供应商 :春城旅行社\n许可证编号 :L-YN-00456\n联系人 : 李强"));
		URLSpan[] calls = ((Spanned) details.getText()).getSpans(0, details.length(), URLSpan.class);
		assertEquals("tel:13700002222", calls[0].getURL());
		assertEquals("tel:0871-6330002", calls[1].getURL());
		AccountManager.getinstance().SaveInfo("", "", "", "", "");
	}
}
