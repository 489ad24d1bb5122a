/*
 * Binds each NewBookCityGridInfo in the given list to one grid cell inflated from
 * newbookcity_gridlayout. The cell shows the column's colname and, when its image is non-null,
 * loads that image through ImageLoader with BtAPP's book-shelf display options. Cells are recycled
 * through the holder stored in each cell's tag.
 */
package com.galnovik.signaltraveltheworld;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.baseactivity.BtAPP;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("ResourceAsColor") public class NewBookCityAdapter extends BaseAdapter{
	
	public class MyView{
		 ImageView image;
		 TextView text;
	}
	private Context context;
	private List<NewBookCityGridInfo> data;
	int[] mimageId;
	public NewBookCityAdapter(Context context,List<NewBookCityGridInfo> data2){
		this.context = context;
		this.data = data2;
		mimageId = mimageId;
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

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This fresh holder is kept only for a newly inflated cell; for a recycled cell it is
		// replaced by that cell's tag.
		MyView myView = new MyView();
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.newbookcity_gridlayout, null);
			myView.image = (ImageView) convertView.findViewById(R.id.imageView1);
			myView.text = (TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(myView);
		}else{
			myView = (MyView) convertView.getTag();
		}
			
		myView.text.setText(data.get(position).getColname());
		// With a null image only the text is set, so a recycled cell keeps whatever picture it
		// showed before.
		if(data.get(position).image!=null){
			ImageLoader.getInstance().displayImage(data.get(position).getImage(),myView.image,BtAPP.getInstance().getBookSelfOption());	
		}
		return convertView;
	}


}
