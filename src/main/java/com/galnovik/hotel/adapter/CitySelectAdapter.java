/*
 * Supplies the city picker's list rows from a list the caller owns, which the adapter reads but
 * never changes. Each row is inflated once and then recycled. Its two text views are fetched
 * through ViewHolder, and the header is shown only where the section differs from the row above.
 */
package com.galnovik.hotel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovik.hotel.bean.CityBean;
import com.galnovik.signaltraveltheworld.R;

import java.util.ArrayList;

/**
 * The rows of the city picker: each city's name, under its section's header where the section
 * changes from the row before.
 */
public class CitySelectAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CityBean> list;

	public CitySelectAdapter(Context context, ArrayList<CityBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_city_select_item, parent, false);
		}
		// The views come from the row's tag after the first lookup, so a recycled row does not
		// search its children again.
		TextView tv_section = ViewHolder.get(convertView, R.id.tv_section);
		TextView tv_city = ViewHolder.get(convertView, R.id.tv_city);
		String section = list.get(position).getSection();
		// A row starts a section when its section is non-empty and differs from the row before.
		// For sections A, A, B, rows 0 and 2 show a header and row 1 hides it. A null or empty
		// section never does.
		boolean header = !TextUtils.isEmpty(section)
				&& (position == 0 || !section.equals(list.get(position - 1).getSection()));
		tv_section.setVisibility(header ? View.VISIBLE : View.GONE);
		// The text is set even when the header is hidden, so a recycled row never shows a stale
		// section once it becomes visible.
		tv_section.setText(section);
		tv_city.setText(list.get(position).getName());
		return convertView;
	}
}
