package com.galnovik.travelagencysearch;

import static org.junit.Assert.assertEquals;

import com.galnovik.server.StandIn;
import com.galnovik.server.StandIn.Answer;
import com.galnovik.travel.book.logic.GetTravelAgencyItems;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Searching travel agencies by name, as the agency search screen asks for each page. */
@RunWith(RobolectricTestRunner.class)
public class TraveSearchSceneTest {

	@Before
	public void server() {
		StandIn.start();
	}

	GetTravelAgencyItems search(int page, String name, String border) {
		Answer a = new Answer();
		new TraveSearchScene().doScene(a, page, name, border);
		return (GetTravelAgencyItems) a.await().data;
	}

	@Test
	public void aNameFindsTheAgenciesOfTheTourTypeThatHoldIt() {
		GetTravelAgencyItems found = search(1, "国际", "1");
		assertEquals(2, found.items.size());
		assertEquals("黄鹤国际旅行社", found.items.get(0).company);
		assertEquals("027-84440003", found.items.get(0).tphone);
		assertEquals(5, found.items.get(1).agency_id);
		assertEquals(0, search(2, "国际", "1").items.size());
	}

	@Test
	public void aNameNoAgencyHoldsFindsNone() {
		GetTravelAgencyItems found = search(1, "海南", "0");
		assertEquals(1, found.status);
		assertEquals(0, found.items.size());
	}
}
