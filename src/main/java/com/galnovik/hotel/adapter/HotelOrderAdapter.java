/*
 * Binds a list of hotel orders to rows of an order-history list and routes each row's buttons to
 * dialogs, screens or a delete request. getView fills each row from a HotelOrderBean. From the
 * order state it picks the action button's label, visibility and integer tag, and it binds one
 * OnClickViewListener per row that reads that tag back on click. Long-pressing a row opens a
 * confirm dialog whose confirm button calls deleteOrder, which sends one request at a time and
 * removes the order when the request succeeds. Share clicks store the row's share fields in
 * adapter fields, which are read back through the getters. Navigation casts the context to
 * HotelOrderListActivity, so the adapter must be created with that activity.
 */
package com.galnovik.hotel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovik.bookcitypage.LoaginDialog;
import com.galnovik.hotel.BookHotelActivity;
import com.galnovik.hotel.HotelOrderListActivity;
import com.galnovik.hotel.OrderDetailsActivity;
import com.galnovik.hotel.PayOrderActivity;
import com.galnovik.hotel.bean.HotelOrderBean;
import com.galnovik.http.util.ShowToast;
import com.galnovik.http.util.VerificationUtil;
import com.galnovik.login_register.AccountManager;
import com.galnovik.network.NetSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.personal.center.OrderRemarkActivity;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.travel.details.MyDiaolg;
import com.galnovik.travel.ticket.parsejson.SubTicketParserItems;
import com.galnovik.travel.ticket.scence.DeleteOrdertScene;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class HotelOrderAdapter extends BaseAdapter {
    private Context context;

    private ArrayList<HotelOrderBean> list;
    private FinalBitmap finalBitmap;
    /**
     * Display labels indexed by order state, 0 through 8. getView shows ORDER_STATE[state] only
     * when the state is below the array length, so state 8 shows the last entry and a state of 9
     * or more shows an empty label.
     */
    private static final String[] ORDER_STATE = { "待确认", "待付款", "已付款，待入住", "已入住，待评价",
            "已评价", "退款中", "退款完成", "订单已取消", "退款拒绝" };
    /**
     * Holds the confirm dialog from the most recent long press, so that dialog's own button
     * listener can dismiss it when clicked.
     */
    private LoaginDialog dialog;
    /**
     * Non-null while a delete request is in flight; deleteOrder checks it to allow only one
     * request at a time.
     */
    private DeleteOrdertScene deleteScene;
    private LoaginDialog magazine_dialog;
    private RelativeLayout my_order_item_click_view;
    /**
     * Share chooser built in the constructor around the caller's Handler; the share fields below
     * are filled when a row's share button is pressed.
     */
    private MyDiaolg shareDialog;
    private String shareTitle;
    private String shareUrl;
    private String shareImg;
    private String fxcontent;

    /**
     * The handler is used only to build the share dialog. A null list becomes a new empty list, so
     * getCount and getItem never see null. A non-null list is stored by reference, so the caller
     * and the adapter work on the same list.
     */
    public HotelOrderAdapter(Context context, ArrayList<HotelOrderBean> list,
            Handler handler) {
        this.context = context;
        if (list == null) {
            this.list = new ArrayList<HotelOrderBean>();
        } else {
            this.list = list;
        }
        // The same drawable is shown while an image loads and when loading fails.
        finalBitmap = FinalBitmap.create(context);
        finalBitmap.configLoadfailImage(R.drawable.detailfailimg);
        finalBitmap.configLoadingImage(R.drawable.detailfailimg);
        shareDialog = new MyDiaolg(context, handler);
    }

    /**
     * Appends all items in order and refreshes the list once. A null or empty argument leaves the
     * list alone and shows a toast instead of notifying.
     */
    public void addItems(ArrayList<HotelOrderBean> newItems) {
        if (newItems != null && newItems.size() > 0) {
            for (HotelOrderBean item : newItems) {
                list.add(item);
            }
            notifyDataSetChanged();
        } else
            ShowToast.showToast(context, "添加数据为空");
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The id is just the row position, so ids change whenever orders are removed or the list is
     * cleared.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HotelOrderBean bean = (HotelOrderBean) getItem(position);
        // Recycled rows skip inflation, so every view below is looked up again and every listener
        // and label is reset on each bind. Inflating with a null parent ignores the layout's root
        // layout params.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.my_order_item, null);
        }
        Button btn_order_detail = ViewHolder.get(convertView,
                R.id.my_order_item_detail);
        Button btn_hotel_name = ViewHolder.get(convertView,
                R.id.my_order_item_title);
        ImageView img_room = ViewHolder.get(convertView,
                R.id.my_order_item_image);
        TextView tv_room_name = ViewHolder.get(convertView,
                R.id.my_order_item_hotline);
        TextView tv_price = ViewHolder.get(convertView,
                R.id.my_order_item_price);
        TextView tv_order_state = ViewHolder.get(convertView,
                R.id.my_order_item_state);
        Button btn_order_option = ViewHolder.get(convertView,
                R.id.my_order_item_stay_type);
        Button btn_order_share = ViewHolder.get(convertView,
                R.id.my_order_item_share);
        RelativeLayout my_order_item_click_view = ViewHolder.get(convertView,
                R.id.my_order_item_click_view);

        // A long press asks for confirmation before deleting. Returning true consumes the press,
        // so the row's ordinary click listener does not also fire.
        my_order_item_click_view
                .setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {

                        ViewHolder tag = (ViewHolder) v.getTag();
                        dialog = ConfirmDialog("删除此订单吗？",
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // ConfirmDialog tags the cancel button with 0 and the
                                        // confirm button with 1, so the tag tells which one was
                                        // pressed. Only 1 goes on to delete the order at this
                                        // row's position.
                                        if (((Integer) (v.getTag())) == 0) {
                                            dialog.dismiss();
                                        } else if (1 == ((Integer) (v.getTag()))) {
                                            dialog.dismiss();
                                            deleteOrder(position);
                                        }
                                    }
                                });
                        return true;
                    }
                });

        // One listener serves all five views. It tells them apart by view id and keeps this row's
        // position.
        OnClickViewListener listener = new OnClickViewListener(position);
        btn_order_detail.setOnClickListener(listener);
        btn_order_share.setOnClickListener(listener);
        btn_order_option.setOnClickListener(listener);
        btn_hotel_name.setOnClickListener(listener);
        my_order_item_click_view.setOnClickListener(listener);
        finalBitmap.display(img_room, bean.getImage());
        // The hotel-name button always shows a fixed merchant-info label, and the order title goes
        // in the room-name text.
        VerificationUtil.setViewValue(btn_hotel_name, "商家信息");
        VerificationUtil.setViewValue(tv_room_name, bean.getTitle());
        // An empty sum shows a placeholder instead of a price. Otherwise a currency sign and a
        // space go before the sum, so "350" becomes "￥ 350".
        VerificationUtil.setViewValue(tv_price, TextUtils.isEmpty(bean.getSum())
                ? "无"
                : "￥ " + bean.getSum());
        if (ORDER_STATE.length > bean.getState()) {
            VerificationUtil.setViewValue(tv_order_state,
                    ORDER_STATE[bean.getState()]);
        } else {
            tv_order_state.setText("");
        }

        // 0待确认 1待付款 2已付款，待入住 3已入住 待评价 4已评价 8 拒退理由

        switch (bean.getState()) {
            // The option button's tag tells OnClickViewListener which action to take: 1 pays, 3
            // opens a review, 5 opens order details and 8 shows refusal reasons. State 4 reuses
            // tag 3, so a reviewed order still opens the review screen. States 0, 2, 6, 7 and any
            // other value hide the button.
            case 1:
                btn_order_option.setText("待付款");
                btn_order_option.setVisibility(View.VISIBLE);
                btn_order_option.setTag(1);
                break;
            case 2:
                btn_order_option.setVisibility(View.INVISIBLE);
                break;
            case 3:
                btn_order_option.setText("待评价");
                btn_order_option.setVisibility(View.VISIBLE);
                btn_order_option.setTag(3);
                break;
            case 4:
                btn_order_option.setText("已评价");
                btn_order_option.setVisibility(View.VISIBLE);
                btn_order_option.setTag(3);
                break;
            case 5:
                btn_order_option.setText("待退款");
                btn_order_option.setVisibility(View.VISIBLE);
                btn_order_option.setTag(5);
                break;
            case 8:
                btn_order_option.setText("拒退理由");
                btn_order_option.setVisibility(View.VISIBLE);
                btn_order_option.setTag(8);
                break;
            default:
                btn_order_option.setText("");
                btn_order_option.setVisibility(View.INVISIBLE);
                break;
        }

        return convertView;
    }

    /**
     * Shows the dialog at once and returns it so the caller can dismiss it later. Both buttons
     * share the caller's listener and differ only by tag, 0 for cancel and 1 for confirm. A null
     * or empty msg falls back to a default prompt.
     */
    public LoaginDialog ConfirmDialog(String msg,
            android.view.View.OnClickListener onClickListener) {
        View deleteview = LayoutInflater.from(context).inflate(
                R.layout.out_dialog_prompt_view, null);
        LoaginDialog outDialog = new LoaginDialog(context, R.style.lookmode);
        outDialog.showDialog(deleteview, 0, 0);
        TextView textView1 = (TextView) deleteview.findViewById(R.id.textView1);
        if (TextUtils.isEmpty(msg))
            textView1.setText("确定进行此项操作吗？");
        else
            textView1.setText(msg);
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

    /**
     * Only one delete request runs at a time. While deleteScene is non-null, further calls are
     * ignored until the callback clears it. The order is captured when the request starts and is
     * removed by reference when the reply arrives.
     */
    public void deleteOrder(final int position) {
        if (deleteScene == null) {
            final HotelOrderBean target = list.get(position);
            deleteScene = new DeleteOrdertScene();

            // The request is sent with the order's id and with the account's user id and token. On
            // success the toast shows the info text from the parsed reply. On failure it shows the
            // info passed to OnFailed, and the list is left unchanged.
            deleteScene.doScene(new OnSceneCallBack() {

                @Override
                public void OnSuccess(Object data, NetSceneBase netScene) {
                    SubTicketParserItems parser = (SubTicketParserItems) data;
                    Toast.makeText(context, parser.info, Toast.LENGTH_SHORT)
                            .show();
                    // This removes the item captured when the delete started, if it is still in
                    // the list.
                    list.remove(target);
                    // Refreshes after the removal so getView is not asked for a position past the
                    // new end of the list.
                    notifyDataSetChanged();
                    deleteScene = null;
                }

                @Override
                public void OnFailed(int status, String info,
                        NetSceneBase netScene) {
                    Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
                    deleteScene = null;
                }
            }, list.get(position).getOrder_id(), AccountManager.getinstance()
                    .getUserId(), AccountManager.getinstance().getTockus());
        }
    }

    /**
     * Shows the merchant's contact name, address and agency name, with the phone number as a
     * tappable tel: link in a second text view. The agency line is left blank when the agency name
     * is empty.
     */
    public void magazineDialog(int position) {
        HotelOrderBean bean = (HotelOrderBean) getItem(position);
        View magazineview = LayoutInflater.from(context).inflate(
                R.layout.magezie_dialog_time_out, null);
        magazine_dialog = new LoaginDialog(context, R.style.lookmode);
        magazine_dialog.showDialog(magazineview, 0, 0);
        TextView textView1 = (TextView) magazineview
                .findViewById(R.id.textView1);

        TextView textView2 = (TextView) magazineview
                .findViewById(R.id.textView_gone);
        textView2.setVisibility(View.VISIBLE);
        // Name and address are appended as returned, so a null value shows as the text null.
        String content = "联系人 : " + bean.getName() + "\n" + "地址 : "
                + bean.getAddress() + "\n" + "名称 : "
                + (TextUtils.isEmpty(bean.getAgency()) ? "" : bean.getAgency());

        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        textView1.setText(ssb);
        textView1.setMovementMethod(LinkMovementMethod.getInstance());

        Button yes = (Button) magazineview.findViewById(R.id.noOut);

        String s = "  电话 : " + bean.getMphone();
        SpannableStringBuilder builder = new SpannableStringBuilder(s);
        // The span covers only the number at the end of the string. With a 5-character phone
        // number the string is 12 characters long after a 7-character prefix, so the span runs
        // from 7 to 12. LinkMovementMethod below makes the span clickable, and a click hands the
        // tel: URI to the system.
        builder.setSpan(new URLSpan("tel:" + bean.getMphone()),
                s.length() - bean.getMphone().length(), s.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView2.setText(builder);
        textView2.setMovementMethod(LinkMovementMethod.getInstance());

        // The dialog's single button is looked up by the id noOut and only closes the dialog.
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                magazine_dialog.dismiss();
            }
        });
    }

    /**
     * 拒退理由
     */
    LoaginDialog refoundDialog;

    /**
     * Reuses the contact dialog's layout under a new heading to show the order's refund-refusal
     * reasons as plain text.
     */
    public void refoundDialog(int position) {
        HotelOrderBean bean = (HotelOrderBean) getItem(position);
        View magazineview = LayoutInflater.from(context).inflate(
                R.layout.magezie_dialog_time_out, null);
        // The field keeps the dialog so the close button's listener can dismiss it.
        refoundDialog = new LoaginDialog(context, R.style.lookmode);
        refoundDialog.showDialog(magazineview, 0, 0);
        TextView textView1 = (TextView) magazineview
                .findViewById(R.id.textView1);

        TextView textView2 = (TextView) magazineview
                .findViewById(R.id.textView_gone);
        textView2.setVisibility(View.VISIBLE);
        TextView textView = (TextView) magazineview
                .findViewById(R.id.textView);

        textView.setText("拒退理由");

        String content = bean.getRefund_reasons();

        textView1.setText(content);

        textView1.setMovementMethod(LinkMovementMethod.getInstance());

        Button yes = (Button) magazineview.findViewById(R.id.noOut);

        textView2.setMovementMethod(LinkMovementMethod.getInstance());

        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refoundDialog.dismiss();
            }
        });
    }

    class OnClickViewListener implements View.OnClickListener {

        /**
         * The position is fixed when getView binds the row, and the bean is fetched again on each
         * click, so a click acts on whatever order is at that index at that moment.
         */
        int mPosition = 0;

        OnClickViewListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            HotelOrderBean bean = (HotelOrderBean) getItem(mPosition);
            switch (v.getId()) {
                case R.id.my_order_item_title:
                    magazineDialog(mPosition);
                    break;
                case R.id.my_order_item_detail:
                    // An isclick of 0 blocks opening. Any other value opens the details screen
                    // with the order id under the key order_id_key.
                    if (bean.getIsclick() == 0) {
                        ShowToast.showToast(context, "该酒店房型已下架！");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("order_id_key",
                                bean.getOrder_id());
                        ((HotelOrderListActivity) context).skipPage(
                                OrderDetailsActivity.class, bundle, 3, 90);
                    }
                    break;
                case R.id.my_order_item_stay_type:
                    // Each branch passes its own extras. The payment screen gets order_id, the
                    // review screen gets news_id, order_id and type "3", and the details branch
                    // uses order_id_key just like the detail button.
                    int tag = (Integer) v.getTag();
                    if (tag == 1) {
                        Bundle bundle_1 = new Bundle();
                        bundle_1.putString("order_id", bean.getOrder_id());
                        ((HotelOrderListActivity) context).skipPage(
                                PayOrderActivity.class, bundle_1, 3, 91);
                    } else if (tag == 3) {
                        Bundle bundle_3 = new Bundle();
                        bundle_3.putString("news_id", bean.getNews_id());
                        bundle_3.putString("order_id", bean.getOrder_id());
                        bundle_3.putString("type", "3");
                        ((HotelOrderListActivity) context).skipPage(
                                OrderRemarkActivity.class, bundle_3, 3);
                    } else if (tag == 5) {
                        Bundle bundle_5 = new Bundle();
                        bundle_5.putString("order_id_key",
                                bean.getOrder_id());
                        ((HotelOrderListActivity) context).skipPage(
                                OrderDetailsActivity.class, bundle_5, 3, 90);
                    } else if (tag == 8) {
                        refoundDialog(mPosition);
                    }
                    break;
                case R.id.my_order_item_click_view:
                    // Uses the same isclick check as the detail button. Otherwise the row opens
                    // the hotel booking screen with the order's news_id passed as hotelId.
                    if (bean.getIsclick() == 0) {
                        ShowToast.showToast(context, "该酒店房型已下架！");
                    } else {
                        Intent intent = new Intent(context,
                                BookHotelActivity.class);
                        intent.putExtra("hotelId", bean.getNews_id());
                        context.startActivity(intent);
                    }
                    break;
                case R.id.my_order_item_share:
                    // The dialog is shown first and the share fields are filled later in the same
                    // click. Code that reads them through the getters gets this row's agency name
                    // as the title, along with its share URL, share text and image.
                    shareDialog.shereDialog(0);
                    shareTitle = ((HotelOrderBean) getItem(mPosition))
                            .getAgency();
                    shareUrl = ((HotelOrderBean) getItem(mPosition))
                            .getShare_url();
                    fxcontent = ((HotelOrderBean) getItem(mPosition))
                            .getFxcontent();
                    shareImg = ((HotelOrderBean) getItem(mPosition)).getImage();
                    break;
            }
        }
    }

    public String getShareTitle() {
        // Null becomes an empty string here and in getShareUrl. getFxcontent and getShareImg
        // return null unless a share click or a setter has set them.
        return (shareTitle == null) ? "" : shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareUrl() {
        return (shareUrl == null) ? "" : shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public MyDiaolg getShareDialog() {
        return shareDialog;
    }

    public void setShareDialog(MyDiaolg shareDialog) {
        this.shareDialog = shareDialog;
    }

    public String getFxcontent() {
        return fxcontent;
    }

    public void setFxcontent(String fxcontent) {
        this.fxcontent = fxcontent;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    /**
     * Empties the list in place, then refreshes. The list may be the one passed to the
     * constructor, so the caller's list is emptied too.
     */
    public void clear() {
        if (list != null || list.size() > 0) {
            list.clear();
        }
        notifyDataSetChanged();
    }
}
