/*
 * Reads an issue after its download screen has stored it. DownFaceView is opened as the magazine
 * tab opens it, and the issue screen is built from the intent it starts once the download is done.
 * Tapping a line fills the page list, and a page opens the reader at that page. From the reader,
 * the test checks the agency dial dialog and the guestbook link. Last, it checks the title search
 * of the pages, whose hit opens a reader holding just that one page.
 */
package com.galnovik.travelgencyline;

import static com.galnovik.server.StandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.down.face.DownFaceView;
import com.galnovik.picture.flow.PicGallery;
import com.galnovik.server.StandIn;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.travelgency.DirectoryDetailsActivity;
import com.galnovik.travelgency.LeaveMseeageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Reading an issue once its download screen has stored it: lines, pages, contacts, the guestbook
 * and the search of its pages.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelGencyActivityTest {

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Checks the target before building it, so a wrong intent fails on the class name rather than
	 * inside the build.
	 */
	static DirectoryDetailsActivity pages(Intent intent) {
		assertEquals(DirectoryDetailsActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(DirectoryDetailsActivity.class, intent).setup().get();
	}

	static PicGallery gallery(Activity pages) {
		return (PicGallery) pages.findViewById(R.id.pic_gallery);
	}

	@Test
	public void anIssueShowsItsLinesPagesAndContactsAndIsSearched() {
		StandIn.start();
		BaseActivity.isCreateSQL = true; // a new process: the screens open the stores afresh
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's card
		// As the magazine tab opens the download of issue 10614.
		Intent down = new Intent(RuntimeEnvironment.getApplication(), DownFaceView.class).putExtra("type", "2")
				.putExtra("earid", "2").putExtra("pearid", "10614").putExtra("title", "享旅游·湖北 2015年第6期");
		final DownFaceView face = Robolectric.buildActivity(DownFaceView.class, down).setup().get();
		// peek leaves the started intent in place for the getNextStartedActivity call just below.
		idleUntil(() -> shadowOf(face).peekNextStartedActivity() != null);
		TravelGencyActivity issue = Robolectric.buildActivity(TravelGencyActivity.class,
				shadowOf(face).getNextStartedActivity()).setup().get();
		// The screen title is the issue's title followed by "目录".
		assertEquals("享旅游·湖北 2015年第6期目录", text(issue, R.id.magazineperious));
		ListView lines = (ListView) issue.findViewById(R.id.magazinelist);
		assertEquals(2, lines.getCount());

		// Row 1 is the second line, which has two pages.
		shadowOf(lines).performItemClick(1);
		ListView pages = (ListView) issue.findViewById(R.id.travelagencyList);
		assertEquals("恩施大峡谷", text(issue, R.id.lineTitle));
		assertEquals(2, pages.getCount());
		// Choosing row 0 of the right list switches to the other line and refills the same page
		// list, now with 3 pages.
		shadowOf((ListView) issue.findViewById(R.id.travelagencyRightList)).performItemClick(0);
		assertEquals("武汉三日游", text(issue, R.id.lineTitle));
		assertEquals(3, pages.getCount());
		shadowOf(pages).performItemClick(1);
		DirectoryDetailsActivity reader = pages(shadowOf(issue).getNextStartedActivity());
		assertEquals(3, gallery(reader).getCount());
		// The reader holds all 3 pages of the line and opens at the tapped one, position 1.
		assertEquals(1, gallery(reader).getSelectedItemPosition());
		// The page's travel agencies, each called by a tap.
		reader.findViewById(R.id.cellTravelGency).performClick();
		AdapterView<?> contacts = (AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.contactlistView);
		assertEquals(2, contacts.getCount()); // one agency and "取消"
		shadowOf((ListView) contacts).performItemClick(0);
		Intent call = shadowOf(reader).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, call.getAction());
		// ACTION_VIEW with a tel: URI opens the dialer with the number rather than placing the
		// call.
		assertEquals("tel:02787651234", call.getDataString());
		reader.findViewById(R.id.leaveMessage).performClick();
		assertEquals(LeaveMseeageView.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());

		// Searching the pages' titles.
		issue.findViewById(R.id.dir_search).performClick();
		SearchDirList search = Robolectric.buildActivity(SearchDirList.class, shadowOf(issue).getNextStartedActivity()).setup().get();
		EditText box = (EditText) search.findViewById(R.id.editSearch);
		// An empty box is refused before any search runs.
		search.findViewById(R.id.searchbtn).performClick();
		assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());
		box.setText("上海");
		search.findViewById(R.id.searchbtn).performClick();
		// "上海" matches none of the page titles; "江滩" matches exactly one.
		assertEquals("没有搜到相关信息!", ShadowToast.getTextOfLatestToast());
		box.setText("江滩");
		search.findViewById(R.id.searchbtn).performClick();
		ListView found = (ListView) search.findViewById(R.id.listdir);
		assertEquals(1, found.getCount());
		assertEquals("汉口江滩", ((TextView) found.getAdapter().getView(0, null, found).findViewById(R.id.traveryname)).getText());
		shadowOf(found).performItemClick(0);
		// A search hit opens a reader that holds only the matching page.
		assertEquals(1, gallery(pages(shadowOf(search).getNextStartedActivity())).getCount());
	}
}
