/*
 * Adapter that shows search results as rows of thumbnail, title and price. setData appends a batch
 * to its own list and refreshes, clear empties it, and getData exposes that live list so the
 * activity's click handler reads the same records the rows show. getView reuses recycled rows
 * through the HandlerView holder kept in the view tag.
 */
package com.galnovik.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.signaltraveltheworld.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyListAdapter extends BaseAdapter {
	public MyListAdapter(Context con) {
		super();
		mContext = con;
		al_data = new ArrayList<SearchInfo>();
	}

	Context mContext;
	ArrayList<SearchInfo> al_data;

	/**
	 * Caches a row's child views so a recycled row skips the findViewById lookups.
	 */
	public class HandlerView {
		ImageView imageView;
		TextView textView1;
		TextView textView2;
		TextView textView3;
	}

	@Override
	public int getCount() {
		return al_data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return al_data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HandlerView handler;
		if(convertView == null){
			handler = new HandlerView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_search_list, null);
			handler.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
			handler.textView1 = (TextView) convertView.findViewById(R.id.textView1);
			handler.textView2 = (TextView) convertView.findViewById(R.id.textView2);
			handler.textView3 = (TextView) convertView.findViewById(R.id.textView3);
			convertView.setTag(handler);
		}
		else{
			handler = (HandlerView) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(al_data.get(position).getThumb(), handler.imageView);
		// Appending an empty string turns a null title into the text null instead of passing null
		// to setText.
		handler.textView1.setText(al_data.get(position).getTitle() + "");
		// The price follows a currency sign, so a price of 299 shows as ￥299.
		handler.textView2.setText("￥" + al_data.get(position).getPrice());
		// Rows are recycled, so visibility is set on every bind to keep a hidden price from
		// carrying over to a reused row.
		if(al_data.get(position).getPrice().length() <= 0 || al_data.get(position) == null){
			handler.textView2.setVisibility(View.INVISIBLE);
			handler.textView3.setVisibility(View.INVISIBLE);
		}
		else{
			handler.textView2.setVisibility(View.VISIBLE);
			handler.textView3.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public void clear() {
		al_data.clear();
		this.notifyDataSetChanged();
	}

	public void setData(ArrayList<SearchInfo> al_data) {
		// An empty batch is ignored without a refresh; otherwise items are added one by one, so
		// later clearing or refilling of the caller's list does not reach the adapter.
		if(al_data.size() != 0){
			for(int i = 0; i < al_data.size(); i++){
				this.al_data.add(al_data.get(i));
			}
			this.notifyDataSetChanged();
		}
	}
	public ArrayList<SearchInfo> getData(){
		return al_data;
	}


}
