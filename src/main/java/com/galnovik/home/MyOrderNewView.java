/*
 * Lists three order categories and opens the matching order screen when one is tapped. The tab bar
 * passed to the constructor is kept in a static field so the back button can switch it to tab 1.
 * Each screen is started for a result with request code 8.
 */
package com.galnovik.home;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.hotel.HotelOrderListActivity;
import com.galnovik.myorder.MyOrderAdapter;
import com.galnovik.personal.center.MyOrderActivity;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.travel.ticket.MyTicketOrderActivity;

public class MyOrderNewView extends BaseView implements OnClickListener,OnItemClickListener {
	
	/**
	 * Static, so these fields refer to the buttons and tab bar of the most recently constructed
	 * instance.
	 */
	public static Button backbtn;
	public static Button homebtn;
	public static GalnovikTabbar tabbar;
	Intent intent;
	ListView listview;
	/**
	 * Row order matters: onItemClick maps position 0 to travel orders, 1 to hotel orders and 2 to
	 * scenic-spot tickets.
	 */
	String[] name={"我的旅游订单","我的酒店订单","我的景区订单"};
	int  count=0;
	public MyOrderNewView(BaseActivity context, int layoutId,GalnovikTabbar tab) {
		super(context, layoutId, tab);
		tabbar=tab;
		titleInit();
		viewInit();
	}

	private void titleInit() {
		backbtn=(Button)getView().findViewById(R.id.personal_center_back);		
		homebtn=(Button)getView().findViewById(R.id.personal_center_home);	
		// The home button is hidden but still gets the listener; onClick only handles back.
		homebtn.setVisibility(View.GONE);
		backbtn.setOnClickListener(this);
		homebtn.setOnClickListener(this);
	}
	
	private void viewInit(){
		listview=(ListView)getView( ).findViewById(R.id.personal_center_list);
		MyOrderAdapter myorderadapter=new MyOrderAdapter(getContext(), name);
		listview.setAdapter(myorderadapter);
		listview.setOnItemClickListener(this);		
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.personal_center_back:
			tabbar.switchViewTab(1);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Log.e("count", "count-----------"+arg2);
		if(arg2 == 1){
			intent = new Intent(getContext(),HotelOrderListActivity.class);
			getContext().startActivityForResult(intent,8);
		}else if(arg2 == 2){
			intent = new Intent(getContext(),MyTicketOrderActivity.class);
			getContext().startActivityForResult(intent,8);
		}else{
			intent=new Intent(getContext(),MyOrderActivity.class);
			intent.putExtra("type", arg2);
			getContext().startActivityForResult(intent,8);
		}
	}

}
