/*
 * Backs a grid of single-choice filter options that shows either a price-range list or a
 * star-rating list, depending on the mode chosen at construction. A map from position to boolean
 * records which cell is selected. setSelect and clearSelect rewrite that map and trigger a redraw,
 * and getView paints the selected cell orange and the others gray. Callers read the choice back as
 * an index or as its label. Any mode other than the star constant falls back to the price list.
 */
package com.galnovik.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovik.signaltraveltheworld.R;

import java.util.HashMap;

public class GridViewConditionAdapter extends BaseAdapter {
	// 获取价格筛选类型
	public static final int CHECK_PRICE = 1;
	// 获取星级筛选类型
	public static final int CHECK_STAR = 2;
	// 价格列表
	private static String[] PRICES = { "不限", "100以下", "100-300", "300-500",
			"500以上" };
	// 星级列表
	private static String[] STARS = { "不限", "经济/客栈", "三星/舒适", "四星/高档",
			"五星/豪华" };

	private Context context;
	/**
	 * The mode is fixed at construction, and getCount, getItem and getSelectValueText all branch
	 * on it, so the map size built in initData only fits the mode set here.
	 */
	private int state;
	/**
	 * Holds one entry per position, filled before any lookup, so get returns a value for every
	 * position from 0 to getCount()-1.
	 */
	private HashMap<Integer, Boolean> map;

	public GridViewConditionAdapter(Context context) {
		this.context = context;
		this.state = 1;// 默认为价格筛选
		map = new HashMap<Integer, Boolean>();
		initData();
	}

	public GridViewConditionAdapter(Context context, int state) {
		this.context = context;
		this.state = state;
		map = new HashMap<Integer, Boolean>();
		initData();
	}

	/**
	 * Must run after state is assigned, because getCount depends on it.
	 */
	private void initData() {
		for (int i = 0; i < getCount(); i++) {
			map.put(i, false);
		}
	}

	/**
	 * 清除所有选择的状态
	 */
	public void clearSelect() {
		for (int i = 0; i < getCount(); i++) {
			map.put(i, false);
		}
		notifyDataSetChanged();
	}

	/**
	 * 根据位置设置选择状态
	 */
	public void setSelect(int position) {
		// Marks only the given position, so at most one cell is ever selected; a position outside
		// the range leaves every cell unselected.
		for (int i = 0; i < getCount(); i++) {
			if (i != position) {
				map.put(i, false);
			} else {
				map.put(i, true);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 获取当前选择的值
	 */
	public int getSelectValue() {
		// Returns 0 both when the first option is chosen and when nothing is chosen, so callers
		// cannot tell these two cases apart.
		int value = 0;
		for (int i = 0; i < getCount(); i++) {
			if (map.get(i)) {
				value = i;
				return value;
			}
		}
		return value;
	}

	/**
	 * 获取传进来的位置的状态
	 */
	public boolean getState(int position) {
		return map.get(position);
	}

	/**
	 * 获取选择的值的文本
	 */
	public String getSelectValueText() {
		// Returns an empty string when nothing is selected; in star mode with the third cell
		// chosen it gives "三星/舒适".
		String valueText = "";
		for (int i = 0; i < getCount(); i++) {
			if (map.get(i)) {
				if (CHECK_PRICE == state) {
					valueText = PRICES[i];
				} else if (CHECK_STAR == state) {
					valueText = STARS[i];
				} else {
					valueText = PRICES[i];
				}
				return valueText;
			}
		}
		return valueText;
	}

	@Override
	public int getCount() {
		if (CHECK_PRICE == state) {
			return PRICES.length;
		} else if (CHECK_STAR == state) {
			return STARS.length;
		} else {
			return PRICES.length;
		}
	}

	@Override
	public Object getItem(int position) {
		if (CHECK_PRICE == state) {
			return PRICES[position];
		} else if (CHECK_STAR == state) {
			return STARS[position];
		} else {
			return PRICES[position];
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_gridview_item, null);
		}
		// The item layout's root is cast straight to TextView, so that layout must be a single
		// TextView.
		TextView tv_content = (TextView) convertView;
		tv_content.setText((String) getItem(position));
		if (map.get(position)) {
			convertView.setBackgroundResource(R.color.orange);
		} else {
			convertView.setBackgroundResource(R.color.book_gray);
		}
		return convertView;
	}

}
