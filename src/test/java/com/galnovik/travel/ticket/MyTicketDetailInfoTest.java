package com.galnovik.travel.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.Response;
import com.galnovik.http.HttpGetData;
import com.galnovik.http.util.Constant;
import com.galnovik.network.UrlFactory;
import com.galnovik.server.StandIn;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.travel.ticket.model.TicketDetailsBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyTicketDetailInfoTest {

	TicketDetailsBean spot;

	/** A spot's page asks for the spot, and its "details" row opens the description under the spot's name. */
	@Test
	public void theDescriptionOfTheSpotShowsUnderItsName() {
		StandIn.start();
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("id", "11");
		HttpGetData.getInstance(RuntimeEnvironment.getApplication()).postData(
				UrlFactory.GetHost() + "/api.php/Data/GetTicketDetails", form, new HttpGetData.GetResponseListener() {
					public void getObject(Object obj) {
						spot = (TicketDetailsBean) obj;
					}

					public void getError(String error) {
					}

					public <T extends Response> void getArrayList(ArrayList<T> list) {
					}
				}, TicketDetailsBean.class);
		StandIn.idleUntil(() -> spot != null);
		assertEquals("黄鹤楼", spot.getTitle());

		// BookTicketActivity's extras for its "details" row.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyTicketDetailInfo.class)
				.putExtra("newsId", "11").putExtra("url", spot.getUrl()).putExtra("newsBarTitle", spot.getTitle());
		MyTicketDetailInfo page = Robolectric.buildActivity(MyTicketDetailInfo.class, intent).setup().get();
		assertEquals("黄鹤楼", ((TextView) page.findViewById(R.id.book_details_title)).getText().toString());
		String html = shadowOf((WebView) page.findViewById(R.id.my_htmlview)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.startsWith(Constant.START_TAGS));
		assertTrue(html.contains("江南三大名楼之一"));
		page.findViewById(R.id.book_details_back).performClick();
		assertTrue(page.isFinishing());
	}
}
