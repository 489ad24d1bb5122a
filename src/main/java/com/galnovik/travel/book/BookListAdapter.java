/*
 * Holds the travel agencies shown by BookListActivity and fills one row per agency with company
 * name, address and phone. addItems appends and clear empties the list, and each is followed by a
 * redraw.
 */
package com.galnovik.travel.book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovik.net.tools.Util;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.travel.book.logic.GetTravelAgencyItem;

import java.util.ArrayList;

public class BookListAdapter extends BaseAdapter
{
	public Context mContext;
	public ArrayList<GetTravelAgencyItem> mItems;
	private ViewHolder holder;
	
	public BookListAdapter(Context context)
	{
		mContext = context;
		mItems = new ArrayList<GetTravelAgencyItem>();
	}
	
	public void addItems(ArrayList<GetTravelAgencyItem> newItems)
	{
		// Null or empty input is ignored without notice.
		if (newItems != null && newItems.size() > 0)
		{
			for (int i = 0; i < newItems.size(); i++)
			{
				mItems.add(newItems.get(i));
			}
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() 
	{
		return mItems == null ? 0 : mItems.size();
	}
	
	public void clear()
	{
		// Called before each load so that no stale rows stay on screen.
		mItems.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public GetTravelAgencyItem getItem(int position) 
	{
		// position must lie between 0 and getCount minus one, since it indexes the list directly.
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		if (holder == null)
			holder = new ViewHolder();
		
		if (null == convertView) 
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.book_list_item, null);
		}
		 
		
		holder.title = (TextView)BookViewHolder.get(convertView, R.id.book_list_item_title);
		holder.address = (TextView)BookViewHolder.get(convertView, R.id.book_list_item_address);
		holder.phone = (TextView)BookViewHolder.get(convertView, R.id.book_list_item_phone);

		holder.id = mItems.get(position).agency_id;

		holder.title.setText(mItems.get(position).company);
		holder.address.setText("地址：" + mItems.get(position).address);
		holder.phone.setText("电话：" + mItems.get(position).mphone);
		
		// This replaces the phone text set above: it shows tphone alone, or mphone, a slash and
		// then tphone when mphone is not empty, so mphone "A" with tphone "B" gives "电话：A/B".
		String tel = mItems.get(position).tphone;
		if(!Util.IsEmpty(mItems.get(position).mphone))
			tel = mItems.get(position).mphone + "/" + tel;
		holder.phone.setText("电话：" + tel);
		return convertView;
	}
	
	class ViewHolder
	{
		TextView title;
		TextView address;
		TextView phone;
		int id;
	}
}
