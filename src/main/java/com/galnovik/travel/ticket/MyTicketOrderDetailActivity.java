/*
 * Shows one ticket order's details and the actions that order's state allows. onCreate reads the
 * order id from the launching Intent, and initView binds the views, shows the loading prompt and
 * starts a MyTicketOrderDetailScene request with this activity as its callback. OnSuccess fills
 * the text views from the parsed MyTicketOrderDetailItem and copies its state and isreturn into
 * fields; initData then sets the button labels and visibility from them. onClick branches on the
 * same order_state to pay, refund, review or cancel. Results from the pay, refund and review pages
 * reload the details and are passed back with setResult.
 */
package com.galnovik.travel.ticket;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.bookcitypage.LoaginDialog;
import com.galnovik.hotel.PayOrderActivity;
import com.galnovik.http.util.ConnectDialog;
import com.galnovik.http.util.ShowToast;
import com.galnovik.http.util.VerificationUtil;
import com.galnovik.login_register.AccountManager;
import com.galnovik.network.NetSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.personal.center.OrderRemarkActivity;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.toolkit.pulldownlistview.LoadingHelper;
import com.galnovik.toolkit.pulldownlistview.LoadingListener;
import com.galnovik.travel.ticket.parsejson.MyTicketOrderDetailItem;
import com.galnovik.travel.ticket.parsejson.SubTicketParserItems;
import com.galnovik.travel.ticket.scence.CancelTicketScene;
import com.galnovik.travel.ticket.scence.MyTicketOrderDetailScene;

/**
 * <p/>
 * 文件描述：我的门票的详情界面
 */
public class MyTicketOrderDetailActivity extends BaseActivity implements LoadingListener, OnSceneCallBack, View.OnClickListener {
    /**
     * 订单id
     */
    private String order_id;
    /**
     * 订单状态
     */
    private int order_state;
    /**
     * 返回按钮
     */
    private Button book_details_back;
    /**
     * Drives the loading, error and empty prompts; its retry action calls back OnRetryClick.
     */
    private LoadingHelper loadingHelper;
    private ScrollView sl_content;
    private LinearLayout ll_progress;
    /**
     * Last parsed detail, null until an OnSuccess brings data; the refund branches of onClick send
     * it as a Serializable extra.
     */
    private MyTicketOrderDetailItem dataItem;
    /**
     * Non-null while a detail request is running; doLoadData does nothing while it is set, and
     * both callbacks reset it.
     */
    private MyTicketOrderDetailScene thirdScene;
    private TextView tv_ticket_name;/**门票名称*/
    private TextView tv_book_date;/**预约日期*/
    private TextView tv_end_date;/**截至时间*/
    private TextView tv_order_number;/**订单编号*/
    private TextView tv_name;/**联系人姓名*/
    private TextView tv_phone;/**联系人电话*/
    private TextView tv_unit_price;/**门票单价*/
    private TextView tv_number_order;/**预定的数量*/
    private TextView tv_favorable;/**门票优惠*/
    private TextView tv_total_price;/**总订单金额*/
    private TextView tv_back_favorable;/**门票返还优惠*/
    private Button btn_cancel_order;
    private Button btn_pay_order;
    /**
     * Held in a field so the confirm listener in onClick can dismiss it.
     */
    private LoaginDialog dialog;
    private TextView tv_number;
    /**状态的key*/
    public static final String ORDER_STATE_KEY = "order_state_key";
    /**启动的时候对应的list里的对应状态*/
    private int listState;
    /**
     * Only set in initData, so it is filled after the first successful load; cancelData sends it
     * with the cancel request.
     */
    private String u_id;
    /**订单id*/
    public static final String ORDER_ID_KEY = "order_id_key";
    private CancelTicketScene canScene;
    /**
     * Cancel result; cancelData treats status 1 as success.
     */
    private SubTicketParserItems parseItem;
    /**
     * Starts at 1 and is overwritten from dataItem.isreturn; in state 2 the refund button shows
     * only when it equals 1.
     */
    private int isReturn = 1;
    /**
     * Passed on to the review page in onClick.
     */
    private String newsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ticketorder_detail);
        // Read before initView because initView ends in doLoadData, which sends order_id.
        order_id = getIntent().getStringExtra(ORDER_ID_KEY);
        newsId = getIntent().getStringExtra("news_id");
        initView();
    }

    private void initView() {
        book_details_back = (Button) findViewById(R.id.book_details_back);/**返回按钮*/
        ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
        sl_content = (ScrollView) findViewById(R.id.sl_content);
        tv_book_date = (TextView) findViewById(R.id.tv_book_date);/**预约日期*/
        tv_ticket_name = (TextView) findViewById(R.id.tv_ticket_name);/**门票名称*/
        tv_end_date = (TextView) findViewById(R.id.tv_start_date);/**开始日期*/
        tv_end_date = (TextView) findViewById(R.id.tv_end_date);/**结束日期*/
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);/**订单编号*/
        tv_name = (TextView) findViewById(R.id.tv_name);/**联系人姓名*/
        tv_phone = (TextView) findViewById(R.id.tv_phone);/**联系人电话*/
        tv_unit_price = (TextView) findViewById(R.id.tv_unit_price);/**单价*/
        tv_number_order = (TextView) findViewById(R.id.tv_number_order);/**数量*/
        tv_favorable = (TextView) findViewById(R.id.tv_favorable);/**门票优惠*/
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);/**总额*/
        tv_back_favorable = (TextView) findViewById(R.id.tv_back_favorable);/**门票返还优惠*/
        btn_cancel_order = (Button) findViewById(R.id.btn_cancel_order);/**取消订单*/
        btn_pay_order = (Button) findViewById(R.id.btn_pay_order);/**付款、申请退款、评价、退款中、退款完成*/
        tv_number = (TextView) findViewById(R.id.tv_number);/**使用数量和份数*/
        // Order matters: initLoad must create loadingHelper before doLoadData, since the request
        // callbacks call loadingHelper.
        initListener();
        initLoad();
        doLoadData();
    }

    private void initListener() {
        book_details_back.setOnClickListener(this);/**返回按钮*/
        btn_cancel_order.setOnClickListener(this);/**取消按钮*/
        btn_pay_order.setOnClickListener(this);/**付款或者评价*/
    }

    /**
     * Runs only from OnSuccess, after order_state and isReturn have been copied from the response.
     * It swaps the progress view for the content, then sets the buttons per state. Example: state
     * 2 with isReturn 1 leaves only the "申请退款" button, tagged 2; state 2 with isReturn 0, state 7
     * and state 8 hide both buttons. A state outside 0 to 8 leaves the buttons as they were.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        u_id = AccountManager.getinstance().getUserId();
        // Bundle.getInt yields 0 when the key is absent.
        listState = bundle.getInt(ORDER_STATE_KEY);
        ll_progress.setVisibility(View.GONE);
        sl_content.setVisibility(View.VISIBLE);
        if (order_state == 0) {//待确认
            btn_pay_order.setText("立刻付款");
            btn_cancel_order.setText("取消订单");
            btn_pay_order.setEnabled(true);
        } else if (order_state == 1) {//待付款
            btn_cancel_order.setText("取消订单");
            btn_pay_order.setText("立刻付款");
            btn_pay_order.setEnabled(true);
            btn_cancel_order.setEnabled(true);
        } else if (order_state == 2) {//已付款
            btn_cancel_order.setVisibility(View.GONE);
            // The refund button needs isReturn from the same response, which is why OnSuccess
            // assigns it before calling this method.
            if (1 == isReturn) {
                btn_pay_order.setVisibility(View.VISIBLE);
                btn_pay_order.setText("申请退款");
                btn_pay_order.setTag(2);
            } else {
                btn_pay_order.setVisibility(View.GONE);
                btn_cancel_order.setVisibility(View.GONE);
            }
        } else if (order_state == 3) {//待评价
            btn_pay_order.setText("待评价");
            btn_cancel_order.setVisibility(View.GONE);
            btn_pay_order.setVisibility(View.VISIBLE);
        } else if (order_state == 4) {//已评价
            btn_pay_order.setText("已评价");
            btn_cancel_order.setVisibility(View.GONE);
        } else if (order_state == 5) {//退款中
            btn_pay_order.setText("退款中");
            btn_cancel_order.setVisibility(View.GONE);
        } else if (order_state == 6) {//退款完成
            btn_pay_order.setText("退款完成");
            btn_cancel_order.setVisibility(View.GONE);
            btn_pay_order.setVisibility(View.VISIBLE);
        } else if (order_state == 7) {
            btn_pay_order.setVisibility(View.GONE);
            btn_cancel_order.setVisibility(View.GONE);
        } else if (order_state == 8) {
            btn_pay_order.setVisibility(View.GONE);
            btn_cancel_order.setVisibility(View.GONE);
        }
    }

    private void initLoad() {
        // The prompt views are looked up from the root view that holds sl_content.
        loadingHelper = new LoadingHelper(this, sl_content.getRootView().findViewById(R.id.loading_prompt_linear), sl_content.getRootView().findViewById(R.id.loading_empty_prompt_linear));
        loadingHelper.ShowLoading();
        loadingHelper.SetListener(this);
    }

    /**
     * Calls made while a request is running are dropped. OnRetryClick and onActivityResult depend
     * on the callbacks having reset thirdScene first.
     */
    private void doLoadData() {
        if (thirdScene == null) {
            thirdScene = new MyTicketOrderDetailScene();
            // The token comes from AccountManager; the result arrives in this activity's OnSuccess
            // or OnFailed.
            thirdScene.doScene(this, order_id, AccountManager.getinstance().getTockus());
        }
    }

    private void cancelData() {
        // One cancel request at a time: canScene is cleared when it fails.
        if (canScene == null) {
            ConnectDialog.showDialog(this);
            canScene = new CancelTicketScene();
            canScene.doScene(new OnSceneCallBack() {
                @Override
                public void OnFailed(int status, String info, NetSceneBase netScene) {
                    ConnectDialog.dialog.dismiss();
                    canScene = null;
                    Toast.makeText(MyTicketOrderDetailActivity.this, info, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void OnSuccess(Object data, NetSceneBase netScene) {
                    ConnectDialog.dialog.dismiss();
                    parseItem = (SubTicketParserItems) data;
                    if (parseItem != null) {
                        if (parseItem.status == 1) {
                            Toast.makeText(MyTicketOrderDetailActivity.this, parseItem.info, Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(MyTicketOrderDetailActivity.this, "订单取消失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }, order_id, u_id, AccountManager.getinstance().getTockus());
        }
    }

    /**
     * 按钮监听事件
     */
    @Override
    public void onClick(View v) {
        // A fresh bundle per click; the branches that start an activity themselves make another
        // one.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.book_details_back:/**返回按钮*/
                finish();
                break;
            case R.id.btn_cancel_order://取消订单

                // The shared listener tells the two dialog buttons apart by the tags ConfirmDialog
                // sets: 0 closes the dialog, 1 closes it and sends the cancel request.
                dialog = ConfirmDialog("确定取消订单吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ((int) v.getTag() == 0) {
                            dialog.dismiss();
                        } else if (1 == (int) v.getTag()) {
                            dialog.dismiss();
                            cancelData();
                        }
                    }
                });
                break;
            case R.id.btn_pay_order:/**立刻付款、申请退款、评价、退款中、退款完成*/
                // In state 0 the button is labelled for payment, but a click only shows a wait
                // message.
                if (order_state == 0) {//待确认
                    ShowToast.showToast(this, "请等待系统完成后再进行付款！");
                } else if (order_state == 1) {//待付款
                    bundle.putString("order_id", order_id);
                    // Only order_id goes to the pay page; onActivityResult reloads on request code
                    // 13 with result 23.
                    skipPage(PayOrderActivity.class, bundle, 3, 13);
                } else if (order_state == 2) {//已支付
                    // States 2, 5 and 6 open TicketRefundActivity with the same extras and request
                    // code 110; only the state value passed differs.
                    Intent intent = new Intent();
                    intent.setClass(this, TicketRefundActivity.class);
                    bundle = new Bundle();
                    bundle.putSerializable("ticketl_order_detail_key", dataItem);
                    bundle.putInt("refund_state_key", order_state);
                    intent.putExtra("type", 1);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 110);
                } else if (order_state == 3 || order_state == 4) {//评价
                    // States 3 and 4 both open the review page with request code 90; newsId comes
                    // from the launching Intent and may be null.
                    Intent intent = new Intent();
                    bundle = new Bundle();
                    bundle.putString("order_id", order_id);
                    bundle.putString("news_id", newsId);
                    bundle.putString("type", "2");
                    intent.putExtras(bundle);
                    intent.setClass(this, OrderRemarkActivity.class);
                    startActivityForResult(intent, 90);
                } else if (order_state == 5) {//退款中
                    Intent intent = new Intent();
                    intent.setClass(this, TicketRefundActivity.class);
                    bundle = new Bundle();
                    bundle.putSerializable("ticketl_order_detail_key", dataItem);
                    bundle.putInt("refund_state_key", order_state);
                    intent.putExtra("type", 1);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 110);
                } else if (order_state == 6) {//退款完成

                    Intent intent = new Intent();
                    intent.setClass(this, TicketRefundActivity.class);
                    bundle = new Bundle();
                    bundle.putSerializable("ticketl_order_detail_key", dataItem);
                    bundle.putInt("refund_state_key", order_state);
                    intent.putExtra("type", 1);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 110);
                }
                break;
        }
    }

    /**
     * 弹出确认对话框
     */
    public LoaginDialog ConfirmDialog(String msg, View.OnClickListener onClickListener) {
        // The dialog is shown before its text and buttons are set; this works because the same
        // inflated view object is updated afterwards. The dialog is returned so the caller can
        // dismiss it.
        View deleteview = LayoutInflater.from(this).inflate(R.layout.out_dialog_prompt_view, null);
        LoaginDialog outDialog = new LoaginDialog(this, R.style.lookmode);
        outDialog.showDialog(deleteview, 0, 0);

        TextView textView1 = (TextView) deleteview.findViewById(R.id.textView1);
        // A null or empty msg falls back to a generic confirmation prompt.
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

    @Override
    public void OnFailed(int status, String info, NetSceneBase netScene) {
        // Resetting the guard lets a later retry start a new request; ShowError offers that retry.
        thirdScene = null;
        loadingHelper.ShowError(info);
    }

    @Override
    public void OnSuccess(Object data, NetSceneBase netScene) {
        // The loading prompt is hidden before parsing. initData still runs when dataItem is null,
        // so the buttons then follow the previous order_state, which is 0 before any data arrives.
        loadingHelper.HideLoading(View.GONE);
        thirdScene = null;
        dataItem = (MyTicketOrderDetailItem) data;
        if (dataItem != null) {
            isReturn = dataItem.isreturn;
            order_state = dataItem.state;
            VerificationUtil.setViewValue(tv_ticket_name, dataItem.title);
            VerificationUtil.setViewValue(tv_book_date, dataItem.createtime);
            VerificationUtil.setViewValue(tv_end_date, dataItem.date);
            VerificationUtil.setViewValue(tv_order_number, dataItem.code);
            VerificationUtil.setViewValue(tv_name, dataItem.contact_name);
            VerificationUtil.setViewValue(tv_phone, dataItem.contact_phone);
            // Amounts get a currency prefix; coupons get a leading minus because they are
            // subtracted.
            VerificationUtil.setViewValue(tv_unit_price, "￥" + dataItem.price);
            VerificationUtil.setViewValue(tv_number_order, dataItem.num);
            VerificationUtil.setViewValue(tv_favorable, "-￥" + dataItem.coupons);//门票优惠
            VerificationUtil.setViewValue(tv_total_price, "￥" + dataItem.sum);
            VerificationUtil.setViewValue(tv_back_favorable, "￥" + dataItem.recurrent);//返现/优惠
            VerificationUtil.setViewValue(tv_number, dataItem.num);
        }
        initData();
    }

    @Override
    public void OnRetryClick() {
        // Shows the loading prompt again before re-requesting; the request is skipped if one is
        // already running.
        loadingHelper.ShowLoading();
        doLoadData();
    }

    /**
     * 从付款、退款、评价页面返回后刷新详情，并把结果码传给上一级页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each matching request and result pair reloads the details and passes the same code back
        // with setResult, so the calling page can refresh too. For example, result 120 from the
        // refund page reloads the page and sets result 120. Any other pair is ignored.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 13) {
            if (resultCode == 23) {
                doLoadData();
                setResult(23);
            }
        } else if (requestCode == 110) {
            if (resultCode == 120) {
                doLoadData();
                setResult(120);
            } else if (resultCode == 110) {
                doLoadData();
                setResult(110);
            }
        } else if (requestCode == 90 && resultCode == 90) {
            doLoadData();
            setResult(90);
        }
    }
}
