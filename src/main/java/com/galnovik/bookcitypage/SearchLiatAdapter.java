/*
 * Binds a list of BookCityModel titles to rows inflated from searchlist_view, one TextView per
 * row. Recycled rows are reused through a MyView holder kept as the view tag. setData swaps in a
 * whole new list and triggers a redraw. The not-found sentinel title is drawn red and every other
 * title black.
 */
package com.galnovik.bookcitypage;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovik.signaltraveltheworld.R;

import java.util.List;

public class SearchLiatAdapter extends BaseAdapter {
	private List<BookCityModel> data;
	private Context context;
	/********************用于重新刷新listView********************/
	public void setData(List<BookCityModel> data)
	{
		this.data = data;
		notifyDataSetChanged();
	}
	
	public SearchLiatAdapter(Context context, List<BookCityModel> data) {
		
		this.context=context;
		this.data = data;
	}

	@Override
	public int getCount() {
		
		return this.data.size();
	}

	@Override
	public Object getItem(int position) {
		return this.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyView myView = null;
		if(convertView == null)
		{
			myView = new MyView();
			convertView = LayoutInflater.from(context).inflate(R.layout.searchlist_view, null);
			myView.title = (TextView)convertView.findViewById(R.id.searchliststr);
			// The holder is stored as the tag so a recycled row skips findViewById. The else
			// branch depends on every recycled row having been built here.
			convertView.setTag(myView);
		}else {
			myView = (MyView) convertView.getTag();
		}
		
		myView.title.setText(data.get(position).getTitle());
		
		// The color is set in both branches because a recycled row may still be red from an
		// earlier sentinel entry.
		if (data.get(position).getTitle()
				.equals("没有搜到该期刊!")) {
			myView.title.setTextColor(Color.RED);
		} else {
			myView.title.setTextColor(Color.BLACK);
		}
		
		return convertView;
	}
	public class MyView{
		TextView title;
	}
}
