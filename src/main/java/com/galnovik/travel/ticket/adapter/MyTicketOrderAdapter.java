/*
 * Backs a list of ticket orders: each row shows an order's image, hotline, price and state, plus
 * buttons whose actions depend on that state. getView binds a row and attaches click handlers that
 * open payment, remark or detail screens, a merchant-info or refusal-reason dialog, or a share
 * dialog, all using the shared mItems list. Long-pressing a row asks for confirmation and then
 * sends a delete request; the row is removed only when the server reports success. Share fields
 * are public and filled from the tapped row just after the share dialog is shown.
 */
package com.galnovik.travel.ticket.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.baseactivity.BtAPP;
import com.galnovik.bookcitypage.LoaginDialog;
import com.galnovik.hotel.PayOrderActivity;
import com.galnovik.login_register.AccountManager;
import com.galnovik.network.NetSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.personal.center.OrderRemarkActivity;
import com.galnovik.personal.center.model.GetOrderListItem;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.travel.book.BookViewHolder;
import com.galnovik.travel.details.MyDiaolg;
import com.galnovik.travel.ticket.BookTicketActivity;
import com.galnovik.travel.ticket.MyTicketOrderActivity;
import com.galnovik.travel.ticket.MyTicketOrderDetailActivity;
import com.galnovik.travel.ticket.parsejson.SubTicketParserItems;
import com.galnovik.travel.ticket.scence.DeleteOrdertScene;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyTicketOrderAdapter extends BaseAdapter
{
	LoaginDialog magazine_dialog;
	private final String phoneNum = "000-00000000";
	private final String mobileNum = "10000000000";
	private LoaginDialog dialog;
	private BaseActivity mContext;
	private ArrayList<GetOrderListItem> mItems;
 
	/**
	 * Images are cached in memory and on disk, and the same drawable shows while loading and when
	 * a load fails.
	 */
	DisplayImageOptions options;
	/**
	 * Non-null only while a delete request is in flight; deleteOrder uses it to allow just one
	 * request at a time.
	 */
	private DeleteOrdertScene deleteScene;

	private MyDiaolg shareDialog;

	private Handler shareHandler;
	/**
	 * Overwritten on every share tap, so these four always hold the values of the most recently
	 * tapped row.
	 */
	public String shareTitle = "";
	public String shareUrl = "";
	public String fxcontent = "";
	public String shareImg = "";
	private int type;
	private Intent intent;

	public MyTicketOrderAdapter(BaseActivity context,
			ArrayList<GetOrderListItem> items, Handler shareHandler)
	{
		super();
		options=new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.showImageOnLoading(R.drawable.detailfailimg)
				.showImageOnFail(R.drawable.detailfailimg)
				.build();
		this.mContext = context;
		this.shareHandler = shareHandler;
		// A null list becomes an empty one so later calls can use mItems directly; a non-null list
		// is kept by reference, so the caller and the adapter share it.
		if (items == null)
		{
			mItems = new ArrayList<GetOrderListItem>();
		} else
		{
			mItems = items;
		}

		shareDialog = new MyDiaolg(context, shareHandler);
	}

	public void addItems(ArrayList<GetOrderListItem> items)
	{
		// Appends in order and refreshes once; a null or empty batch leaves the list unchanged and
		// only shows a toast.
		if ((items != null) && (items.size() > 0))
		{
			for (GetOrderListItem item : items)
			{
				mItems.add(item);
			}

			notifyDataSetChanged();
		} else
		{
			mContext.showShortToast("添加优惠数据为空！");
		}

	}

	public void clear()
	{
		if ((mItems != null) || (mItems.size() > 0))
		{
			mItems.clear();
		}

		notifyDataSetChanged();
	}

	public void removie(int position)
	{
		// Removes by index, so later rows shift up by one before the list redraws.
		if ((mItems != null) || (mItems.size() > 0))
		{
			mItems.remove(position);
		}

		notifyDataSetChanged();
	}

	public int getCount()
	{
		// A null or empty list reports zero rows.
		if ((mItems != null) && (mItems.size() > 0))
		{
			return mItems.size();
		}
		return 0;
	}

	public Object getItem(int position)
	{
		return 0;
	}

	public long getItemId(int position)
	{
		return position;
	}
	class ViewHolder {
		GetOrderListItem data; 
		TextView title;
		ImageView image;
		TextView hotLine;
		TextView price;
		TextView orderState;
		Button detailBtn;
		Button shareBtn;
		Button stayTypeBtn;
		View viewClick;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) { 
		// Only a local value is derived here; it does not change the type field that
		// magazineDialog reads.
		int type = BtAPP.getInstance().info_type - 1;
		ViewHolder holder;
		// Inflates a row and looks up its views only when there is no recycled view; otherwise the
		// holder stored in the view's tag is reused.
		if (convertView == null) 
		{
			convertView = mContext.getLayoutInflater().inflate(
					R.layout.my_order_item, null);
			holder = new ViewHolder();
			holder.title = BookViewHolder.get(convertView,
					R.id.my_order_item_title); 
			holder.image = BookViewHolder.get(convertView,
					R.id.my_order_item_image); 
			holder.hotLine = BookViewHolder.get(convertView,
					R.id.my_order_item_hotline); 
			holder.price = BookViewHolder.get(convertView,
					R.id.my_order_item_price); 
			holder.orderState = BookViewHolder.get(convertView,
					R.id.my_order_item_state);
			holder.detailBtn = BookViewHolder.get(convertView,
					R.id.my_order_item_detail);
			holder.shareBtn = BookViewHolder.get(convertView,
					R.id.my_order_item_share);
			holder.stayTypeBtn = BookViewHolder.get(convertView,
					R.id.my_order_item_stay_type);
			holder.viewClick=BookViewHolder.get(convertView,
					R.id.my_order_item_click_view);
			convertView.setTag(holder);
		}else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// The click and long-click handlers read the row's data through this tag, so it must be
		// refreshed every time a recycled view is bound.
		holder.viewClick.setTag(holder);
		holder.data = mItems.get(position); 

		// Listeners are reset on every bind because recycled views still carry the previous row's
		// handlers; the detail button is cleared first and set again only when data is present.
		holder.shareBtn.setOnClickListener(new ShareOnClickListener(position));
		holder.detailBtn.setOnClickListener(null);

		if (holder.data != null)
		{

			holder.detailBtn.setVisibility(View.VISIBLE);
			holder.detailBtn.setOnClickListener(
					new DetailOnClickListener(holder.data.orderId,
							holder.data.state,position));

			// The shortened title is written back into the item, so it also appears in the
			// merchant dialog. For example, a 12-character title becomes its first 8 characters
			// plus "...", which is 11 characters; later binds cut it again to the same 11
			// characters.
			if (mItems.get(position).title.length()>8) {
				mItems.get(position).title =
						holder.data.title.substring(0, 8) + "...";
			}


			// The title view shows a fixed label; its tag holds the position so titleClickListener
			// can open the merchant dialog for this row.
			holder.title.setText("商家信息");
			holder.title.setTag(position);
			holder.title.setOnClickListener(titleClickListener);
			ImageLoader.getInstance().displayImage(holder.data.image, holder.image, options);
			holder.hotLine.setText(holder.data.hotLine);
			holder.price.setText("￥" + holder.data.sum);
			// The state decides the action button: 1 gets code 10 (pay), 3 and 4 get 90 (remark),
			// 5 gets 110 (detail), and 8 gets 130 (refusal reason). The other listed states hide
			// the button.
			switch (holder.data.state)
			{ 
				// 订单状态：0 为订单确认，1 为待付款, 2为已付款待取票 3已出游待评价，4已评论，5退款中，6为退款完成 7 为订单已 经取消
			case 0:
				holder.orderState.setText("待确认");
				holder.stayTypeBtn.setVisibility(View.INVISIBLE);
				break;
			case 1:
				holder.orderState.setText("待付款");

				holder.detailBtn.setVisibility(View.VISIBLE);
				holder.stayTypeBtn.setText("待付款");
				holder.stayTypeBtn.setVisibility(View.VISIBLE);
				holder.stayTypeBtn
						.setOnClickListener(new StayTypeOnClickListener(
								position, 10, holder.data.orderId,holder.data.state));
				break;
			case 2:
				holder.orderState.setText("已付款，待取票");
				holder.stayTypeBtn.setVisibility(View.INVISIBLE);
				break;
			case 3:
				holder.orderState.setText("已出游，待评价");
				holder.stayTypeBtn.setText("待评价");
				holder.stayTypeBtn.setVisibility(View.VISIBLE);
				holder.stayTypeBtn
						.setOnClickListener(new StayTypeOnClickListener(
								position, 90, holder.data.orderId,holder.data.state));
				break;
			case 4:
				holder.orderState.setText("已评价");
				holder.stayTypeBtn.setText("已评价");
				holder.stayTypeBtn.setVisibility(View.VISIBLE);
				holder.stayTypeBtn
						.setOnClickListener(new StayTypeOnClickListener(
								position, 90, holder.data.orderId,holder.data.state));
				break;
			case 5:
				holder.orderState.setText("退款中");
				holder.stayTypeBtn.setText("待退款");
				holder.stayTypeBtn.setVisibility(View.VISIBLE);
				holder.stayTypeBtn
						.setOnClickListener(new StayTypeOnClickListener(
								position, 110, holder.data.orderId,holder.data.state));
				break;
			case 6:
				holder.orderState.setText("退款完成");
				holder.stayTypeBtn.setVisibility(View.INVISIBLE);
				break;
			case 7:
				holder.orderState.setText("订单已取消");
				holder.stayTypeBtn.setVisibility(View.INVISIBLE);
				break;
			case 8:
				holder.orderState.setText("拒绝退款");
					holder.stayTypeBtn.setVisibility(View.INVISIBLE);
					holder.stayTypeBtn.setText("拒退理由");
					// The refusal-reason handler reads the position from this tag rather than from
					// its own field.
					holder.stayTypeBtn.setTag(position);
					holder.stayTypeBtn.setVisibility(View.VISIBLE);
					holder.stayTypeBtn
							.setOnClickListener(new StayTypeOnClickListener(
									position, 130, holder.data.orderId,holder.data.state));
				break;
				
			default:
				// An unknown state clears the text and the button's handler.
				holder.orderState.setText(null);
				holder.stayTypeBtn
						.setOnClickListener(null);
				break;
			}

		}
		holder.viewClick.setOnClickListener(	new OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewHolder holder=		  (ViewHolder) v.getTag();
				if (holder!=null) {
					// An isClick of 0 blocks opening the product and shows a toast; any other
					// value opens the booking screen with the row's newsId and the fixed column id
					// "11".
					if (holder.data.isClick==0) {
						Toast.makeText
								(mContext,"该产品已下架，无法查看产品详情！",Toast.LENGTH_SHORT).show();
					}else
						mContext.startActivity
								(new Intent(mContext,
										BookTicketActivity.class)
										.putExtra("id", holder.data.newsId)
										.putExtra("colid","11"));
				}
			}
		});
			/**
			 * 长按删除订单
			 */
			holder.viewClick.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					ViewHolder tag = (ViewHolder) v.getTag();
						// The dialog is stored in a field so the button listener, which runs after
						// ConfirmDialog returns, can dismiss it. The delete uses the position
						// captured when this row was bound.
						dialog = ConfirmDialog("删除此订单吗？", new OnClickListener(){
							@Override
							public void onClick(View v)
							{
								// 点击取消
								if (0==(Integer) v.getTag())
								{
									dialog.dismiss();
								}else
									if (1 == (Integer) v.getTag()) {
										dialog.dismiss(); 
									deleteOrder(position);
								}
							}
						});

					return true;
				}
			});
		return convertView;
	}

	public LoaginDialog ConfirmDialog(String msg, OnClickListener onClickListener)
	{
		// The dialog is shown before its views are filled in. Both buttons share one listener and
		// tell themselves apart by their tags: 0 for cancel, 1 for confirm. An empty message falls
		// back to a generic confirmation text.
		View deleteview = LayoutInflater.from(mContext).inflate(R.layout.out_dialog_prompt_view, null);
		LoaginDialog outDialog = new LoaginDialog(mContext, R.style.lookmode);
		outDialog.showDialog(deleteview, 0, 0);

		TextView textView1 = (TextView) deleteview.findViewById(R.id.textView1);
		if (TextUtils.isEmpty(msg))
		{
			textView1.setText("确定进行此项操作吗？");
		} else
		{
			textView1.setText(msg);
		}
		Button no = (Button) deleteview.findViewById(R.id.noOut);
		Button yes = (Button) deleteview.findViewById(R.id.yesOut);
		no.setText("取消");
		no.setTag(0);
		yes.setText("确定");
		yes.setTag(1);
		no.setOnClickListener(onClickListener);
		yes.setOnClickListener(onClickListener);
		return outDialog;
	}

	public void deleteOrder(final int position)
	{
		// While a request is pending, further calls do nothing.
		if (deleteScene == null)
		{
			// The item is captured by reference so that success removes that exact object, even if
			// positions have shifted while the request was running.
			final GetOrderListItem item = mItems.get(position);
			deleteScene = new DeleteOrdertScene();
			deleteScene.doScene(new OnSceneCallBack()
			{

				public void OnSuccess(Object data, NetSceneBase netScene)
				{
					SubTicketParserItems parser = (SubTicketParserItems) data;
					Toast.makeText(mContext, parser.info, Toast.LENGTH_SHORT).show();
					mItems.remove(item);
					notifyDataSetChanged();
					// The field is cleared on both success and failure so the next delete can
					// proceed.
					deleteScene = null;
				}

				public void OnFailed(int status, String info, NetSceneBase netScene)
				{
					Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
					deleteScene = null;
				}
			}, mItems.get(position).orderId, AccountManager.getinstance().getUserId(),
					AccountManager.getinstance().getTockus());

		}
	}


	class DetailOnClickListener implements OnClickListener
	{

		/**
		 * State and position are captured at bind time and passed to the detail screen along with
		 * the row's newsId.
		 */
		private String orderId;
		private int orderState;
		private int position;
		public DetailOnClickListener(String orderId,int orderState,int position)
		{
			this.orderId = orderId;
			this.orderState=orderState;
			this.position = position;
				

		}

		@Override
		public void onClick(View v)
		{
			Bundle bundle = new Bundle();
			bundle.putString("order_id_key", orderId);
			bundle.putInt("order_state_key", orderState);
			bundle.putString("news_id", mItems.get(position).newsId);
			((MyTicketOrderActivity) mContext).skipPage(
					MyTicketOrderDetailActivity.class, bundle, 3,30);
		}
	}

	class ShareOnClickListener implements OnClickListener
	{
		private int mPosition;

		public ShareOnClickListener(int position)
		{
			this.mPosition = position;
		}

		@Override
		public void onClick(View v)
		{
			// The dialog is shown before the share fields are filled from the row. Anything that
			// reads them must run after this handler returns.
			shareDialog.shereDialog(0);
			shareTitle = mItems.get(mPosition).hotLine; 
			shareUrl = mItems.get(mPosition).shareUrl;
			fxcontent = mItems.get(mPosition).getFxcontent();
			shareImg = mItems.get(mPosition).getImage();
		}
	}

	class StayTypeOnClickListener implements OnClickListener
	{

		private int mPosition;
		private int mType;
		private String orderId;
		private int orderState;

		public StayTypeOnClickListener(int position, int type, String orderId,int orderState)
		{
			this.mPosition = position;
			this.mType = type;
			this.orderId = orderId; 
			this.orderState = orderState;
		}

		@Override
		public void onClick(View v)
		{
			// Each code opens a different screen: 10 opens payment with request code 13; 90 opens
			// the remark screen with type "2" and request code 90; 110 opens the order detail with
			// request code 30; 130 shows the refusal reason.
			if (mType == 10)
			{
				intent=new Intent(mContext,PayOrderActivity.class);
					Bundle  bundle=new Bundle();
					bundle.putString("order_id",mItems.get(mPosition).orderId);
					intent.putExtras(bundle);
					mContext.startActivityForResult(intent, 13);


			} else if (mType == 90)
			{
				intent = new Intent(mContext, OrderRemarkActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("order_id", mItems.get(mPosition).orderId);
				bundle.putString("news_id", mItems.get(mPosition).newsId);
				bundle.putString("type", "2");
				intent.putExtras(bundle);
				mContext.startActivityForResult(intent, 90);
			} else if (mType == 90)
			{
				intent = new Intent(mContext, OrderRemarkActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("order_id", mItems.get(mPosition).orderId);
				bundle.putString("news_id", mItems.get(mPosition).newsId);
				bundle.putString("type", "2");
				intent.putExtras(bundle);
				mContext.startActivityForResult(intent, 90);
			} else if (mType == 110)
			{
				Intent intent = new Intent(mContext, MyTicketOrderDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("news_id", mItems.get(mPosition).newsId);
				bundle.putString("order_id_key",orderId);
				bundle.putInt("order_state_key",orderState);
				intent.putExtras(bundle);
				mContext.startActivityForResult(intent, 30);
			}else if (mType == 130)
			{
					// The position comes from the button's tag, which only state 8 sets in
					// getView.
					int i=  (Integer) v.getTag();
					refoundDialog(i);
			}
		}
	} 
	/**
	 * Shows the merchant contact dialog for row i, making the phone number at the end of the text
	 * a tappable tel: link.
	 */
	public void magazineDialog(int i) {
		View magazineview = LayoutInflater.from(mContext).
				inflate(R.layout.magezie_dialog_time_out, null);
		magazine_dialog = new LoaginDialog(mContext, R.style.lookmode);
		magazine_dialog.showDialog(magazineview, 0, 0);
		TextView textView1 = (TextView) magazineview.findViewById(R.id.textView1);
		TextView textView2 = (TextView) magazineview.findViewById(R.id.textView_gone);
		textView2.setVisibility(View.VISIBLE);
		String wrds = "联系人 : ";
		String phone = mItems.get(i).mobile;
		String content="";
		// When type is 2, only the phone line is shown; otherwise the contact, address, title and
		// phone are listed. The phone comes last in both cases, which is what lets the span be
		// placed from the end of the text.
		if(type==2){
			content = "手机 : "+phone;
		}else {
			 content = wrds+mItems.get(i).contectPer + "\n" + "地址 : "+mItems.get(i).add + "\n" + "名称 : "+mItems.get(i).title
					+"\n" + "手机 : "+phone
			;
		}
		SpannableStringBuilder ssb = new SpannableStringBuilder(content);
		// The span covers the last phone.length() characters. For example, with an 11-digit phone
		// and type 2, the content "手机 : " plus the phone is 16 characters long, so the span runs
		// from 5 to 16.
		ssb.setSpan(new URLSpan("tel:" + phone), content.length()
				- phone.length(), content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		textView1.setText(ssb);
		textView1.setMovementMethod(LinkMovementMethod.getInstance());
		Button yes = (Button) magazineview.findViewById(R.id.noOut);
		textView2.setMovementMethod(LinkMovementMethod.getInstance());
		yes.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				magazine_dialog.dismiss();
			}
		});
	}
	LoaginDialog refoundDialog;
	/**
	 * Reuses the merchant dialog layout, but replaces the heading with a refusal-reason label and
	 * shows the row's refund_reasons text.
	 */
	public void refoundDialog(int i) {
		View magazineview = LayoutInflater.from(mContext).inflate(R.layout.magezie_dialog_time_out, null);
		// Kept in a field so the close button's listener can dismiss the dialog; each call
		// replaces the previous reference.
		refoundDialog  = new LoaginDialog(mContext, R.style.lookmode);
		refoundDialog.showDialog(magazineview, 0, 0);
		TextView textView1 = (TextView) magazineview.findViewById(R.id.textView1);
		TextView textView2 = (TextView) magazineview.findViewById(R.id.textView_gone);
		textView2.setVisibility(View.VISIBLE);
		((TextView) magazineview.findViewById(R.id.textView)).setText("拒退理由");
		String content = mItems.get(i).refund_reasons;
		textView1.setText(content);
		textView1.setMovementMethod(LinkMovementMethod.getInstance());
		Button yes = (Button) magazineview.findViewById(R.id.noOut);
		textView2.setMovementMethod(LinkMovementMethod.getInstance());
		yes.setOnClickListener(new OnClickListener()
		{
 
			public void onClick(View v)
			{
				refoundDialog.dismiss();
			}
		});
	}

	OnClickListener titleClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reads the row position that getView stored in the title view's tag.
			int i = (Integer) v.getTag();

			magazineDialog(i);
		}
	};
	public MyDiaolg getShareDialog()
	{
		return shareDialog;
	}

	/**
	 * Replaces the dialog that share taps open; rows already bound use the new one, because their
	 * listeners read this field when clicked.
	 */
	public void setShareDialog(MyDiaolg shareDialog)
	{
		this.shareDialog = shareDialog;
	}
}
