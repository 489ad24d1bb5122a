/*
 * Builds the order menu rows from a fixed array of names. Every row reuses one layout and one
 * icon; only the text differs by position.
 */
package com.galnovik.myorder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.travel.book.BookViewHolder;

/**
 * The menu of the orders tab: one row for each kind of order, by name.
 */
public class MyOrderAdapter extends BaseAdapter {
	/**
	 * An activity rather than a plain Context, because rows are inflated with its
	 * getLayoutInflater.
	 */
	private BaseActivity mContext;
	private String[] names;

	public MyOrderAdapter(BaseActivity context, String[] names) {
		mContext = context;
		this.names = names;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so the root's layout attributes are not applied. The view
			// is inflated only when there is no recycled row.
			convertView = mContext.getLayoutInflater().inflate(R.layout.personal_center_item, null);
		}
		// The child views are fetched through a helper keyed by id rather than by calling
		// findViewById each time.
		ImageView image = BookViewHolder.get(convertView, R.id.personal_center_item_image);
		TextView name = BookViewHolder.get(convertView, R.id.personal_center_item_name);
		// The same icon is set on every row, so recycled rows never carry another row's picture.
		image.setBackgroundResource(R.drawable.my_order_info);
		name.setText(names[position]);
		return convertView;
	}
}
