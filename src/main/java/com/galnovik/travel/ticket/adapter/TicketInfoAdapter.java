/*
 * Binds a list of TicketDetailModel entries to rows built from the adapter_ticket_info layout. The
 * constructor keeps a reference to the caller's list and creates one FinalBitmap loader, with
 * detailfailimg as the image shown while loading. For each row, getView looks up the child views
 * through ViewHolder.get and loads the entry's picture. It fills the title and description through
 * VerificationUtil.setViewValue and shows the coupon and cash-back labels according to string
 * flags. It then renders the price with a smaller currency sign.
 */
package com.galnovik.travel.ticket.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.hotel.adapter.ViewHolder;
import com.galnovik.http.util.VerificationUtil;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.travel.ticket.model.TicketDetailModel;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class TicketInfoAdapter  extends BaseAdapter{

	private Context context;
	private ArrayList<TicketDetailModel> list;
	private FinalBitmap finalBitmap ;
	public TicketInfoAdapter(Context context,ArrayList<TicketDetailModel> list){
		this.context = context;
		this.list = list;
		finalBitmap  = FinalBitmap.create(context);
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
	// With no recycled row a new one is inflated; otherwise the earlier row is reused, so any view
	// state not reset below carries over from the entry it showed before.
	if(convertView==null)
		convertView = LayoutInflater.from(context).inflate(R.layout.adapter_ticket_info, null);
	ImageView img_room  =(ImageView) ViewHolder.get(convertView, R.id.img_room);
	TextView tv_book  =(TextView) ViewHolder.get(convertView, R.id.tv_book);
	TextView tv_room_name  =(TextView) ViewHolder.get(convertView, R.id.tv_room_name);
	TextView tv_server_info  =(TextView) ViewHolder.get(convertView, R.id.tv_server_info);
	TextView tv_price  =(TextView) ViewHolder.get(convertView, R.id.tv_price);
	TextView tv_back_cash  =(TextView) ViewHolder.get(convertView, R.id.tv_back_cash);
	TextView tv_favorable  =(TextView) ViewHolder.get(convertView, R.id.tv_favorable);
	TicketDetailModel bean =(TicketDetailModel) getItem(position);
	finalBitmap.display(img_room, bean.getPic());
	String room_name  = bean.getTitle();
	VerificationUtil.setViewValue(tv_room_name, bean.getTitle());
	room_name = tv_room_name.getText().toString();
	VerificationUtil.setViewValue(tv_server_info, bean.getDes());
	// Only "0" hides and "1" shows the label; any other flag value leaves the recycled row's
	// visibility and text unchanged. INVISIBLE keeps the label's space in the layout.
	if("0".equals(bean.getIscoupons())){
		tv_favorable.setVisibility(View.INVISIBLE);
	}else if("1".equals(bean.getIscoupons())){
		tv_favorable.setVisibility(View.VISIBLE);
		tv_favorable.setText("惠￥"+bean.getYprice());
	}
	if("0".equals(bean.getIsreturn())){
		tv_back_cash.setVisibility(View.INVISIBLE);
	}else if("1".equals(bean.getIsreturn())){
		tv_back_cash.setVisibility(View.VISIBLE);
		tv_back_cash.setText("返￥"+bean.getFprice());
	}
	String text = "￥"+bean.getPrice();
	SpannableString sbs = new SpannableString(text);
	// The text always starts with "￥", so indexOf gives 0 and the span covers just the first
	// character. For example, price "120" gives "￥120" with only "￥" drawn at 80% size. A null
	// price concatenates to "￥null".
	sbs.setSpan(new RelativeSizeSpan(0.8f), text.indexOf("￥"), text.indexOf("￥")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	tv_price.setText(sbs);
	return convertView;
	}

}
