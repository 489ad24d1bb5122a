/*
 * A list adapter over a caller-owned list of CityArea that keeps one chosen index, which each
 * row's checkbox reflects. The choice can be set by index or by name, cleared, tested per row, and
 * read back as the chosen name. Every change calls notifyDataSetChanged so the visible checkboxes
 * redraw.
 */
package com.galnovik.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galnovik.signaltraveltheworld.CityArea;
import com.galnovik.signaltraveltheworld.R;

import java.util.ArrayList;

/**
 * The districts of a city, one of which may be chosen (single choice); the choice is read back
 * as the district's name.
 */
public class AreaAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CityArea> areas;
	/** The chosen row, or -1 for none. */
	private int select = -1;

	public AreaAdapter(Context context, ArrayList<CityArea> areas) {
		this.context = context;
		this.areas = areas;
	}

	/** 根据名称设置选择状态 */
	public void setSelectByValue(String name) {
		select = -1;
		for (int i = 0; i < areas.size(); i++) {
			// The loop does not stop at a match, so with duplicate names the last one wins; no
			// match leaves -1.
			if (areas.get(i).getName() != null && areas.get(i).getName().equals(name)) {
				select = i;
			}
		}
		notifyDataSetChanged();
	}

	public boolean getState(int position) {
		return position == select;
	}

	public void clearSelect() {
		setSelect(-1);
	}

	public void setSelect(int position) {
		select = position;
		notifyDataSetChanged();
	}

	/** 获取选择的区域名称，未选择时为空 */
	public String getSelectValue() {
		// Returns an empty string rather than null when nothing is chosen, though a chosen area's
		// name may itself be null.
		return select < 0 ? "" : areas.get(select).getName();
	}

	@Override
	public int getCount() {
		return areas.size();
	}

	@Override
	public Object getItem(int position) {
		return areas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_screening_child_item, parent, false);
		}
		TextView tv_condition = ViewHolder.get(convertView, R.id.tv_condition);
		CheckBox cb_check = ViewHolder.get(convertView, R.id.cb_check);
		tv_condition.setText(areas.get(position).getName());
		// Set on every bind, because a recycled row would otherwise keep the previous row's
		// checkbox state.
		cb_check.setChecked(position == select);
		return convertView;
	}
}
