package com.galnovik.login_register;

import java.util.ArrayList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

/**
 * The remembered names under a field: the user names of the log-in screen's drop-down, the contact
 * names and phones that the booking forms suggest. Every name is offered whatever is typed, so a
 * row's position is its index in the list the screen holds.
 */
public class LoginNameAdapter extends BaseAdapter implements Filterable {

	private Context context;
	private ArrayList<String> names;

	/**
	 * @param anchor the view the names show under
	 */
	public LoginNameAdapter(Context context, View anchor, ArrayList<String> names) {
		this.context = context;
		this.names = names;
	}

	@Override
	public int getCount() {
		// A null list shows no rows instead of failing.
		return names == null ? 0 : names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// This system layout's root is a TextView, hence the cast below.
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_dropdown_item_1line, parent, false);
		}
		((TextView) convertView).setText(names.get(position));
		return convertView;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence typed) {
				FilterResults results = new FilterResults();
				// The typed text is ignored, so every name is offered and positions keep matching
				// the screen's list.
				results.values = names;
				// performFiltering runs off the main thread and reads names live; the screen
				// should not change the list while a filter runs.
				results.count = getCount();
				return results;
			}

			@Override
			protected void publishResults(CharSequence typed, FilterResults results) {
				// With no names the data is marked invalid rather than changed.
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		};
	}
}
