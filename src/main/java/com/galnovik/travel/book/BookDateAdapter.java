package com.galnovik.travel.book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The dates of the order form's date list, one per row, in the order of the price entries.
 */
public class BookDateAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<String> mItems = new ArrayList<String>();

	public BookDateAdapter(Context context) {
		mContext = context;
	}

	public void addItems(ArrayList<String> newItems) {
		mItems.addAll(newItems);
		notifyDataSetChanged();
	}

	public void clearItems() {
		mItems.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public String getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(mItems.get(position));
		return convertView;
	}
}
