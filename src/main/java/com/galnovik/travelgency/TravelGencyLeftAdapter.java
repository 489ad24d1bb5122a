/*
 * Shows a list of region menu entries, one title per row, and marks the row at currentIndex as
 * selected. Rows are recycled through the MyView holder kept in each view's tag, so findViewById
 * runs only when a row is first inflated.
 */
package com.galnovik.travelgency;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovik.signaltraveltheworld.R;
import com.galnovik.sqlite.db.RegionMenuModle;

import java.util.List;

public class TravelGencyLeftAdapter extends BaseAdapter {

	private Context context;
	private List<RegionMenuModle> data;
	/**
	 * Index of the highlighted row, starting at the first row. setCurrentIndex only stores the
	 * value, so notifyDataSetChanged must follow it before the highlight moves.
	 */
	private int currentIndex = 0;

	public TravelGencyLeftAdapter(Context context, List<RegionMenuModle> data) {
		this.context = context;
		this.data = data;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MyView myView = null;
		if (convertView == null) {
			myView = new MyView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.travelline_left_list_item, null);
			myView.travelgencyname = (TextView) convertView
					.findViewById(R.id.textView1);
			convertView.setTag(myView);
		} else {
			myView = (MyView) convertView.getTag();
		}
		RegionMenuModle regionMenuModle = data.get(position);
		myView.travelgencyname.setText(regionMenuModle.getMaglinetitle());
		// Every bind sets both the text color and the background, because a recycled row may still
		// carry the selected styling from its earlier position. 0x4fffffff is white with partial
		// alpha.
		if (currentIndex == position) {
			myView.travelgencyname.setTextColor(0xffea8348);
			convertView.setBackgroundResource(R.drawable.leftlistbg_pre);
		} else {
			myView.travelgencyname.setTextColor(0xff000000);
			convertView.setBackgroundColor(0x4fffffff);
		}
		return convertView;
	}

	public class MyView {
		TextView travelgencyname;
	}

}
