/*
 * Drives OrderRemarkActivity for an order forced to state 4, in which the page accepts a review.
 * The test waits for the page's content to show with no reviews yet. It then checks that an empty
 * review is refused, and that a written one is listed under the logged-in user's name with no
 * reply and moves the order to state 5. Last, it checks that a second review is refused.
 */
package com.galnovik.personal.center;

import static com.galnovik.personal.center.MyBankCardActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.galnovik.server.StandIn;
import com.galnovik.signaltraveltheworld.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderRemarkActivityTest {

	@Test
	public void aFinishedOrderTakesOneReviewWhichIsThenListedAndAnEmptyOneIsRefused() {
		Map<String, Object> order = MyOrderDetailActivityTest.placeTourOrder(Session.logIn(), "903");
		order.put("state", 4);
		// MyOrderAdapter's "待评价" button opens the reviews this way.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderRemarkActivity.class)
				.putExtra("news_id", "903").putExtra("order_id", (String) order.get("order_id"));
		final OrderRemarkActivity page = Robolectric.buildActivity(OrderRemarkActivity.class, intent).setup().get();
		final View content = page.findViewById(R.id.rl_content);
		StandIn.idleUntil(() -> content.getVisibility() == View.VISIBLE);
		// With no reviews yet, the page's load ends in this toast rather than in a list.
		assertEquals("没有数据", ShadowToast.getTextOfLatestToast());

		page.findViewById(R.id.order_remark_submit).performClick();
		// The empty-review refusal is read right after the click, with no wait.
		assertEquals("亲，给个好评吧！", ShadowToast.getTextOfLatestToast());

		((EditText) page.findViewById(R.id.order_remark_edit_content)).setText("导游很专业，行程安排合理");
		page.findViewById(R.id.order_remark_submit).performClick();
		// The list grows to one row only after the submitted review has been handled; the success
		// toast is checked after that wait.
		StandIn.idleUntil(() -> page.remarkGetAdapter.getCount() == 1);
		assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
		View row = page.remarkGetAdapter.getView(0, null, null);
		// lvxing is the user that Session.logIn logs in by default.
		assertEquals("lvxing", text(row, R.id.order_remark_item_remark_name));
		assertEquals("导游很专业，行程安排合理", text(row, R.id.order_remark_item_remark_content));
		assertEquals("暂无内容", text(row, R.id.order_remark_item_reply_content));
		assertEquals(5, order.get("state"));

		((EditText) page.findViewById(R.id.order_remark_edit_content)).setText("再评一次");
		page.findViewById(R.id.order_remark_submit).performClick();
		// The order is now in state 5, so this second submit is refused at once.
		assertEquals("亲，下订单结束之后才可以评论哦！", ShadowToast.getTextOfLatestToast());
	}
}
