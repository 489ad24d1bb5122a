/*
 * List adapter for OrderRemarkActivity's comment rows: each row shows the commenter name, text,
 * time, a picture loaded by FinalBitmap and a reply block. The activity appends each page with
 * addItems and empties the list with clear, and both calls notify the list so it redraws. Row
 * child views are looked up through BookViewHolder.get on each bind.
 */
package com.galnovik.personal.center;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovik.net.tools.Util;
import com.galnovik.personal.center.model.GetOrderRemarkItem;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.travel.book.BookViewHolder;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class OrderRemarkAdapter extends BaseAdapter{
	
	/**
	 * Created empty and changed only by addItems, addItem and clear.
	 */
	ArrayList<GetOrderRemarkItem> mItems;
	/**
	 * A single holder shared by all rows; getView refills its fields on every call, so it refers
	 * only to the row bound last.
	 */
	ViewHolder holder = null;
	OrderRemarkActivity mContext;
	private FinalBitmap finalBtimap;
	
	public OrderRemarkAdapter(OrderRemarkActivity context){
		mContext = context;
		mItems = new ArrayList<GetOrderRemarkItem>();
		// The fail image is shown both while a picture loads and when it fails to load.
		finalBtimap = FinalBitmap.create(context);
		finalBtimap.configLoadfailImage(R.drawable.detailfailimg);
		finalBtimap.configLoadingImage(R.drawable.detailfailimg);
	}
	public void addItems(ArrayList<GetOrderRemarkItem> newItems){
		// Null or empty input shows a toast and leaves the list untouched, without notifying.
		if(newItems == null||newItems.size()<=0){
			mContext.showShortToast("添加评论数据为空！");
			return;
		}
		for(GetOrderRemarkItem item:newItems){
			mItems.add(item);
		}
		this.notifyDataSetChanged();
	}
	public void addItem(GetOrderRemarkItem newItem){
		if(newItem == null){
			mContext.showShortToast("添加评论数据为空！");
			return;
		}
		mItems.add(newItem);
		this.notifyDataSetChanged();
	}
	public void clear(){
		// Notifies the list even when it was already empty.
		if(mItems != null && mItems.size() > 0){
			mItems.clear();
		}
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null or empty list reports 0 rows.
		return mItems != null && mItems.size()>0?mItems.size():0;
	}
	@Override
	public GetOrderRemarkItem getItem(int position) {
		return mItems.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == holder) {
			holder = new ViewHolder();
		}
		if (convertView == null) {
			// Inflates a new row only when no recycled view is given.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.order_remark_item, null);
		}
		holder.remarkName = BookViewHolder.get(convertView, R.id.order_remark_item_remark_name);
		holder.remarkContent = BookViewHolder.get(convertView, R.id.order_remark_item_remark_content);
		holder.remarkTime = BookViewHolder.get(convertView, R.id.order_remark_item_remark_time);
		holder.replyLinear = BookViewHolder.get(convertView, R.id.order_remark_item_reply_linear);
		holder.replyContent = BookViewHolder.get(convertView, R.id.order_remark_item_reply_content);
		holder.replyTime = BookViewHolder.get(convertView, R.id.order_remark_item_reply_time);
		holder.img_comment = BookViewHolder.get(convertView, R.id.img_comment);
		// A null item is skipped, so a recycled row keeps whatever it showed before.
		if (mItems != null && mItems.size() > 0 && mItems.get(position) != null) {
			holder.remarkName.setText(mItems.get(position).remarkName);
			holder.remarkContent.setText(mItems.get(position).remarkContent);
			holder.remarkTime.setText(mItems.get(position).remarkTime);
			// The reply block is always shown; an empty reply gets the placeholder "暂无内容" instead
			// of being hidden.
			holder.replyLinear.setVisibility(View.VISIBLE);
			holder.replyTime.setText(mItems.get(position).replyTime);
			finalBtimap.display(holder.img_comment, mItems.get(position).pic);
			if(Util.IsEmpty(mItems.get(position).replyContent)){
				holder.replyContent.setText("暂无内容");
			}else{
				holder.replyContent.setText(mItems.get(position).replyContent);
			}
		}
		return convertView;
	}
	
	
	class ViewHolder {
		TextView remarkName;
		TextView remarkContent;
		TextView remarkTime;
		LinearLayout replyLinear;
		TextView replyContent;
		TextView replyTime;
		ImageView img_comment;
	}
}
