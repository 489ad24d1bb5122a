/*
 * Binds HotLineModel rows to the hotline_item layout. setListdata swaps the backing list and
 * refreshes the list view. getView reuses rows through a ViewHolder kept in the view tag. It fills
 * the thumbnail, title, time, description, an optional price, a child column grid and a rank icon
 * for the first ten rows. Images load through ImageLoader with the hot line display options from
 * BtAPP.
 */
package com.galnovik.travel.hot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovik.baseactivity.BtAPP;
import com.galnovik.net.tools.Util;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.travel.thirdchild.ChildColumnGridView;
import com.galnovik.travel.thirdchild.GetChildColumnAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 热门线路的适配器
 *
 */
public class HotLineAdapter extends BaseAdapter {

	private List<HotLineModel> listdata;
	private GetChildColumnAdapter gridAdapter;
	public Context context;
	private Bitmap bitmap = null;
	/**
	 * Rank icons by zero-based row position; hotIconNum at the same index holds the hot value that
	 * row must carry to show its icon.
	 */
	int []hotIconIds = new int[]{
			R.drawable.newhot1,R.drawable.newhot2,R.drawable.newhot3,R.drawable.hot4,R.drawable.hot5,
			R.drawable.hot6,R.drawable.hot7,R.drawable.hot8,R.drawable.hot9,R.drawable.hot10};
	/**
	 * 存储重叠图标所用的字段
	 * */
	String []hotIconNum = new String[]{"1","2","3","4","5","6","7","8","9","10"};
	
	public HotLineAdapter(Context context){
		this.context = context;
		bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.finalimg);
	}

	/**
	 * Adapter中用于重新设置listdata的方法，自由适配 
	 * @param listdata
	 */
	public void setListdata(List<HotLineModel> listdata) {
		this.listdata = listdata;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// listdata is only assigned by setListdata, so that must be called before the list asks
		// for a count.
		return listdata.size();
	}

	@Override
	public HotLineModel getItem(int position) {
		return listdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The holder keeps the looked-up child views, so a recycled row skips findViewById and
			// only has its contents reset below.
			convertView = LayoutInflater.from(context).inflate(R.layout.hotline_item, null);
			viewHolder.ishotpic = (ImageView)convertView.findViewById(R.id.ishotimg);
			viewHolder.pic = (ImageView)convertView.findViewById(R.id.hot_pic);
			viewHolder.title = (TextView)convertView.findViewById(R.id.hot_title);
			viewHolder.update = (TextView)convertView.findViewById(R.id.hot_update);
			viewHolder.content = (TextView)convertView.findViewById(R.id.hot_content);
			viewHolder.subtitleGrid = (ChildColumnGridView)convertView.findViewById(R.id.hotline_item_gridview);
			viewHolder.price = (TextView)convertView.findViewById(R.id.hotline_item_price);
			viewHolder.priceLinear = (LinearLayout)convertView.findViewById(R.id.hotline_item_linear_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		//控制前3个热门线路，才显示ishotpic图标
		if(position<3){
			viewHolder.ishotpic.setVisibility(View.VISIBLE);
		}else{
			viewHolder.ishotpic.setVisibility(View.GONE);
		}
		
		String imgUrlString = listdata.get(position).getThumb();
		ImageLoader.getInstance().displayImage(imgUrlString, viewHolder.pic,BtAPP.getInstance().getHotLineOption());
		viewHolder.title.setText(listdata.get(position).colname);
		viewHolder.update.setText(listdata.get(position).time);
		viewHolder.content.setText(listdata.get(position).content);
		// The price row is hidden when the price is empty, so a recycled view does not keep an
		// earlier row's price.
		if(!Util.IsEmpty(listdata.get(position).price)){
			viewHolder.priceLinear.setVisibility(View.VISIBLE);
			viewHolder.price.setText("￥ "+listdata.get(position).price);
		}else{
			viewHolder.priceLinear.setVisibility(View.GONE);
		}
		
        // A new GetChildColumnAdapter is built only when the row has at least one child column.
        if (listdata.get(position).subItem != null && listdata.get(position).subItem.size() > 0) {
        	gridAdapter = new GetChildColumnAdapter(context, listdata.get(position).subItem);
        	viewHolder.subtitleGrid.setAdapter(gridAdapter);
        }
        // The grid and the orange title appear only when subItem is non-null and isNeedShow is
        // true; otherwise the title goes back to black.
        if (listdata.get(position).subItem != null && listdata.get(position).isNeedShow) {
        	viewHolder.subtitleGrid.setVisibility(View.VISIBLE);
    		viewHolder.title.setTextColor(context.getResources().getColor(R.color.orgener));
        } else {
        	viewHolder.subtitleGrid.setVisibility(View.GONE);
    		viewHolder.title.setTextColor(context.getResources().getColor(R.color.black));
        }

		// Among the first ten rows, the icon shows only when the row's hot value equals its
		// one-based rank; for example, row 0 with hot "1" gets hotIconIds[0], while row 0 with hot
		// "2" hides it. Rows from 10 on hide it. This block sets visibility in every case, so it
		// decides the final state after the position check above.
		if(position < hotIconNum.length){
			if(listdata.get(position).hot.equals(hotIconNum[position])){
				viewHolder.ishotpic.setVisibility(View.VISIBLE);
				viewHolder.ishotpic.setBackgroundResource(hotIconIds[position]);
			}else{
				viewHolder.ishotpic.setVisibility(View.GONE);
			}
		}else{
			viewHolder.ishotpic.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class ViewHolder{
		ChildColumnGridView subtitleGrid;
		ImageView ishotpic,pic;
		TextView title;
		TextView update;
		TextView content;//文字描述
		TextView price;//价格
		LinearLayout priceLinear;
	}

}
