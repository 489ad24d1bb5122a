/*
 * Binds a hotel's room types to list rows that show an image, name, description and price, plus
 * optional coupon and cash-back badges. Tapping a row's book view passes the room's id to the
 * owning BookHotelActivity.
 */
package com.galnovik.hotel.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.hotel.BookHotelActivity;
import com.galnovik.hotel.bean.RoomInfoBean;
import com.galnovik.http.util.VerificationUtil;
import com.galnovik.signaltraveltheworld.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class RoomInfoAdapter extends BaseAdapter {
    private BookHotelActivity mActivity;
    private ArrayList<RoomInfoBean> list;
    private FinalBitmap finalBitmap;

    public RoomInfoAdapter(BookHotelActivity mActivity,
            ArrayList<RoomInfoBean> list) {
        super();
        this.mActivity = mActivity;
        // The list is stored as given, not copied, and must be non-null because getCount reads its
        // size.
        this.list = list;
        finalBitmap = FinalBitmap.create(mActivity);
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
        // Recycled rows skip inflation, so every view below is reset on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(
                    R.layout.adapter_room_info, null);
        }
        ImageView img_room = ViewHolder.get(convertView, R.id.img_room);
        TextView tv_book = ViewHolder.get(convertView, R.id.tv_book);
        TextView tv_room_name = ViewHolder.get(convertView, R.id.tv_room_name);
        TextView tv_server_info = ViewHolder.get(convertView,
                R.id.tv_server_info);
        TextView tv_price = ViewHolder.get(convertView, R.id.tv_price);
        TextView tv_back_cash = ViewHolder.get(convertView, R.id.tv_back_cash);
        TextView tv_favorable = ViewHolder.get(convertView, R.id.tv_favorable);

        final RoomInfoBean bean = (RoomInfoBean) getItem(position);

        finalBitmap.display(img_room, bean.getPic());
        VerificationUtil.setViewValue(tv_room_name, bean.getTitle());
        VerificationUtil.setViewValue(tv_server_info, bean.getDes());
        // Badges appear only when their flag is 1. The coupon badge shows the yprice amount and
        // the cash-back badge the fprice amount, each after its label and a currency sign. A flag
        // of 0 hides the badge with GONE so it takes no space.
        if (bean.getIscoupons() == 0) {
            tv_favorable.setVisibility(View.GONE);
        } else if (1 == bean.getIscoupons()) {
            tv_favorable.setVisibility(View.VISIBLE);
            tv_favorable.setText("惠￥" + bean.getYprice());
        }
        if (bean.getIsreturn() == 0) {
            tv_back_cash.setVisibility(View.GONE);
        } else if (1 == bean.getIsreturn()) {
            tv_back_cash.setVisibility(View.VISIBLE);
            tv_back_cash.setText("返￥" + bean.getFprice());
        }
        // An empty price becomes 0, so the text reads "￥ 0". The span shrinks only the currency
        // sign, from index 0 to 1, to 70% of the text size; in "￥ 128" the 128 keeps its full
        // size.
        String price = "￥ "
                + (TextUtils.isEmpty(bean.getPrice()) ? "0" : bean.getPrice());
        SpannableString sbs = new SpannableString(price);
        sbs.setSpan(new RelativeSizeSpan((float) (0.7)), price.indexOf("￥"),
                price.indexOf("￥") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_price.setText(sbs);

        // A new listener is set on each bind because rows are recycled. It passes the room id,
        // converted to a string, to jumpDoOrder.
        tv_book.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.jumpDoOrder(String.valueOf(bean.getId()));
            }
        });

        return convertView;
    }

}
