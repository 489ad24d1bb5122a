/*
 * Binds TicketListModel entries to rows of the ticket_item layout, caching each row's child views
 * in a ViewHolder stored as the row's tag. setListdata replaces the backing list and refreshes the
 * view. clear empties that same list object in place, so the caller's list is emptied too.
 * listdata starts null and getCount, getItem and getView all read it, so setListdata must run
 * before the adapter is shown or clear is called. getView loads the thumbnail through the shared
 * ImageLoader with options from BtAPP, fills the text fields and toggles the coupon, return and
 * hot markers.
 */
package com.galnovik.travel.ticket.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovik.baseactivity.BtAPP;
import com.galnovik.net.tools.Util;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.travel.thirdchild.ChildColumnGridView;
import com.galnovik.travel.thirdchild.GetChildColumnAdapter;
import com.galnovik.travel.ticket.model.TicketListModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TicketListAdapter extends BaseAdapter{

	private List<TicketListModel> listdata;
	public Context context;
	private Bitmap bitmap=null;
	private GetChildColumnAdapter gridAdapter;
	
	public TicketListAdapter(Context context){
		this.context=context;
		bitmap=BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
	}
	
	public void setListdata(List<TicketListModel> listdata){
		this.listdata=listdata;
		notifyDataSetChanged();
	}
	
	public void  clear(){
		listdata.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return listdata.size();
	}

	@Override
	public TicketListModel getItem(int position) {
		return listdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewholder=null;
		
		// A freshly inflated row runs findViewById once per child and stores the holder as its
		// tag. A recycled row gets its holder back from the tag, so the tag must always be a
		// TicketListAdapter.ViewHolder.
		if(convertView==null){
			
			viewholder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.ticket_item, null);
			
			viewholder.ishotpic=(ImageView) convertView.findViewById(R.id.ishotimg);
			viewholder.pic=(ImageView) convertView.findViewById(R.id.hot_pic);
			viewholder.title=(TextView) convertView.findViewById(R.id.hot_title);
			viewholder.des=(TextView) convertView.findViewById(R.id.hot_update);
			viewholder.cost=(TextView) convertView.findViewById(R.id.cost_item_price);
			viewholder.price=(TextView) convertView.findViewById(R.id.hotline_item_price);
			viewholder.subtitleGrid=(ChildColumnGridView) convertView.findViewById(R.id.hotline_item_gridview);
			viewholder.priceLinear=(LinearLayout) convertView.findViewById(R.id.hotline_item_linear_price);
			viewholder.iscoupons=(TextView) convertView.findViewById(R.id.coupons_pic);
			viewholder.isreturn=(TextView) convertView.findViewById(R.id.return_pic);
			convertView.setTag(viewholder);
			
		}else{
			viewholder=(ViewHolder) convertView.getTag();
		}
		
		ImageLoader.getInstance().displayImage(listdata.get(position).getThumb(), viewholder.pic, BtAPP.getInstance().GetThirdNewsImageOptions());
		viewholder.title.setText(listdata.get(position).title);
		viewholder.des.setText(listdata.get(position).des);
		viewholder.cost.setText(listdata.get(position).cost);
		viewholder.price.setText(listdata.get(position).price);
		// The raw price set above is replaced by "￥ " plus the price when it is non-empty, e.g.
		// "99" becomes "￥ 99". The price container is only ever made visible here, never hidden,
		// so a recycled row keeps it visible for an empty price.
		if(!Util.IsEmpty(listdata.get(position).price)){
			viewholder.priceLinear.setVisibility(View.VISIBLE);
			viewholder.price.setText("￥ "+listdata.get(position).price);
		}
		// Flag 0 hides the marker with GONE, freeing its space, and 1 shows it. Other values leave
		// the recycled row's state as it was.
		if(listdata.get(position).iscoupons==0){
			viewholder.iscoupons.setVisibility(View.GONE);
		}else if(listdata.get(position).iscoupons==1){
			viewholder.iscoupons.setVisibility(View.VISIBLE);
		}
		if(listdata.get(position).isreturn==0){
			viewholder.isreturn.setVisibility(View.GONE);
		}else if(listdata.get(position).isreturn==1){
			viewholder.isreturn.setVisibility(View.VISIBLE);
		}
		// The hot marker is hidden on every row whatever the data says.
		viewholder.ishotpic.setVisibility(View.GONE);
		
		return convertView;
	}
	
	/**
	 * Holds one row's child views so they are looked up only when that row is inflated.
	 */
	public class ViewHolder{
		ImageView ishotpic;
		ImageView pic;
		TextView title;
		TextView cost;
		TextView price;
		TextView des;
		TextView iscoupons;
		TextView isreturn;
		ChildColumnGridView subtitleGrid;
		LinearLayout priceLinear;
	}
}
