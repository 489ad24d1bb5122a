package com.galnovik.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.signaltraveltheworld.R;

import java.util.List;

/**
 * The search history: one row per key searched before, in the order of the list it is given.
 */
public class HistoryListAdpter extends BaseAdapter {

	private Context context;
	private List<String> keys;

	public HistoryListAdpter(Context context, ListView listView, List<String> keys) {
		this.context = context;
		this.keys = keys;
	}

	@Override
	public int getCount() {
		return keys == null ? 0 : keys.size();
	}

	@Override
	public Object getItem(int position) {
		return keys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.search_history_item, null);
		}
		((TextView) convertView.findViewById(R.id.search_history_text)).setText(keys.get(position));
		return convertView;
	}
}
