/*
 * Builds a fixed grid of eleven hotel facilities and marks each one as offered or not by matching
 * its name against the strings passed in. The three parallel arrays must stay aligned by index,
 * because a facility's name, normal icon and grayed icon share one position. initData turns the
 * arrays into Facility items once, at construction. getView then only copies each item's icon,
 * name and text colour into the recycled cell.
 */
package com.galnovik.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.signaltraveltheworld.R;

import java.util.ArrayList;

public class GridViewFacilityAdapter extends BaseAdapter {
	// 设施类型
	private static final String[] FACILITIES = { "房间WiFi", "免费上网", "大堂WiFi",
			"免费停车", "叫醒服务", "吹风机", "全天热水", "洗衣服务", "早餐", "中式餐厅", "西式餐厅" };
	// 设施类型对应的正常图片
	private static final int[] IMGRESIDS = { R.drawable.fangjianwifi,
			R.drawable.mianfeishagnwang, R.drawable.datangwifi,
			R.drawable.mianfeitingche, R.drawable.tixingfuwu,
			R.drawable.chuifeng, R.drawable.quantianreshui,
			R.drawable.xiyifuwu, R.drawable.zaocan,
			R.drawable.zhongshicanting, R.drawable.xican };
	// 设施类型对应的未提供时的图片
	private static final int[] IMGRESIDS_NON = { R.drawable.fangjianwifi_down,
			R.drawable.mianfeishangwang_down, R.drawable.datangwifi_down,
			R.drawable.mianfeitingche_down, R.drawable.tixingfuwu_down,
			R.drawable.chuifeng_down, R.drawable.quantianreshui_down,
			R.drawable.xiyifuwu_down, R.drawable.zaocan_down,
			R.drawable.zhongshicanting_down, R.drawable.xican_down };

	/**
	 * Holds one cell's display values; colorResId is a colour resource id, which getView resolves
	 * to an actual colour.
	 */
	class Facility {
		private String name;
		private int imgResId;
		private int colorResId;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getImgResId() {
			return imgResId;
		}

		public void setImgResId(int imgResId) {
			this.imgResId = imgResId;
		}

		public int getColorResId() {
			return colorResId;
		}

		public void setColorResId(int colorResId) {
			this.colorResId = colorResId;
		}

	}

	private Context context;
	private ArrayList<Facility> list;
	/**
	 * Names of the facilities the hotel offers; matching uses exact string equality, so "早餐"
	 * matches but "早餐 " with a trailing space does not.
	 */
	private String[] strs;

	public GridViewFacilityAdapter(Context context, String[] strs) {
		this.context = context;
		this.strs = strs;
		initData();
	}

	private void initData() {
		list = new ArrayList<Facility>();
		for (int i = 0; i < FACILITIES.length; i++) {
			Facility facility = new Facility();
			facility.setName(FACILITIES[i]);
			// Every item starts as not offered, with the grayed icon and gray text, and is
			// upgraded only if its name appears in strs.
			facility.setImgResId(IMGRESIDS_NON[i]);
			facility.setColorResId(R.color.gray);
			// A null array leaves all eleven items in the not-offered state.
			if (null != strs) {
				for (int j = 0; j < strs.length; j++) {
					if (FACILITIES[i].equals(strs[j])) {
						facility.setImgResId(IMGRESIDS[i]);
						facility.setColorResId(R.color.black);
						// Ends the inner loop at the first match, so duplicate names in strs
						// change nothing.
						j = strs.length;
					}
				}
			}
			list.add(facility);
		}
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_facility_item, null);
		}
		// Child views are fetched by id through ViewHolder.get, and every field is set again on
		// each call so a recycled cell shows no leftover data.
		ImageView img_icon = ViewHolder.get(convertView, R.id.img_icon);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);

		img_icon.setImageResource(list.get(position).getImgResId());
		tv_name.setText(list.get(position).getName());
		tv_name.setTextColor(context.getResources().getColor(
				list.get(position).getColorResId()));

		return convertView;
	}
}
