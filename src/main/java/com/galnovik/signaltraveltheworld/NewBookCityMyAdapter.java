/*
 * Grid adapter over a list of BookCityModel items. Each cell is inflated from
 * newbookcity_gridlayout and shows the model's title, with its pic loaded through ImageLoader.
 * Cells are recycled through the holder kept in each cell's tag, and the myView field ends up
 * pointing at the holder of whichever cell was bound last. The constructor also keeps the three
 * database helpers it is given.
 */
package com.galnovik.signaltraveltheworld;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.bookcitypage.BookCityModel;
import com.galnovik.sqlite.db.BookStateSQL;
import com.galnovik.sqlite.db.MagazineInfoSQL;
import com.galnovik.sqlite.db.RegionMenuInfoSQL;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewBookCityMyAdapter extends BaseAdapter {

	private List<BookCityModel> data = null;
	private Context context;

	MagazineInfoSQL magazineInfoSQL = null;
	BookStateSQL bookStateSQL = null;

	public RegionMenuInfoSQL regionMenuInfoSQL;
	
	
	/**
	 * Holder of the cell currently being bound. Each inflated cell stores its own holder in its
	 * tag, so the holder's image and text point at that cell.
	 */
	MyView myView = new MyView();

	/**
	 * Keeps the list by reference, so changes to it appear in the grid after notifyDataSetChanged.
	 */
	public NewBookCityMyAdapter(Context context, List<BookCityModel> data2,
			MagazineInfoSQL magazineInfoSQL_, BookStateSQL bookStateSQL_,
			RegionMenuInfoSQL regionMenuInfoSQL) {
		this.context = context;
		this.data = data2;

		this.magazineInfoSQL = magazineInfoSQL_;
		this.bookStateSQL = bookStateSQL_;
		this.regionMenuInfoSQL = regionMenuInfoSQL;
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
		// The position doubles as the item id, so an item's id changes if items before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is made only for a newly inflated cell.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.newbookcity_gridlayout, null);
			myView = new MyView();
			myView.image = (ImageView) convertView.findViewById(R.id.imageView1);
			myView.text = (TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(myView);
		} else {
			// This replaces the field with the recycled cell's tag, which is that cell's own
			// holder.
			myView = (MyView) convertView.getTag();
		}
		
		myView.text.setText(data.get(position).getTitle());
		// Loaded asynchronously with ImageLoader's default display options.
		ImageLoader.getInstance().displayImage(data.get(position).getPic(),myView.image);
		return convertView;
	}

	DisplayImageOptions options;

	public class MyView {

		ImageView image;
		TextView text;

	}
}
