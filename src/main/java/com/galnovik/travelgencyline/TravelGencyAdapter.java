/*
 * Binds a list of RegionMenuModle entries to rows that show each entry's list title in upper case.
 * Rows are screen-wide using the DisplayMetrics given at construction. The list comes only through
 * setData, which must run before the adapter is queried, since getCount reads it directly.
 */
package com.galnovik.travelgencyline;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovik.signaltraveltheworld.R;
import com.galnovik.sqlite.db.RegionMenuModle;

import java.util.List;

public class TravelGencyAdapter extends BaseAdapter {

	private Context context;
	private List<RegionMenuModle> data;

	private DisplayMetrics dm;

	/**
	 * Keeps the caller's list reference and refreshes the view at once.
	 */
	public synchronized void setData(List<RegionMenuModle> data) {
		this.data = data;
		this.notifyDataSetChanged();
	}

	public TravelGencyAdapter(Context context, DisplayMetrics dm) {
		this.context = context;
		this.dm = dm;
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
		// The row id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View readview, ViewGroup parent) {
		MyView myView = null;
		// New rows are inflated and sized once and their views cached in a MyView tag; recycled
		// rows reuse the tag and keep their width.
		if (readview == null) {
			myView = new MyView();
			readview = LayoutInflater.from(context).inflate(
					R.layout.travelgency_list_item, null);
			myView.travelgencyname = (TextView) readview
					.findViewById(R.id.TravelgencyName);
			myView.liner = (LinearLayout) readview.findViewById(R.id.liner);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					dm.widthPixels, LinearLayout.LayoutParams.WRAP_CONTENT);// 宽度为整屏,高度为包裹内容
			myView.liner.setLayoutParams(params1);
			readview.setTag(myView);
		} else {
			myView = (MyView) readview.getTag();
		}
		String magtitle = data.get(position).getMaglinelisttitle().toUpperCase();
		myView.travelgencyname.setText(magtitle);

		return readview;
	}

	public String getNewLinetitle(String title) {
		// A 5-character title loses its first 3 characters ("ABCDE" becomes "DE"), a longer one
		// loses 4 ("ABCDEFG" becomes "EFG"), and one of 4 or fewer stays as is.
		if(title.length()==5){
			title=title.substring(3, title.length());
		}else if(title.length()>4){
			title = title.substring(4, title.length());
		}
		return title;
	}

	/**
	 * Row view holder stored as the row's tag so getView skips findViewById on recycled rows.
	 */
	public class MyView {
		TextView travelgencyname;
		LinearLayout liner;

	}

}
