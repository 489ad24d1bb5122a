/*
 * Binds a list of order records to recycled list rows, showing each order's image, hotline, price
 * and a state label. Each row also gets buttons for share, order detail, and payment or review.
 * The order's state code picks the label and whether the extra action button appears, and the
 * wording for paid states comes from the app-wide info_type. Long-pressing a row asks for
 * confirmation and then sends a delete request, which removes the item once the server answers.
 * Tapping the title opens a contact dialog whose text depends on the value given to setType. Each
 * row keeps its views and current item in a ViewHolder that is reused through the view's tag.
 */
package com.galnovik.personal.center;

import android.content.Intent;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.baseactivity.BtAPP;
import com.galnovik.bookcitypage.LoaginDialog;
import com.galnovik.login_register.AccountManager;
import com.galnovik.network.NetSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.personal.center.model.GetOrderListItem;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.travel.book.BookViewHolder;
import com.galnovik.travel.details.DetailsContentView;
import com.galnovik.travel.details.MyDiaolg;
import com.galnovik.travel.ticket.parsejson.SubTicketParserItems;
import com.galnovik.travel.ticket.scence.DeleteOrdertScene;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * @Description:我的订单适配器
 * @类名:MyOrderAdapter.java
 */
public class MyOrderAdapter extends BaseAdapter {
	private BaseActivity mContext;
	/**
	 * Backing list of rows. The constructor keeps the caller's list by reference, so adds, clears
	 * and deletes here change that same list object.
	 */
	private ArrayList<GetOrderListItem> mItems;
	// 出游、取票、入住
	private String[] strs4OrderState = { "出游", "取票", "入住" };
	/**
	 * Share dialog built once per adapter with the handler given to the constructor. Each share
	 * button click reopens it after filling the four public share fields below.
	 */
	public MyDiaolg shareDialog;
	public String shareTitle = "";
	public String shareUrl = "";
	public String fxcontent = "";
	public String shareImg = "";
	private LoaginDialog dialog;// 删除对话框
	/**
	 * Used in the contact dialog only when setType was given 2. It replaces the per-order phone
	 * numbers there.
	 */
	private final String phoneNum = "010-55501234";// 客服
	private final String mobileNum = "13800000000";
	LoaginDialog magazine_dialog;
	DisplayImageOptions options;
	private DeleteOrdertScene deleteScene;
	private Handler shareHandler;
	private Intent intent;

	public MyOrderAdapter(BaseActivity context,
			ArrayList<GetOrderListItem> items, Handler handler) {
		super();
		options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().showImageOnLoading(R.drawable.detailfailimg)
				.showImageOnFail(R.drawable.detailfailimg).build();
		mContext = context;
		shareHandler = handler;
		// A null list is replaced by an empty one, so getView and the listeners can index mItems
		// without null checks.
		if (items == null) {
			mItems = new ArrayList<GetOrderListItem>();
		} else {
			mItems = items;
		}
		shareDialog = new MyDiaolg(context, handler);
	}

	/**
	 * 动态添加数据项
	 * 
	 * */
	public void addItems(ArrayList<GetOrderListItem> items) {
		// Null or empty input only shows a toast. The list is left as is and no refresh is
		// triggered.
		if (null != items && items.size() > 0) {
			for (GetOrderListItem item : items) {
				mItems.add(item);
			}
			notifyDataSetChanged();
		} else {
			mContext.showShortToast("添加数据为空！");
		}
	}

	public void clear() {
		if (null != mItems && mItems.size() > 0) {
			mItems.clear();
		}
		// The refresh runs even when the list was already empty, so the view is always brought in
		// line with the list.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return null != mItems && mItems.size() > 0 ? mItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The app-wide info_type is one-based, while strs4OrderState is zero-based. A value of 0
		// or below is clamped to index 0, so info_type 3 gives index 2.
		int type = BtAPP.getInstance().info_type - 1;
		if (type < 0) {
			type = 0;
		}
		ViewHolder v = null;
		// A new row is inflated only when no recycled view is offered. Otherwise the holder stored
		// in the view's tag is reused, so every listener and text below is reset on each bind.
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(
					R.layout.my_order_item, null);
			v = new ViewHolder();
			v.title = BookViewHolder.get(convertView,
					R.id.my_order_item_title);
			v.image = BookViewHolder.get(convertView,
					R.id.my_order_item_image);
			v.hotLine = BookViewHolder.get(convertView,
					R.id.my_order_item_hotline);
			v.price = BookViewHolder.get(convertView,
					R.id.my_order_item_price);
			v.orderState = BookViewHolder.get(convertView,
					R.id.my_order_item_state);
			v.detailBtn = BookViewHolder.get(convertView,
					R.id.my_order_item_detail);
			v.shareBtn = BookViewHolder.get(convertView,
					R.id.my_order_item_share);
			v.stayTypeBtn = BookViewHolder.get(convertView,
					R.id.my_order_item_stay_type);
			v.viewClick = BookViewHolder.get(convertView,
					R.id.my_order_item_click_view);
			convertView.setTag(v);
		} else {
			v = (ViewHolder) convertView.getTag();
		}

		// 为长按和点击事件添加 Tag
		v.viewClick.setTag(v);
		v.data = mItems.get(position);
		
		// 设置分享事件
		v.shareBtn.setOnClickListener(new ShareOnClickListener(position));
		
		// 设置详情
		v.detailBtn.setOnClickListener(null);
		if (null != v.data) {
			v.detailBtn.setVisibility(View.VISIBLE);
			v.detailBtn.setOnClickListener(new DetailOnClickListener(
					v.data.orderId, v.data.state));
			// This shortens the stored item's own title to its first 8 characters plus "...", and
			// v.data is the same object. A 10-character title becomes 11 characters, and the
			// detail page and the contact dialog then see the shortened text.
			if (mItems.get(position).title.length() > 8) {
				mItems.get(position).title = v.data.title.substring(0, 8)
						+ "...";
			}
			// The title view always shows the fixed merchant-info label. Its tag holds the row
			// position, which titleClickListener reads to know which order's contacts to show.
			v.title.setText("商家信息");
			v.title.setTag(position);
			v.title.setOnClickListener(titleClickListener);
			ImageLoader.getInstance().displayImage(v.data.image, v.image,
					options);
			v.hotLine.setText(v.data.hotLine);
			v.price.setText("￥" + v.data.sum);
			// State codes run from 0 to 5. Only 1 (awaiting payment), 4 (awaiting review) and 5
			// (reviewed) show the action button. Their codes 10, 60 and 70 tell
			// StayTypeOnClickListener which screen to open.
			switch (v.data.state) {
			case 0:
				v.orderState.setText("待确认");
				v.stayTypeBtn.setVisibility(View.INVISIBLE);
				break;
			case 1:
				v.orderState.setText("待付款");
				// 显示待付款
				v.stayTypeBtn.setText("待付款");
				v.stayTypeBtn.setVisibility(View.VISIBLE);
				v.stayTypeBtn.setOnClickListener(new StayTypeOnClickListener(
						position, 10));
				break;
			case 2:
				v.orderState.setText("已付款，待" + strs4OrderState[type]);
				v.stayTypeBtn.setVisibility(View.INVISIBLE);
				break;
			case 3:
				v.orderState.setText("交易成功，已" + strs4OrderState[type]);
				v.stayTypeBtn.setVisibility(View.INVISIBLE);
				break;
			case 4:
				v.orderState.setText("交易成功，已结束");
				// 显示待评价
				v.stayTypeBtn.setText("待评价");
				v.stayTypeBtn.setVisibility(View.VISIBLE);
				v.stayTypeBtn.setOnClickListener(new StayTypeOnClickListener(
						position, 60));
				break;
			case 5:
				v.orderState.setText("交易成功，已结束");
				// 显示已评价
				v.stayTypeBtn.setText("已评价");
				v.stayTypeBtn.setVisibility(View.VISIBLE);
				v.stayTypeBtn.setOnClickListener(new StayTypeOnClickListener(
						position, 70));
				break;
			// An unknown state clears the label and the button's listener but leaves the button's
			// visibility as the recycled row had it.
			default:
				v.orderState.setText(null);
				v.stayTypeBtn.setOnClickListener(null);
				break;
			}
		}
		// 点击事件
		v.viewClick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clicked) {
				ViewHolder tag = (ViewHolder) clicked.getTag();
				if (null != tag) {
					// An isClick of 0 marks a product that is no longer listed. The user then gets
					// a toast instead of the detail screen.
					if (tag.data.isClick == 0) {
						Toast.makeText(mContext, "该产品已下架，无法查看产品详情！",
								Toast.LENGTH_SHORT).show();
					} else {
						mContext.startActivity(new Intent(mContext,
								DetailsContentView.class).putExtra(
								"newsId", tag.data.newsId)
								.putExtra(
										"newsBarTitle",
										tag.data.title));
					}
				}
			}
		});
		// 长按事件
		v.viewClick.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				ViewHolder tag = (ViewHolder) v.getTag();
				// The dialog is kept in the field so the button handler can dismiss it. The
				// buttons are told apart by the tags ConfirmDialog sets: 0 cancels, and 1 confirms
				// and deletes the position captured when this row was bound.
				dialog = ConfirmDialog("删除此订单吗？", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (0 == (Integer) v.getTag()) {
							dialog.dismiss();
						} else if (1 == (Integer) v.getTag()) {
							dialog.dismiss();
							deleteOrder(position);
						}
					}
				});
				// Returning true consumes the long press, so a plain click is not also delivered.
				return true;
			}
		});

		return convertView;
	}

	/**
	 * Builds and shows a two-button prompt. An empty or null message falls back to a generic
	 * confirmation text. Cancel is tagged 0 and confirm is tagged 1, and both buttons share the
	 * one listener, which must branch on those tags.
	 */
	public LoaginDialog ConfirmDialog(String msg,
			android.view.View.OnClickListener onClickListener) {
		View deleteview = LayoutInflater.from(mContext).inflate(
				R.layout.out_dialog_prompt_view, null);
		LoaginDialog outDialog = new LoaginDialog(mContext, R.style.lookmode);
		outDialog.showDialog(deleteview, 0, 0);
		TextView textView1 = (TextView) deleteview.findViewById(R.id.textView1);
		if (TextUtils.isEmpty(msg)) {
			textView1.setText("确定进行此项操作吗？");
		} else {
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

	class ViewHolder {
		GetOrderListItem data;
		TextView orderState;
		ImageView image;
		TextView title;
		TextView hotLine;
		TextView price;
		Button detailBtn;
		Button shareBtn;
		Button stayTypeBtn;
		View viewClick;
	}

	/**
	 * Holds the row position from bind time and copies that item's share title, URL, text and
	 * image into the adapter's public fields when clicked.
	 */
	class ShareOnClickListener implements android.view.View.OnClickListener {
		private int mPosition;

		public ShareOnClickListener(int position) {
			this.mPosition = position;
		}

		@Override
		public void onClick(View v) {
			shareDialog.shereDialog(0);
			shareTitle = mItems.get(mPosition).hotLine;
			shareUrl = mItems.get(mPosition).shareUrl;
			fxcontent = mItems.get(mPosition).fxcontent;
			shareImg = mItems.get(mPosition).image;
		}

	}

	class DetailOnClickListener implements android.view.View.OnClickListener {
		private String orderId;
		private int orderState;

		public DetailOnClickListener(String orderId, int orderState) {
			this.orderId = orderId;
			this.orderState = orderState;
		}

		@Override
		public void onClick(View v) {
			// Request code 30 is used so the hosting activity can tell this result apart from the
			// review screen, which uses 60.
			mContext.startActivityForResult(new Intent(mContext,
					MyOrderDetailActivity.class).putExtra(
					"_key_order_id", this.orderId)
					.putExtra("_key_order_state",
							this.orderState), 30);
		}
	}

	class StayTypeOnClickListener implements View.OnClickListener {
		private int mPosition;
		private int mType;

		public StayTypeOnClickListener(int position, int type) {
			mPosition = position;
			mType = type;
		}

		@Override
		public void onClick(View clicked) {
			// Type 10 opens the payment page with the order's pay URL. Types 60 and 70 both open
			// the review screen for result with request code 60. Any other type does nothing.
			if (10 == mType) {
				// 待付款
				intent = new Intent(mContext, MyBankCardActivity.class);
				intent.putExtra("pay_url", mItems.get(mPosition).payUrl);
				mContext.startActivity(intent);
			} else if (60 == mType || 70 == mType) {
				intent = new Intent(mContext, OrderRemarkActivity.class);
				intent.putExtra("news_id", mItems.get(mPosition).newsId).putExtra(
						"order_id", mItems.get(mPosition).orderId);
				mContext.startActivityForResult(intent, 60);
			} 
		}
	}

	public void deleteOrder(final int position) {
		// A non-null deleteScene means a request is still pending. Further delete requests are
		// then ignored until one of the callbacks sets the field back to null.
		if (deleteScene == null) {
			final GetOrderListItem item = mItems.get(position);
			deleteScene = new DeleteOrdertScene();
			deleteScene.doScene(new OnSceneCallBack() {
				@Override
				public void OnSuccess(Object result, NetSceneBase scene) {
					SubTicketParserItems deleteTicket = (SubTicketParserItems) result;
					Toast.makeText(mContext, deleteTicket.info,
							Toast.LENGTH_SHORT).show();

					// The item was taken when the request was sent. If the list changed before
					// the server answers, only that item is removed, and only if still present.
					mItems.remove(item);
					notifyDataSetChanged();
					// Clearing the field here and in OnFailed allows the next delete request.
					deleteScene = null;
				}

				@Override
				public void OnFailed(int errType, String action,
						NetSceneBase scene) {
					Toast.makeText(mContext, action, Toast.LENGTH_SHORT).show();
					deleteScene = null;
				}

			}, mItems.get(position).orderId, AccountManager.getinstance()
					.getUserId(), AccountManager.getinstance().getTockus());
		}
	}

	/**
	 * 标题点击事件
	 * 
	 * */
	View.OnClickListener titleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the row position set in getView.
			int i = (Integer) v.getTag();
			magazineDialog(i);
		}
	};

	/**
	 * 通话对话框
	 * 
	 * */
	public void magazineDialog(int i) {
		View magazineview = LayoutInflater.from(mContext).inflate(
				R.layout.magezie_dialog_time_out, null);
		magazine_dialog = new LoaginDialog(mContext, R.style.lookmode);
		magazine_dialog.showDialog(magazineview, 0, 0);
		TextView textView1 = (TextView) magazineview
				.findViewById(R.id.textView1);
		TextView textView2 = (TextView) magazineview
				.findViewById(R.id.textView_gone);
		textView2.setVisibility(View.VISIBLE);
		String phone = mItems.get(i).mobile;
		String phone_sec = mItems.get(i).phone;
		String content = "";
		// With type 2 the first line shows only the fixed mobile number. Otherwise it lists
		// contact, address, name and mobile, in that order, so that the mobile number ends the
		// text for the link span below.
		if (2 == type) {
			content = "手机 : " + mobileNum;
		} else {
			StringBuffer sb = new StringBuffer();
			sb.append("联系人 : ").append(mItems.get(i).contact).append("\n地址 : ")
					.append(mItems.get(i).add).append("\n名称 : ")
					.append(mItems.get(i).title).append("\n手机 : ").append(phone);
			content = sb.toString();
		}
		SpannableStringBuilder ssb = new SpannableStringBuilder(content);
		// The tel: span covers the number that ends content: phone, or mobileNum when type is 2.
		String linkNum = 2 == type ? mobileNum : phone;
		// Span start is the text length minus the number's length. For example, "手机 : " is 5
		// characters and mobileNum is 11, so the link covers characters 5 to 16.
		ssb.setSpan(
				new URLSpan("tel:" + linkNum),
				content.length() - linkNum.length(),
				content.length(),
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		textView1.setText(ssb);
		textView1.setMovementMethod(LinkMovementMethod.getInstance());
		// Despite its local name, this is the noOut button, and its only job is to close the
		// dialog.
		Button yes = (Button) magazineview.findViewById(R.id.noOut);
		String s;
		if (2 == type)
			s = "  电话 : " + phoneNum;
		else {
			s = "  电话 : " + phone_sec;
		}
		SpannableStringBuilder spannableString = new SpannableStringBuilder(
				s);
		// The second line follows the same rule: the number always ends s. With phoneNum, "  电话 :
		// " is 7 characters and the number is 12, so the tel link spans characters 7 to 19.
		if(2 == type)
		spannableString.setSpan(
				new URLSpan("tel:" + phoneNum),
				s.length() - phoneNum.length(),
				s.length(),
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		else {
			spannableString.setSpan(
					new URLSpan("tel:" + phone_sec),
					s.length() - phone_sec.length(),
					s.length(),
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		textView2.setText(spannableString);
		textView2.setMovementMethod(LinkMovementMethod.getInstance());
		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				magazine_dialog.dismiss();
			}
		});
	}

	/**
	 * Read only by magazineDialog, where 2 selects the fixed service numbers. It stays 0 until
	 * setType is called.
	 */
	private int type;
	public void setType(int type) {
		this.type = type;
	}
}
