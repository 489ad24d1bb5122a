/*
 * Feeds a fixed menu of eight personal centre entries to a list, pairing each label with the icon
 * at the same index.
 */
package com.galnovik.personal.center;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.signaltraveltheworld.R;
import com.galnovik.travel.book.BookViewHolder;

public class NewPersonCenterAdapter extends BaseAdapter {
	/**
	 * Three drawables repeat in a cycle. This array must be at least as long as nameInfos, since
	 * getCount uses nameInfos and getView indexes both arrays.
	 */
	private int[] imageIds = { R.drawable.my_order_info,
			R.drawable.my_coupon_info, R.drawable.my_personal_info,
			R.drawable.my_order_info, R.drawable.my_coupon_info,
			R.drawable.my_personal_info, R.drawable.my_order_info,
			R.drawable.my_coupon_info };
	private String[] nameInfos = { "个人信息", "我的订单", "我的银行卡", "我的优惠券", " 消息中心",
			"意见反馈", "给应用评分", "分享好友" };
	private Context mContext;
	/**
	 * One holder is shared by all rows, and getView refills it from the current convertView on
	 * each call, so it carries nothing from row to row.
	 */
	private ViewHolder holder;
	public NewPersonCenterAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return nameInfos.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is just its position; no model object backs the entries.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (holder == null)
			holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.personal_center_item, null);
		}
		holder.image = BookViewHolder.get(convertView,
				R.id.personal_center_item_image);
		holder.name = BookViewHolder.get(convertView,
				R.id.personal_center_item_name);
		holder.image.setBackgroundResource(imageIds[position]);
		holder.name.setText(nameInfos[position]);
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView name;
	}

}
