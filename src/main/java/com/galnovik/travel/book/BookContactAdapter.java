/*
 * Keeps the passenger rows of the booking form in BookDetailsActivity and draws each row as a
 * numbered entry with name, card and phone fields. Rows are added by addItem or addItems and
 * dropped by removeLast, clearChild, clearItems or a row's delete icon, and each change ends in
 * notifyDataSetChanged so the list redraws. The delete and phone icons call back into the
 * activity, reading and writing its adult and child counters, count labels, contact hints and
 * price total, so those fields must exist before rows are drawn.
 */
package com.galnovik.travel.book;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.net.tools.Util;
import com.galnovik.signaltraveltheworld.R;

import java.util.ArrayList;

public class BookContactAdapter extends BaseAdapter {
	/**
	 * Request code handed to skipToContact when a row's phone icon is tapped.
	 */
	final int ADAPTER_PHONE_REQUEST = 1700;
	BookDetailsActivity mContext;
	ArrayList<BookContactItem> mItems;
	BookContactItem newItem;
	ViewHolder holder;
	/**
	 * Display number of the row drawn last, recomputed in getView as position plus one.
	 */
	int travleNum = 1;

	public BookContactAdapter(BookDetailsActivity context) {
		mContext = context;
		mItems = new ArrayList<BookContactItem>();
	}
	
	public void addItems(ArrayList<BookContactItem> newItems) {
		// Null or empty input adds nothing and shows a toast; otherwise rows are appended in order
		// with a single redraw.
		if (null != newItems && newItems.size() > 0) {
			for (BookContactItem item : newItems){
				mItems.add(item);
			}
			notifyDataSetChanged();
		}else{
			mContext.showShortToast("添加联系人数组为空！");
		}
	}
	
	public void addItem(String type) {
		newItem = new BookContactItem();
		newItem.type = type;
		mItems.add(newItem);
		notifyDataSetChanged();
	}
	
	/** Removes the last row of the given type, as its count goes down. */
	public void removeLast(String type) {
		// Scanning from the end removes the newest row of that type; if none matches, nothing is
		// removed but the list still redraws.
		for (int i = mItems.size() - 1; i >= 0; i--) {
			if (mItems.get(i).type.equals(type)) {
				mItems.remove(i);
				break;
			}
		}
		notifyDataSetChanged();
	}
	
	public void clearChild() {
		// Rebuilds the list without rows of type "儿童" and keeps their order, so [成人, 儿童, 成人]
		// becomes [成人, 成人].
		ArrayList<BookContactItem> arrayList = new ArrayList<BookContactItem>();
		for(int i = 0; i < mItems.size(); i++){
			if(!mItems.get(i).type.equals("儿童")){
				arrayList.add(mItems.get(i));
			}
		}
		mItems.clear();
		for(int i = 0; i < arrayList.size(); i++){
			mItems.add(arrayList.get(i));
		}
		notifyDataSetChanged();
	}
	
	public void clearItems() {
		mItems.clear();		
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return (mItems != null && mItems.size() > 0) ? mItems.size() : 0;
	}

	@Override
	public BookContactItem getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		if(holder == null)
			holder = new ViewHolder();
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.book_details_persion_item, null);
		}
		// Rows are numbered from one, so position 0 shows "第1位游客".
		travleNum = position + 1;
		holder.contactNum = (TextView)BookViewHolder.get(convertView, R.id.book_details_persion_item_num);
		holder.contactType = (TextView)BookViewHolder.get(convertView, R.id.book_details_persion_item_type);
		holder.contactDelete = (ImageView)BookViewHolder.get(convertView, R.id.book_details_persion_item_delete);
		// Listeners are replaced on every bind because a recycled view may now show a different
		// position.
		holder.contactDelete.setOnClickListener(new OnClickDeleteListener(position));
		holder.contactSelect = (ImageView)BookViewHolder.get(convertView, R.id.book_details_persion_item_phone_image);
		holder.contactSelect.setOnClickListener(new OnClickSelectListener(holder,position));
		holder.contactName = (EditText)BookViewHolder.get(convertView, R.id.book_details_persion_item_name);
		holder.contactCard = (EditText)BookViewHolder.get(convertView, R.id.book_details_persion_item_card);
		holder.contactPhone = (EditText)BookViewHolder.get(convertView, R.id.book_details_persion_item_phone);
		
		holder.contactNum.setText("第" + travleNum + "位游客");
		holder.contactType.setText(mItems.get(position).type);
		// This reads the flag of the row being drawn and restores visibility on recycled views.
		holder.contactType.setVisibility(mItems.get(position).isshowadult ? View.INVISIBLE : View.VISIBLE);
		return convertView;
	}
	
	class ViewHolder{
		TextView contactNum;
		TextView contactType;
		ImageView contactDelete;
		EditText contactName;
		EditText contactCard;
		EditText contactPhone;
		ImageView contactSelect;
	}
	
	class OnClickSelectListener implements View.OnClickListener{
		private int mPosition;
		private ViewHolder mHolder;
		
		public OnClickSelectListener(ViewHolder holder,int position) {
			mPosition = position;
			mHolder = holder;
		}
		
		@Override
		public void onClick(View v) {
			mContext.skipToContact(ADAPTER_PHONE_REQUEST, mPosition);
		}
	}
	
	class OnClickDeleteListener implements View.OnClickListener{
		
		private int mPosition;
		
		public OnClickDeleteListener(int position) {
			mPosition = position;
		}

		@Override
		public void onClick(View v) {
			// The counter drops before the hints are set, so they use the new total: two adults
			// and no child become one passenger, and both hints read "选填"; any other total gives
			// "必填". A type other than these two changes no counter.
			if(mItems.get(mPosition).type.equals("成人")){
				mContext.adultNumber--;
				mContext.book_details_text_number.setText(mContext.adultNumber + "");
				mContext.getPayPriceSum();
			}else if(mItems.get(mPosition).type.equals("儿童")){
				mContext.childrenNumber--;
				mContext.book_child_text_number.setText(mContext.childrenNumber + "");
				mContext.getPayPriceSum();
			}
			//设置联系人姓名和电话的提示
			mContext.contactEditName.setHint((mContext.adultNumber + mContext.childrenNumber) == 1 ? "选填" : "必填");
			mContext.contactEditPhone.setHint((mContext.adultNumber + mContext.childrenNumber) == 1 ? "选填" : "必填");
			// The row is removed only after its type has been read, and the list height is
			// recomputed before the redraw.
			mItems.remove(mPosition);
			Util.setListViewHeightBasedOnChildren(mContext.contactList);
			notifyDataSetChanged();
		}
	}
}
