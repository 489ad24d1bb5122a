/*
 * Fills a hotel list from HotelInfoBean entries, giving each row a thumbnail, title, description,
 * cashback and coupon badges, and a styled starting price. The adapter keeps the caller's list by
 * reference rather than copying it, so changes made to that list appear after
 * notifyDataSetChanged. Images load through a FinalBitmap instance created for each adapter, which
 * uses one drawable both while loading and when loading fails.
 */
package com.galnovik.hotel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.hotel.bean.HotelInfoBean;
import com.galnovik.signaltraveltheworld.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class HotelListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HotelInfoBean> list;
	private FinalBitmap finalBitmap;

	public HotelListAdapter(Context context, ArrayList<HotelInfoBean> list) {
		this.context = context;
		this.list = list;
		finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadfailImage(R.drawable.detailfailimg);
		finalBitmap.configLoadingImage(R.drawable.detailfailimg);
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
					R.layout.adapter_hotel_list_item, null);
		}
		ImageView img_hotel = ViewHolder.get(convertView, R.id.img_hotel);
		TextView tv_hotel_name = ViewHolder.get(convertView,
				R.id.tv_hotel_name);
		TextView tv_hotel_type = ViewHolder.get(convertView,
				R.id.tv_hotel_type);
		TextView tv_price = ViewHolder.get(convertView, R.id.tv_price);
		TextView tv_back_cash = ViewHolder.get(convertView, R.id.tv_back_cash);
		TextView tv_preferential = ViewHolder.get(convertView,
				R.id.tv_preferential);

		// The thumb field can hold several URLs joined by commas, and only the first is shown. A
		// value made only of commas splits to an empty array, so in that case the whole string is
		// passed instead.
		if (!TextUtils.isEmpty(list.get(position).getThumb())) {
			String[] split = list.get(position).getThumb().split(",");
			if (split.length >= 1) {
				finalBitmap.display(img_hotel, split[0]);
			} else {
				finalBitmap.display(img_hotel, list.get(position).getThumb());
			}
		} else {
			finalBitmap.display(img_hotel, list.get(position).getThumb());
		}
		tv_hotel_name.setText(list.get(position).getTitle());
		tv_hotel_type.setText(list.get(position).getDes());

		// Only "0" and "1" change a badge's visibility; any other value keeps whatever visibility
		// the recycled row already had.
		if ("0".equals(list.get(position).getIsreturn())) {
			tv_back_cash.setVisibility(View.GONE);
		} else if ("1".equals(list.get(position).getIsreturn())) {
			tv_back_cash.setVisibility(View.VISIBLE);
		}
		if ("0".equals(list.get(position).getIscoupons())) {
			tv_preferential.setVisibility(View.GONE);
		} else if ("1".equals(list.get(position).getIscoupons())) {
			tv_preferential.setVisibility(View.VISIBLE);
		}
		// A missing price is shown as 0; a price of "199" produces the text "￥ 199 起".
		String price = "￥ "
				+ (TextUtils.isEmpty(list.get(position).getPrice()) ? "0"
						: list.get(position).getPrice()) + " 起";
		SpannableString sbs = new SpannableString(price);
		// Both spans cover only the last character, the "起" suffix. In "￥ 199 起" that is index 6
		// to 7, which is drawn at 70% size in black while the number keeps the layout's styling.
		sbs.setSpan(new RelativeSizeSpan(0.7f),
				price.lastIndexOf("起"),
				price.lastIndexOf("起") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sbs.setSpan(new ForegroundColorSpan(Color.BLACK),
				price.lastIndexOf("起"),
				price.lastIndexOf("起") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_price.setText(sbs);
		return convertView;
	}
}
