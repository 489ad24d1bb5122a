/*
 * Lists child columns as text rows, recycling row views through a ViewHolder kept in each view's
 * tag. Tapping a row's text starts ThirdNewsListActivity with that column's id and title as the
 * subId and subTitle extras.
 */
package com.galnovik.travel.thirdchild;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovik.signaltraveltheworld.R;
import com.galnovik.travel.hot.ThirdNewsListActivity;

import java.util.ArrayList;

public class GetChildColumnAdapter extends BaseAdapter{
	
	public ArrayList<GetNewsListChildItem> items ;
	public Context mContext;
	
	public GetChildColumnAdapter(Context context,ArrayList<GetNewsListChildItem> items){
		
		this.items = items;
		mContext = context;
	}

	@Override
	public int getCount() {
		
		// A null or empty list reports zero rows rather than throwing.
		return (items != null && items.size() > 0 ?items.size() : 0);
	}

	@Override
	public Object getItem(int arg0) {
		
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		
		ViewHolder holder = null;
		// Inflates and caches the text view only for a fresh row; a recycled row reuses the holder
		// from its tag.
		if(view == null){
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.hotline_child_item, null);
			holder.subTitle = (TextView) view.findViewById(R.id.hotline_child_item_text);
			view.setTag(holder);
		}else {
			holder = (ViewHolder)view.getTag();
		}
		holder.subId = items.get(position).subId;
		holder.subTitle.setText(items.get(position).subColname);
		// A new listener is attached on each bind, replacing the one set for the row's previous
		// position.
		holder.subTitle.setOnClickListener(new TextOnClickListener(position));
		return view;
	}
	
	class ViewHolder{
		String subId;
		TextView subTitle;
	}
	
	class TextOnClickListener implements View.OnClickListener{
		String subId;
		String subTitle;
		
		/**
		 * Copies the id and title when the row is bound, so the click sends those values even if
		 * items changes later.
		 */
		public TextOnClickListener(int position) {
			
			subId = items.get(position).subId;
			subTitle = items.get(position).subColname;
		}

		@Override
		public void onClick(View view) {
			Intent intent = new Intent(mContext, ThirdNewsListActivity.class);
			intent.putExtra("subId", subId);
			intent.putExtra("subTitle", subTitle);
			mContext.startActivity(intent);
		}
		
	}
}
