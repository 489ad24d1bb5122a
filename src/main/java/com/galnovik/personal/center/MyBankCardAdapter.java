/*
 * List adapter that holds the bank cards passed to addItems and binds each card's name, info and
 * number into a my_bank_card_item row. Items are appended and never replaced, so repeated
 * successful loads pile up unless clear runs first. While the list is empty it still reports three
 * rows, which inflate with no text set.
 */
package com.galnovik.personal.center;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovik.personal.center.model.GetBankCardItem;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.travel.book.BookViewHolder;

import java.util.ArrayList;

public class MyBankCardAdapter extends BaseAdapter {
	ArrayList<GetBankCardItem> mItems;
	MyBankCardActivity mContext;
	/**
	 * One holder is shared by every row; getView refills all three fields on each call, so it only
	 * ever describes the row currently being bound.
	 */
	ViewHolder holder = null;
	public MyBankCardAdapter(MyBankCardActivity context) {
		mContext = context;
		mItems = new ArrayList<GetBankCardItem>();
	}
	
	/**
	 * Appends rather than replaces, then refreshes the list once after all new cards are added.
	 */
	public void addItems(ArrayList<GetBankCardItem> newItems){
		if(newItems != null && newItems.size()>0){
			for(GetBankCardItem item : newItems){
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
			// With no cards the list still shows three blank rows; those positions have no backing
			// item, so getView skips setting their text.
			return 3;
		}
	}
	@Override
	public GetBankCardItem getItem(int position) {
		return mItems.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(holder == null){
			holder = new ViewHolder();
		}
    	if(convertView == null){
    		convertView = LayoutInflater.from(mContext).inflate(R.layout.my_bank_card_item, null);
    	}
    	// Views are found through BookViewHolder on every bind rather than cached in the row's
    	// tag.
    	holder.cardName = BookViewHolder.get(convertView, R.id.my_bank_card_name);
		holder.cardInfo = BookViewHolder.get(convertView, R.id.my_bank_card_info);
		holder.cardNumber = BookViewHolder.get(convertView, R.id.my_bank_card_number);
    	if(mItems!= null && mItems.size()>0){
    		if(mItems.get(position) != null){
    			holder.cardName.setText(mItems.get(position).cardName);
    			holder.cardInfo.setText(mItems.get(position).cardInfo);
    			holder.cardNumber.setText(mItems.get(position).cardNumber);
    		}
    	}
		return convertView;
	}
	class ViewHolder{
		TextView cardName;//卡名字
		TextView cardInfo;//卡信息
		TextView cardNumber;//卡id
		
	}
}
