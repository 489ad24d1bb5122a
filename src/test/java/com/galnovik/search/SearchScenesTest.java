package com.galnovik.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.server.StandIn;
import com.galnovik.server.StandIn.Answer;
import com.galnovik.signaltraveltheworld.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The search screens' requests: the hot keys, and a key's results page by page. */
@RunWith(RobolectricTestRunner.class)
public class SearchScenesTest {

	@Before
	public void server() {
		StandIn.start();
	}

	static DoSearchOnScene search(String key, int page) {
		Answer a = new Answer();
		new DoSearchOnScene_Nomal().doScene(a, String.valueOf(page), key, "");
		return (DoSearchOnScene) a.await().data;
	}

	@Test
	public void aSearchThatFindsNothingStillCountsAmongTheHotKeys() {
		assertTrue(search("火星", 1).al_searchonsecne.isEmpty());

		Answer a = new Answer();
		new DoSearchKeyScene().doScene(a);
		List<String> keys = ((DoGetSearchOnScene) a.await().data).listname;
		assertEquals("丽江", keys.get(0));
		assertTrue(keys.contains("火星"));
	}

	@Test
	public void resultsComeTenAPageAndShowTheirPrice() {
		ArrayList<SearchInfo> first = search("丽江", 1).al_searchonsecne;
		assertEquals(10, first.size());
		assertEquals("1", first.get(0).getInfo_type());
		assertEquals(2, search("丽江", 2).al_searchonsecne.size());

		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		MyListAdapter adapter = new MyListAdapter(screen);
		adapter.setData(search("旅行社", 1).al_searchonsecne);
		adapter.setData(first);
		View free = adapter.getView(0, null, new ListView(screen));
		assertEquals("江城国际旅行社春季线路推介", ((TextView) free.findViewById(R.id.textView1)).getText().toString());
		assertEquals(View.INVISIBLE, free.findViewById(R.id.textView2).getVisibility());
		View priced = adapter.getView(1, null, new ListView(screen));
		assertEquals("￥2680", ((TextView) priced.findViewById(R.id.textView2)).getText().toString());
	}
}
