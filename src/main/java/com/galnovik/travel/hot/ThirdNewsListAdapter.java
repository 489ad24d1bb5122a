/*
 * Binds HotLineModel rows to the hotline_item layout for a ListView, reusing inflated rows through
 * a ViewHolder kept in each row's tag. The adapter reads the caller's list by reference, and
 * setListdata and clear notify the list view. When the user type is neither "1" nor empty, each
 * row shows a provider button and a price button. The provider button opens a dialog of supplier
 * contact details with tappable phone links. The price button opens a dialog that loads the row's
 * thprice value as a URL in a WebView.
 */
package com.galnovik.travel.hot;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovik.baseactivity.BtAPP;
import com.galnovik.bookcitypage.LoaginDialog;
import com.galnovik.login_register.AccountManager;
import com.galnovik.net.tools.Util;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.travel.thirdchild.ChildColumnGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 旅游热点  listView 适配器
 */
public class ThirdNewsListAdapter extends BaseAdapter {
	
	/**
	 * Held by reference, not copied. It must be set through setListdata before the list asks for
	 * rows, since getCount reads it directly.
	 */
	private List<HotLineModel> listdata;
	/**
	 * The most recently opened dialog; each dialog's button dismisses whatever is stored here.
	 */
	LoaginDialog magazine_dialog;

	public ThirdNewsListAdapter(Context context) {
		this.context = context;
	}

	public Context context;
	
	public void setListdata(List<HotLineModel> listdata){
		this.listdata = listdata;
		notifyDataSetChanged();
	}
	
	public void clear(){
		listdata.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listdata.size();
	}

	@Override
	public HotLineModel getItem(int position) {
		return listdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id; no stable ids come from the model.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A null convertView means no recycled row exists, so a new row is inflated and its child
		// views are cached once in a ViewHolder.
		if (convertView == null) {
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.hotline_item, null);
			viewHolder.ishotpic = (ImageView) convertView.findViewById(R.id.ishotimg);
			viewHolder.pic=(ImageView) convertView.findViewById(R.id.hot_pic);
			viewHolder.title=(TextView) convertView.findViewById(R.id.hot_title);
			viewHolder.update=(TextView) convertView.findViewById(R.id.hot_update);
			viewHolder.content = (TextView) convertView.findViewById(R.id.hot_content);
			viewHolder.subtitleGrid=(ChildColumnGridView) convertView.findViewById(R.id.hotline_item_gridview);
			viewHolder.price=(TextView) convertView.findViewById(R.id.hotline_item_price);
			viewHolder.priceLinear=(LinearLayout) convertView.findViewById(R.id.hotline_item_linear_price);
			viewHolder.provider =(TextView) convertView.findViewById(R.id.provider);
			viewHolder.thprice = (TextView) convertView.findViewById(R.id.provider_thprice);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		if(position<3){
			viewHolder.ishotpic.setVisibility(View.VISIBLE);
		}else{
			viewHolder.ishotpic.setVisibility(View.GONE);
		}
		
		ImageLoader.getInstance().displayImage(listdata.get(position).getThumb(), viewHolder.pic,BtAPP.getInstance().GetThirdNewsImageOptions());
		
		
		// The title view shows the row's colname field, not its title.
		viewHolder.title.setText(listdata.get(position).colname);
		viewHolder.update.setText(listdata.get(position).time);
		viewHolder.content.setText(listdata.get(position).content);
		/*****下面是议价或者标价************************************************************************/
		if(!Util.IsEmpty(listdata.get(position).price)){
			/*****有标价,显示底部价格**************************************************************/
			viewHolder.priceLinear.setVisibility(View.VISIBLE);
			// A non-empty price is shown after a yuan sign, e.g. "120" displays as "￥ 120"; an
			// empty price hides the whole price bar.
			viewHolder.price.setText("￥ "+listdata.get(position).price);
		}else{
			viewHolder.priceLinear.setVisibility(View.GONE);
		}
		viewHolder.ishotpic.setVisibility(View.GONE);
		
      // User type "1" or empty hides the provider button; any other type shows both the provider
      // and price buttons.
      if (AccountManager.getinstance().getUsertype().equals("1")
				|| AccountManager.getinstance().getUsertype().equals("")) {
		  viewHolder.provider.setVisibility(View.GONE);
		}else {
			viewHolder.provider.setVisibility(View.VISIBLE);
			viewHolder.thprice.setVisibility(View.VISIBLE);
		}
		// Listeners are set again on every bind because a recycled row may now stand for another
		// position; each captures the final position given to this call.
		viewHolder.provider.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				providerDialog(position);
			}
		});
		
		viewHolder.thprice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				providerThPriceDialog(position);
			}
		});
		
		
		return convertView;
	}
	

	int[] hotIconIds = new int[] {R.drawable.newhot1,R.drawable.newhot2,R.drawable.newhot3,
			R.drawable.hot4,R.drawable.hot5,R.drawable.hot6,
			R.drawable.hot7,R.drawable.hot8,R.drawable.hot9,
			R.drawable.hot10};
	
	String[] hotIconNum = new String[] {"1", "2", "3", "4", "5", "6", "7", "8","9", "10"};
	
	public class ViewHolder{
		ImageView ishotpic;
		ImageView pic;
		TextView title;
		TextView update;
		TextView content;
		ChildColumnGridView subtitleGrid;
		TextView price;
		LinearLayout priceLinear;
		TextView provider;
		TextView thprice;
	}
	
	public void providerDialog(int position) {
		View magazineview = LayoutInflater.from(context).inflate(R.layout.provider_dialog_time_out, null);
		magazine_dialog = new LoaginDialog(context, R.style.lookmode);
		magazine_dialog.showDialog(magazineview, 0, 0);
		TextView textView1 = (TextView) magazineview.findViewById(R.id.textView1);
		TextView textView2 = (TextView) magazineview.findViewById(R.id.textView_gone);
		textView2.setVisibility(View.VISIBLE);
		String phone = listdata.get(position).phone;
		String mobile = listdata.get(position).mobile;
		// Builds one line per supplier field, with the mobile number under the landline label and
		// the phone number under the mobile label.
		String str = "供应商 :"+listdata.get(position).tour+"\n"
					+"许可证编号 :"+listdata.get(position).number+"\n"
					+"联系人 : "+listdata.get(position).name+"\n"
					+"手机 : "+phone+"\n"
					+"座机 : "+mobile+"\n"
					+"地址 : "+listdata.get(position).address;
		SpannableStringBuilder ssb = new SpannableStringBuilder(str);
		// Each number becomes a tel: link over the first place its text occurs in str. For
		// example, phone "123" makes those three characters tappable. LinkMovementMethod then
		// makes the spans respond to taps.
		ssb.setSpan(new URLSpan("tel:"+phone), str.indexOf(phone),str.indexOf(phone)+phone.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		ssb.setSpan(new URLSpan("tel:"+mobile), str.indexOf(mobile),str.indexOf(mobile)+mobile.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		
		textView1.setText(ssb);
		textView1.setMovementMethod(LinkMovementMethod.getInstance());
		
		Button yes = (Button) magazineview.findViewById(R.id.noOut);
		textView2.setMovementMethod(LinkMovementMethod.getInstance());
		yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				magazine_dialog.dismiss();
			}
		});
	}

	public void providerThPriceDialog(int position) {
		View thPriceView = LayoutInflater.from(context).inflate(R.layout.th_price_dialog, null);
		magazine_dialog = new LoaginDialog(context, R.style.lookmode);
		magazine_dialog.showDialog(thPriceView, 0, 0);
		
		WebView webView = (WebView) thPriceView.findViewById(R.id.webView);
		String url = listdata.get(position).thprice;
		// The row's thprice field is loaded as a URL into the dialog's WebView.
		webView.loadUrl(url);
		
		
		Button yes = (Button) thPriceView.findViewById(R.id.noOut);
		yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				magazine_dialog.dismiss();
			}
		});
		
	}

}
