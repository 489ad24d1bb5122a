/*
 * Backs a list of menu rows (`GetMeunInfo`) kept in the adapter's own list, which `addItems`
 * refills. Each row shows an image, a title, an optional price, and provider and price buttons for
 * some user types. Below these sits a grid of child entries from `al_childdata_info`, whose outer
 * index matches the row position. Tapping a row that has children shows or hides that grid and
 * records the state in the item's `istouch` field, so a rebind restores it. Tapping a row without
 * children opens a detail page or a list page, chosen through `al_tag`.
 */
package com.galnovik.firstpagegriditem;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.baseactivity.BtAPP;
import com.galnovik.bookcitypage.LoaginDialog;
import com.galnovik.login_register.AccountManager;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.travel.details.DetailsContentView;
import com.galnovik.travel.hot.ThirdNewsListActivity;
import com.galnovik.travel.thirdchild.ChildColumnGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyListViewAdapter extends BaseAdapter {

	List<List<GetMeauChildInfo>> al_childdata_info;

		
	int count = 0;
	int list_clicknum;
	Context context;
	boolean islistitemclick;
	
	int pageIndex = 0;
	/**
	 * Holds the dialog most recently opened by either dialog method; each dismiss button closes
	 * whatever this field holds when pressed.
	 */
	LoaginDialog magazine_dialog;
	
	/**
	 * Rows actually shown; `addItems` copies entries into it, so later changes to the caller's
	 * list are not seen until `addItems` runs again.
	 */
	List<GetMeunInfo>al__dataadapter = new ArrayList<GetMeunInfo>();
	List<List<GetMeauChildInfo>>al_childdata_infoadapter = new ArrayList<List<GetMeauChildInfo>>();
	
	List<GetMeunInfo>al__data;
	
	/**
	 * Read in the row click handler at index position/10; for example, row 23 reads
	 * `al_tag.get(2)`.
	 */
	ArrayList<Integer> al_tag;
	MyGridAdapter_Second gridadapter_second;
	
	public MyListViewAdapter(Context context,
			List<List<GetMeauChildInfo>> al_childdata_info, int tag) {
		this.context = context;
		
		// The outer index of these child lists is matched against row positions, both for each
		// row's grid and for deciding what a click does.
		this.al_childdata_info = al_childdata_info;
	}

	/**
	 * Replaces the shown rows with a copy of al__data; on a null or empty list the old rows are
	 * cleared and the list is refreshed empty.
	 */
	public void addItems(List<GetMeunInfo> al__data,List<List<GetMeauChildInfo>> al_childdata_info,int pageIndex,ArrayList<Integer> al_tag) {
		
		this.pageIndex = pageIndex;
		this.al_tag = al_tag;
		this.al__dataadapter.clear();
		
		if (al__data != null && al__data.size() > 0) {
			for(int i=0;i<al__data.size();i++){
				al__dataadapter.add(al__data.get(i));				
			}			
		}
		notifyDataSetChanged();
	}

	/**
	 * Empties the rows but keeps `pageIndex` and `al_tag`.
	 */
	public void clear() {
		al__dataadapter.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return al__dataadapter.size();
	}

	@Override
	public Object getItem(int i) {
		return al__dataadapter.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final ViewHandler viewHandler;
		// A row is inflated only when no recycled view is supplied; the handler caches the child
		// grid for reuse.
		if (view == null) {
			viewHandler = new ViewHandler();
			view = LayoutInflater.from(context).inflate(
					R.layout.activity_griditem_mylistview, null);
			viewHandler.gridview = (ChildColumnGridView) view.findViewById(R.id.mygridview);			
			view.setTag(viewHandler);
		} else {
			viewHandler = (ViewHandler) view.getTag();
		}
				
		
		// The grid state is read from the item rather than from the view. A recycled view
		// therefore shows the state of the item it now displays, with a new grid adapter over
		// `al_childdata_info.get(position)` and clicks enabled.
		if(al__dataadapter.get(position).istouch){
			viewHandler.gridview.setVisibility(View.VISIBLE);
			viewHandler.gridview.setAdapter(new MyGridAdapter_Second(
					context, al_childdata_info, true, position));
			
		}else{
			viewHandler.gridview.setVisibility(View.GONE);
		}
		  RelativeLayout linearLayout=(RelativeLayout)view.findViewById(R.id.linearLayout);
		
		ImageView imageView1 = (ImageView) view
				.findViewById(R.id.imageView1);
		TextView textView1 = (TextView) view.findViewById(R.id.textView1);
		TextView textView2 = (TextView) view.findViewById(R.id.textView2);
		TextView textView3 = (TextView) view.findViewById(R.id.textView3);
		TextView provider = (TextView) view.findViewById(R.id.provider);
		TextView thPrice = (TextView) view.findViewById(R.id.provider_thprice);
		
		
		// The price views are shown for rows with a price and hidden otherwise, so a recycled row
		// does not keep a price view from an earlier row.
		if(al__dataadapter.get(position).getPrice()!=null && al__dataadapter.get(position).getPrice().length()>0&&!al__dataadapter.get(position).getPrice().equals("")&&al__dataadapter.get(position)!=null ){
			textView2.setVisibility(View.VISIBLE);
			textView2.setText("￥"+al__dataadapter.get(position).getPrice());
			textView3.setVisibility(View.VISIBLE);
		}else{
			textView2.setVisibility(View.GONE);
			textView3.setVisibility(View.GONE);
		}
		
		// Concatenating with "" turns a null image into the text "null" rather than passing null.
		ImageLoader.getInstance().displayImage(
				"" + al__dataadapter.get(position).getImage(), imageView1,
				BtAPP.getInstance().getTravelDetailOption());
		textView1.setText("" + al__dataadapter.get(position).getColname());
		
		Log.e("al_childdata_infoadapter", ""+ al_childdata_infoadapter);
  
		// The provider button is hidden for user type "1" or an empty type; for other types, it is
		// shown only when `GridItemActivity.tag` is 0.
		if(AccountManager.getinstance().getUsertype().equals("1")||AccountManager.getinstance().getUsertype().equals("")){
			provider.setVisibility(View.GONE);	
		}else{	
			if(GridItemActivity.tag == 0){
				provider.setVisibility(View.VISIBLE);	
				thPrice.setVisibility(View.VISIBLE);
			}else{
				provider.setVisibility(View.GONE);	
			}
		}
		
		// Listeners are rebuilt on each bind so that they capture this row's current position.
		provider.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				providerDialog(position);
			}
		});
		
		thPrice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				providerThPriceDialog(position);
			}
		});
		
		// Items with children toggle their child grid; others open a detail or list page
		linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list_clicknum = position;
				Log.e("isclick", "isclick");
				String subTitle = al__dataadapter.get(position).getColname();
				String subId = al__dataadapter.get(position).getId();
				list_clicknum = position;
								
				// A row counts as having no children when the outer list is empty, or its entry is
				// null or empty.
				if (al_childdata_info.size() <= 0||al_childdata_info.get(list_clicknum) == null||al_childdata_info.get(list_clicknum).size() <= 0) {
					
					
					// Tag 0 opens `DetailsContentView` with the id and the name, the name serving
					// as both the details and the bar title; any other tag opens the third-level
					// list.
					if (al_tag.get(list_clicknum/10)==0) {
						Intent newsdetailsintent = new Intent(context, DetailsContentView.class);
						newsdetailsintent.putExtra("newsId", subId);
						newsdetailsintent.putExtra("newsDetails", al__dataadapter.get(position).getColname());
						newsdetailsintent.putExtra("newsBarTitle", al__dataadapter.get(position).getColname());
						context.startActivity(newsdetailsintent);
					} else {
						islistitemclick = false;
						Intent intent = new Intent(context,
								ThirdNewsListActivity.class);
						intent.putExtra("subId", subId);
						intent.putExtra("subTitle", subTitle);
						context.startActivity(intent);
					}
				}else{
					
					// The first tap shows the grid and marks the item; the next tap hides it and
					// clears the mark. The view is changed directly, and `istouch` makes later
					// rebinds agree with it.
					if (!al__dataadapter.get(position).istouch) {
						islistitemclick = true;
						viewHandler.gridview.setVisibility(View.VISIBLE);
						al__dataadapter.get(position).istouch = true;
						
						gridadapter_second = new MyGridAdapter_Second(
								context, al_childdata_info, islistitemclick,list_clicknum);
						viewHandler.gridview.setAdapter(gridadapter_second);
					} else {
						viewHandler.gridview.setVisibility(View.GONE);
						al__dataadapter.get(position).istouch = false;
					}
				}						
			}
		});

		return view;
	}
	
	/**
	 * Shows the supplier, licence number, contact, two phone numbers and address of the row's item
	 * in a dialog. Both numbers become tappable tel: links.
	 */
	public void providerDialog(int position){
		
		View magazineview = LayoutInflater.from(context).inflate(R.layout.provider_dialog_time_out, null);
		magazine_dialog = new LoaginDialog(context,
				R.style.lookmode);
		magazine_dialog.showDialog(magazineview, 0, 0);
		
		TextView textView1 = (TextView)magazineview.findViewById(R.id.textView1);
		TextView textView2 = (TextView)magazineview.findViewById(R.id.textView_gone);
		textView2.setVisibility(View.VISIBLE);
		String phone = al__dataadapter.get(position).phone;
		String mobile = al__dataadapter.get(position).mobile;
		String content = "供应商 :"+al__dataadapter.get(position).tour+"\n"
				+"许可证编号 :"+al__dataadapter.get(position).number+"\n"
				+"联系人 : "+al__dataadapter.get(position).name+"\n"
				+"手机 : "+phone+"\n"
				+"座机 : "+mobile+"\n"
				+"地址 : "+al__dataadapter.get(position).address;
		// Make both phone numbers tappable
		SpannableStringBuilder ssb = new SpannableStringBuilder(content);
		// Each span starts at the first occurrence of the number in the text. If the same digits
		// appear earlier, for example a phone "123" inside a supplier name "A123", the link lands
		// there. A null number makes `indexOf` or `length` throw.
		ssb.setSpan(new URLSpan("tel:"+phone), content.indexOf(phone), content.indexOf(phone)+phone.length(),
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		ssb.setSpan(new URLSpan("tel:"+mobile), content.indexOf(mobile), content.indexOf(mobile)+mobile.length(),
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		
		textView1.setText(ssb);
		// Without `LinkMovementMethod`, taps on the URL spans would not open the tel: links.
		textView1.setMovementMethod(LinkMovementMethod.getInstance());
		Button yes = (Button) magazineview.findViewById(R.id.noOut);
		textView2.setMovementMethod(LinkMovementMethod.getInstance());
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				magazine_dialog.dismiss();
			}
		});
		
	}

	/**
	 * Opens a dialog whose `WebView` loads the item's `thprice` value as a URL.
	 */
	public void providerThPriceDialog(int position){
		
		View thPriceView = LayoutInflater.from(context).inflate(R.layout.th_price_dialog, null);
		magazine_dialog = new LoaginDialog(context,
				R.style.lookmode);
		magazine_dialog.showDialog(thPriceView, 0, 0);
		
		WebView webView = (WebView)thPriceView.findViewById(R.id.webView);
		String url = al__dataadapter.get(position).thprice;
		
		
		webView.loadUrl(url);
		Button yes = (Button) thPriceView.findViewById(R.id.noOut);
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				magazine_dialog.dismiss();
			}
		});
		
	}
	
	
	
		
	/**
	 * Caches only the child grid; the other row views are looked up again on every bind.
	 */
	class ViewHandler {
		ChildColumnGridView gridview;

	}
}
