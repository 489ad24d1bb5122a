/*
 * List adapter that appends coupon records given to addItems and binds each record's date, gift
 * amount, used amount, remaining sum and details into a my_coupon_item row. clear empties the list
 * and refreshes, and MyCouponActivity calls it before every reload. While empty it reports ten
 * rows that inflate with no text.
 */
package com.galnovik.personal.center;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovik.personal.center.model.GetCouponItem;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.travel.book.BookViewHolder;

import java.util.ArrayList;

public class MyCouponAdapter extends BaseAdapter {
	private ArrayList<GetCouponItem> mItems;
	private MyCouponActivity mContext;
	/**
	 * One holder reused for every row; getView overwrites all five fields on each call.
	 */
	private ViewHolder holder;
	public MyCouponAdapter(MyCouponActivity context) {
		mContext = context;
		mItems = new ArrayList<GetCouponItem>();
	}
	
	/**
	 * Adds every new record in order and refreshes once; a null or empty list only shows a toast
	 * and leaves current rows untouched.
	 */
	public void addItems(ArrayList<GetCouponItem> newItems){
		if(newItems != null && newItems.size()>0){
			for(GetCouponItem item : newItems){
				mItems.add(item);
			}
			notifyDataSetChanged();
		}else{
			mContext.showShortToast("添加优惠数据为空！");
		}
	}
	public void clear(){
		if(mItems != null || mItems.size()<=0){
			mItems.clear();
		}
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		if(mItems != null && mItems.size()>0){
			return mItems.size();
		}else{
			// Ten blank placeholder rows are shown while there is no data; getView sets no text
			// for them.
			return 10;
		}
	}
	/**
	 * Any position returns 0 here and from getItemId, so the list's item lookups carry no coupon
	 * data.
	 */
	@Override
	public Object getItem(int position) {
		return 0;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(holder == null){
			holder = new ViewHolder();
		}
    	if(convertView == null){
    		// Rows are inflated with the activity's own inflater and no parent view.
    		convertView = mContext.getLayoutInflater().inflate(R.layout.my_coupon_item, null);
    	}
    	holder.useDate = BookViewHolder.get(convertView, R.id.my_coupon_item_use_date);
		holder.giftCoupon = BookViewHolder.get(convertView, R.id.my_coupon_item_gift_coupon);
		holder.useCoupon = BookViewHolder.get(convertView, R.id.my_coupon_item_use_coupon);
		holder.remainSum = BookViewHolder.get(convertView, R.id.my_coupon_item_remain_sum);
		holder.detailsNote = BookViewHolder.get(convertView, R.id.my_coupon_item_details_note);
		
    	if(mItems!= null && mItems.size()>0){
    		if(mItems.get(position) != null){
    			holder.useDate.setText(mItems.get(position).userDate);
    			holder.giftCoupon.setText(mItems.get(position).giftCoupon);
    			holder.useCoupon.setText(mItems.get(position).useCoupon);
    			holder.remainSum.setText(mItems.get(position).remainSum);
    			holder.detailsNote.setText(mItems.get(position).detailsNote);
    		}
    	}
		return convertView;
	}
	class ViewHolder{
		TextView useDate;//使用日期
		TextView giftCoupon;//赠送优惠券
		TextView useCoupon;//使用优惠券
		TextView remainSum;//余额
		TextView detailsNote;//详情
		
	}
}
