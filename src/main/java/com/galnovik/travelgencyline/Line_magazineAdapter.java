/*
 * Shows a list of region menu entries, each row with a picture loaded through the shared
 * ImageLoader and the entry's title. The row at currentIndex gets a highlighted background. Rows
 * are recycled through the MyView holder stored as the view's tag.
 */
package com.galnovik.travelgencyline;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.baseactivity.BtAPP;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.sqlite.db.RegionMenuModle;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Line_magazineAdapter extends BaseAdapter {

	private Context context;
	private List<RegionMenuModle> data;
	/**
	 * Index of the highlighted row, starting at the first one. setCurrentIndex does not refresh
	 * the list, so notifyDataSetChanged must follow it.
	 */
	private int currentIndex = 0;

	public Line_magazineAdapter(Context context, List<RegionMenuModle> data) {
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
					R.layout.travelgencydir_list_item, null);
			// Child views are looked up once per inflated row. Later binds read them back from the
			// tag instead of searching the layout again.
			myView.line_trlimg = (ImageView) convertView
					.findViewById(R.id.imageView1);
			myView.line_allowright = (ImageView) convertView
					.findViewById(R.id.allow);
			myView.line_trlmagName = (TextView) convertView
					.findViewById(R.id.textView1);
			convertView.setTag(myView);
		} else {
			myView = (MyView) convertView.getTag();
		}
		RegionMenuModle line_magazineModle = data.get(position);
		String picpath = line_magazineModle.getMaglinepic();
		Log.e("pic", picpath + "-----------------");
		// Loads the picture into the recycled ImageView using display options taken from the
		// application instance, so every row shares one set of loading options.
		ImageLoader.getInstance().displayImage(picpath, myView.line_trlimg,
				BtAPP.getInstance().getLineMagOption());
		myView.line_trlmagName.setText(line_magazineModle.getMaglinetitle());
		// Both branches set a background, which clears any highlight a recycled row still carries.
		// 0x00000000 is fully transparent.
		if (currentIndex == position) {
			convertView.setBackgroundResource(R.drawable.bg_xiangqiangdir);
		} else {
			convertView.setBackgroundColor(0x00000000);
		}
		return convertView;
	}

	public class MyView {
		ImageView line_trlimg;// 图标
		ImageView line_allowright;// 筛选
		TextView line_trlmagName;// 杂志名称
	}

}
