/*
 * Supplies one button per child entry for a grid that shows a single inner list of
 * `al_childdata_info`, chosen by `list_clicknum`. `getCount`, `getItem` and `getView` all read
 * that same inner list, so `list_clicknum` must be a valid index into the outer list. Each button
 * shows the child's `getColname` text. When `islistitemclick` was true at construction, pressing a
 * button starts `ThirdNewsListActivity` with that child's id and name. Views are reused through a
 * `ViewHandler` stored as the view's tag.
 */
package com.galnovik.firstpagegriditem;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.galnovik.signaltraveltheworld.R;
import com.galnovik.travel.hot.ThirdNewsListActivity;

import java.util.List;

public class MyGridAdapter_Second extends BaseAdapter {
	List<List<GetMeauChildInfo>> al_childdata_info;
	Context context;

	/**
	 * Index of the inner list this grid shows; it is set once in the constructor.
	 */
	int list_clicknum;
	boolean islistitemclick;

	public MyGridAdapter_Second(Context context,
			List<List<GetMeauChildInfo>> al_childdata_info,
			boolean islistitemclick, int list_clicknum) {
		super();
		this.context = context;
		this.al_childdata_info = al_childdata_info;
		this.islistitemclick = islistitemclick;
		this.list_clicknum = list_clicknum;
	}

	@Override
	public int getCount() {
		return al_childdata_info.get(list_clicknum).size();
	}

	@Override
	public Object getItem(int position) {
		return al_childdata_info.get(list_clicknum).get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHandler viewhandler = null;
		if (convertView == null) {
			viewhandler = new ViewHandler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.second_list_grid, null);
			viewhandler.button = (Button) convertView
					.findViewById(R.id.button1);
			convertView.setTag(viewhandler);
		} else {
			viewhandler = (ViewHandler) convertView.getTag();
		}

		viewhandler.button.setText("" + al_childdata_info.get(list_clicknum).get(position).getColname());
		// A fresh listener is attached on every bind, because a recycled button may have belonged
		// to another position.
		viewhandler.button.setOnClickListener(new TextOnClickListener(position));

		return convertView;
	}

	class TextOnClickListener implements View.OnClickListener {

		String subTitle;
		String subId;

		/**
		 * Id and name are read when the view is bound, so a click sends the values the list held
		 * at that moment.
		 */
		public TextOnClickListener(int position) {
			subTitle = al_childdata_info.get(list_clicknum).get(position).getColname();
			subId = al_childdata_info.get(list_clicknum).get(position).getId();
		}

		@Override
		public void onClick(View v) {
			// When the adapter was built with false, a click does nothing.
			if (islistitemclick) {
				Intent intent = new Intent(context, ThirdNewsListActivity.class);
				intent.putExtra("subId", subId);
				intent.putExtra("subTitle", subTitle);
				context.startActivity(intent);
			}
		}
	}

	public class ViewHandler {
		Button button;
	}
}
