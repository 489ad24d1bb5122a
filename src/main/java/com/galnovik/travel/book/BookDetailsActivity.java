/*
 * Shows one bookable item (a tour, a scenic-spot ticket or a hotel, chosen by info_type) and turns
 * the user's choices into an order. onCreate sets up the map, the loading view and the widgets,
 * then doOrderLoad fetches the item; OnSuccess fills the header, the prices, the remaining places
 * and the map from the returned DoOrderItem. Date choice, the adult and child counters and the
 * insurance and coupon boxes all call getPayPriceSum, which keeps payPriceSum, submit_coupons and
 * surplus in step. doSumbit checks the travellers, the bill and clause acceptance, and
 * doSubOrderLoad sends the order. Both network scenes report back through OnSuccess or OnFailed.
 */
package com.galnovik.travel.book;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.baseactivity.BtAPP;
import com.galnovik.home.HomeActivity;
import com.galnovik.login_register.AccountManager;
import com.galnovik.net.tools.Util;
import com.galnovik.network.NetSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.personal.center.MyOrderActivity;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.toolkit.pulldownlistview.LoadingHelper;
import com.galnovik.toolkit.pulldownlistview.LoadingListener;
import com.galnovik.tools.CommonDialog;
import com.galnovik.travel.book.logic.DoOrderItem;
import com.galnovik.travel.book.logic.DoOrderItems;
import com.galnovik.travel.book.logic.DoOrderScene;
import com.galnovik.travel.book.logic.SubOrderScene;
import com.galnovik.travel.book.map.BookMapActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/*********************************************************************
 * 旅游、景区门票、酒店的预订详情查看和下单
 */
public class BookDetailsActivity extends BaseActivity implements View.OnClickListener, LoadingListener,
        CommonDialog.OnSubmitClickListener, CommonDialog.OnCancelClickListener, AdapterView.OnItemClickListener,
        OnSceneCallBack, CompoundButton.OnCheckedChangeListener
{

    // 1代表旅游预订,2代表景区门票,3代表酒店预订
    int info_type;
    /**
     * Copy of info_type that doSubOrderLoad sends as the order's type string; nothing in this
     * class changes it after onCreate.
     */
    int type;

    // 标题头部
    private Button goBack, goHome;
    // 加载界面
    LoadingHelper loadingHelper;
    // 主界面
    LinearLayout detailsScroll;
    // 头部信息
    ImageView travelImage;
    /**
     * checkpic opens the picture screen with orderItem.agreelicence_pic; travelImage opens the
     * same screen with orderItem.licencepic.
     */
    TextView travelAgency, travelAddress, travelPhone, travelContacts, checkpic;
    RelativeLayout relative;
    /**
     * Map manager taken from the application object only while this field is still null; it is
     * passed to both MKSearch.init and regMapViewListener.
     */
    public BMapManager bManager;
    MapView mv;
    MapController mapController;
    MKMapViewListener listener;
    /**
     * Agency position in integer micro-degrees, built by initbaidumap from mLatitude and
     * mLongitude; it stays null when either coordinate is empty.
     */
    GeoPoint gp;
    /**
     * Set the first time the list-style date popup is built and reused afterwards for its width
     * and half-height comparison.
     */
    Display display;

    // 旅游介绍信息
    TextView travelLine;
    TextView book_details_and;
    TextView coupon;

    // 出游时间选择
    TextView dateSelect;
    /**
     * Inflated on the first list-style date selection and then kept, so later taps reuse the same
     * layout and ListView.
     */
    View dateView;
    // 弹出框
    PopupWindow dateWindow;
    /**
     * Looked up again from dateView on every opening; this activity is its item listener, so
     * onItemClick receives the chosen row.
     */
    ListView dateList;
    // 日期选择适配器
    BookDateAdapter dateAdapter;

    // 人数选择
    private LinearLayout line_child;
    /**
     * Adult and child price row, hidden for hotels both in viewInit and again in OnSuccess.
     */
    LinearLayout line_adultorchild;
    // 订单剩余人数
    TextView remainText, resveroom_adult, childnum;
    // 成人价格
    TextView adultPriceText;
    // 儿童价格
    TextView childrenPriceText;
    // 增加成人人数
    TextView addAdultNum;
    // 减少成人人数
    Button subAdultNum;
    // 成人数量
    TextView book_details_text_number;
    // 减少儿童人数
    Button subChildNum;
    // 儿童数量
    TextView book_child_text_number;
    // 增加儿童人数
    Button addChildrenNum;
    /**
     * Main-contact block and price row; the main-contact block is hidden for tickets and hotels,
     * whose doSumbit path skips the main-contact checks.
     */
    private LinearLayout line_maincontact, line_price;

    // 主联系人信息
    EditText contactEditName;
    EditText contactEditPhone;
    /**
     * Tapping this image opens the system contact picker with MAIN_PHONE_REQUEST, and the first
     * number found is written into contactEditPhone.
     */
    ImageView contactPhoneImage;

    /**
     * Licence-number row, shown for tours when prices arrive and hidden again when the licence
     * code is empty.
     */
    LinearLayout agencynum; //营业执照下面一排
    // 其它联系人信息
    ListView contactList;
    // 自定义适配器
    BookContactAdapter contactAdapter;

    // 价格信息
    TextView payPriceText;
    // 提交按钮
    TextView submitBtn;
    // 主联系人信息布局
    LinearLayout contactsLinear;

    // 发票信息
    LinearLayout billLinear;
    /**
     * Bill title and details; doSumbit requires both only for tours, with the bill box checked and
     * its section on screen.
     */
    EditText billEditTitle, billEditInfo;

    // 特殊需求等
    LinearLayout line_buy;
    CheckBox book_details_checkbox_need;
    /**
     * Free-text note sent with the order; hidden for tickets and hotels, where it is still read
     * and sent as whatever text it holds.
     */
    EditText requestNote;

    // 备注信息
    LinearLayout remarkinfo;

    // 订购须知
    LinearLayout readcarefully;
    // 订单标题
    TextView book_details_title;

    // 保险条款、旅游条款、优惠条款等
    TextView insuranceClause, insurancePrice, couponsPrice, travelClause, supplyClause;
    TextView travelNotice, couponsNotice, premissnum;

    /**
     * intent is reused for every screen this activity opens; intent_order is the launching Intent,
     * read once in viewInit for the item id.
     */
    private Intent intent, intent_order;
    // 主联系人请求码
    final int MAIN_PHONE_REQUEST = 1600;
    // 其它联系人请求码
    final int ADAPTER_PHONE_REQUEST = 1700;
    // 选择的联系人电话
    String selectPhone = "";
    // 选择联系人时对应的列表位置
    int mPosition = -1;
    //  订单剩余的人数
    int remainNum;
    //  同行人信息
    ArrayList<BookContactItem> tempItems;
    /**
     * Card numbers of every traveller row, gathered by doSumbit in row order so their count can be
     * compared with the de-duplicated set.
     */
    ArrayList<String> tempCards;
    /**
     * Raw Set built from tempCards; its size is smaller than tempItems exactly when two rows share
     * a card number.
     */
    Set tempCardsSet;
    /**
     * Holds the object returned by contactAdapter.getItem for the row being read; doSumbit
     * overwrites its name, card and phone fields with that row's text.
     */
    BookContactItem tempItem;
    /**
     * Index order matters: 0 is the insurance box whose state is sent as the insurance flag, 1 the
     * coupon box, 2 the bill box checked in doSumbit, 3 the clause-acceptance box. clauseBoxs
     * holds the matching CheckBox at the same index.
     */
    int[] clauseIds = {R.id.book_details_checkbox_buy, R.id.book_details_checkbox_use, R.id.book_details_checkbox_need, R.id.book_details_checkbox_accept};
    CheckBox[] clauseBoxs = new CheckBox[clauseIds.length];
    /**
     * Geocoding client: initialised in onCreate with the listener that draws the marker, used by
     * reverseGeocode in initbaidumap, and released in onDestroy.
     */
    MKSearch mSearch = null;
    /**
     * Value copied from the application object in onCreate and sent, as text, with the
     * order-detail request.
     */
    int border = 0;
    /**
     * Item id read from the launching Intent under a key that depends on info_type; it is sent
     * with both the detail and the submit request.
     */
    String news_id;
    /**
     * Tours read it through getStringByKey; tickets and hotels always use "0".
     */
    String agency_id;
    String uid;
    String agency_type;
    /**
     * Decimal-degree strings copied from orderItem in OnSuccess; initbaidumap parses them, and the
     * map screen receives them unchanged.
     */
    String mLatitude;
    String mLongitude;
    String newdayadultprice, newdaychildprice;
    TextView secele_time;

    // 接口对象
    DoOrderScene orderScene = null;
    /**
     * Set by OnSuccess; the click handlers that read its URLs, pictures and prices expect the
     * detail request to have succeeded first.
     */
    DoOrderItem orderItem = null;
    /**
     * Whole detail response: its dateList feeds the date popup and its item field becomes
     * orderItem.
     */
    DoOrderItems orderItems = null;
    /**
     * Non-null while an order submission is in flight, which makes doSubOrderLoad ignore repeat
     * taps; OnSuccess and OnFailed set it back to null.
     */
    SubOrderScene subOrderScene = null;

    /**
     * Reads the product type and border from the application object before viewInit, because
     * viewInit uses info_type to hide widgets and to pick the Intent key for the item id. The map
     * controller and MKSearch are prepared before viewInit, whose doOrderLoad starts the request
     * whose success later calls initbaidumap, and that needs both.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loctionManager = (LocationManager) getSystemService(contextService);
        if (bManager == null)
            bManager = BtAPP.mBMapManager;   //百度地图管理
        intent_order = getIntent();
        // 参数
        info_type = BtAPP.getInstance().info_type;
        type = info_type;
        border = BtAPP.getInstance().myborder;

        setContentView(R.layout.book_details_layout);
        // The keyboard starts hidden, and the window is resized around it rather than panned when
        // it opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 屏幕旋转控制
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mv = (MapView) findViewById(R.id.bmapView);
        mapController = mv.getController();
        mapController.enableClick(true);
        // Initial zoom; the centre is set only after the coordinates arrive in OnSuccess.
        mapController.setZoom(12);
        mSearch = new MKSearch();
        // Only onGetAddrResult does any work; every other search callback ignores its result.
        mSearch.init(bManager, new MKSearchListener() {
            @Override
            public void onGetPoiResult(MKPoiResult res, int type, int error) {
            }

            @Override
            public void onGetDrivingRouteResult(MKDrivingRouteResult res,
                                                int error) {
            }

            @Override
            public void onGetTransitRouteResult(MKTransitRouteResult res,
                                                int error) {
            }

            @Override
            public void onGetWalkingRouteResult(MKWalkingRouteResult res,
                                                int error) {
            }

            @Override
            public void onGetAddrResult(MKAddrInfo res, int error) {
                // A non-zero error code returns before the map moves, so no marker is drawn for a
                // failed lookup.
                if (error != 0) {
                    String str = String.format("错误号：%d", error);
                    return;
                }
                // 地图移动到该点
                mv.getController().animateTo(res.geoPt);

                if (res.type == 0) {
                    // 地理编码：通过地址检索坐标点
                    String strInfo = String.format("纬度：%f 经度：%f", res.geoPt.getLatitudeE6() / 1e6, res.geoPt.getLongitudeE6() / 1e6);
                }
                if (res.type == 1) {
                    // 反地理编码：通过坐标点检索详细地址及周边poi
                    String strInfo = res.strAddr;
                }

                // 生成ItemizedOverlay图层用来标注结果点
                ItemizedOverlay<OverlayItem> itemOverlay = new ItemizedOverlay<OverlayItem>(null, mv);
                // 生成Overlay
                OverlayItem item = new OverlayItem(res.geoPt, "", null);
                // A Drawable's bounds default to an empty rectangle, so the marker would not be
                // drawn at its natural size without the setBounds call that follows.
                Drawable marker = BookDetailsActivity.this.getResources().getDrawable(R.drawable.book_details_map);
                // 为maker定义位置和边界
                marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
                item.setMarker(marker);
                // 添加Overlay，加载定位结果
                itemOverlay.addItem(item);
                // 把图层添加到地图上
                mv.getOverlays().add(itemOverlay);
                // 执行刷新使生效
                mv.refresh();
            }

            @Override
            public void onGetPoiDetailSearchResult(int type, int iError) {
            }

            @Override
            public void onGetShareUrlResult(MKShareUrlResult result, int type,
                                            int error) {
            }

            @Override
            public void onGetSuggestionResult(MKSuggestionResult result, int error) {
            }

            @Override
            public void onGetBusDetailResult(MKBusLineResult result, int error) {
            }
        });
        titleInit();
        loadInit();
        viewInit();
    }

    /*百度地图定位*/
    private void initbaidumap() {
        // Either coordinate empty shows the no-map placeholder and skips centring, geocoding and
        // listener registration.
        if (Util.IsEmpty(mLatitude) || Util.IsEmpty(mLongitude)) {
            findViewById(R.id.no_map_view).setVisibility(View.VISIBLE);
            return;
        } else {
            // Decimal degrees are scaled to integer micro-degrees, e.g. "30.5" becomes 30500000; a
            // non-numeric string makes Float.parseFloat throw here.
            gp = new GeoPoint((int) (Float.parseFloat(mLatitude) * 1E6), (int) (Float.parseFloat(mLongitude) * 1E6));
        }
        mapController.setCenter(gp);
        // The lookup is asynchronous; onGetAddrResult later animates to the returned point and
        // adds the marker overlay.
        mSearch.reverseGeocode(gp);
        // Every callback is empty, so registering this listener changes no behaviour of the map.
        listener = new MKMapViewListener() {
            @Override
            public void onClickMapPoi(MapPoi mapPoi) {
                //点击地图事件回调
            }

            @Override
            public void onGetCurrentMap(Bitmap bitmap) {
                //获取当前屏幕图 回调
            }

            @Override
            public void onMapAnimationFinish() {
                //地图完成带动画的操作（如： animationTo()）后，此回调被触发
            }

            @Override
            public void onMapLoadFinish() {
                //地图加载完成回调
            }

            @Override
            public void onMapMoveFinish() {
                //地图移动完成回调
            }

        };
        mv.regMapViewListener(bManager, listener);
    }

    // 标题头部初始化
    private void titleInit() {
        // Both header buttons route to onClick, which finishes this screen or opens the home
        // screen.
        goBack = (Button) findViewById(R.id.book_details_back);
        goHome = (Button) findViewById(R.id.book_details_home);
        goBack.setOnClickListener(this);
        goHome.setOnClickListener(this);
    }

    // 加载界面初始化
    private void loadInit() {
        // LoadingHelper switches between the loading and empty-prompt views; SetListener routes
        // its retry action to OnRetryClick.
        loadingHelper = new LoadingHelper(this, findViewById(R.id.loading_prompt_linear),
                findViewById(R.id.loading_empty_prompt_linear));
        loadingHelper.ShowLoading();
        loadingHelper.SetListener(this);
    }

    // 主界面初始化
    private void viewInit() {
        // 提示框监听注册
        commonDialog.setSubmitListener(this);
        commonDialog.setCancelListener(this);
        line_child = (LinearLayout) findViewById(R.id.line_child);
        detailsScroll = (LinearLayout) findViewById(R.id.book_details_scroll_linear);
        travelImage = (ImageView) findViewById(R.id.book_details_image);
        travelAgency = (TextView) findViewById(R.id.book_details_agency);
        travelAddress = (TextView) findViewById(R.id.book_details_address);
        travelPhone = (TextView) findViewById(R.id.book_details_phone);
        travelContacts = (TextView) findViewById(R.id.book_details_contacts);
        travelLine = (TextView) findViewById(R.id.book_details_travel_line);
        // The licence picture is made square at two thirds of the screen width; on a
        // 1080-pixel-wide screen that is 720 by 720.
        int lisenceWidth = (int) (getResources().getDisplayMetrics().widthPixels * 2.0 / 3.0);
        travelImage.getLayoutParams().width = lisenceWidth;
        travelImage.getLayoutParams().height = lisenceWidth;
        // 点击查看大图
        travelImage.setOnClickListener(this);
        // 点击定位地图
        travelAgency.setOnClickListener(this);

        dateSelect = (TextView) findViewById(R.id.book_details_date_select);
        dateSelect.setOnClickListener(this);
        // One adapter instance for the whole activity; its items are cleared and refilled each
        // time the date popup opens.
        dateAdapter = new BookDateAdapter(this);

        remainText = (TextView) findViewById(R.id.book_details_persion_remain);
        adultPriceText = (TextView) findViewById(R.id.book_details_adult_price);
        childrenPriceText = (TextView) findViewById(R.id.book_details_children_price);

        addAdultNum = (Button) findViewById(R.id.book_details_adult_number);
        subAdultNum = (Button) findViewById(R.id.book_details_sub_number);
        book_details_text_number = (TextView) findViewById(R.id.book_details_text_number);
        // Adult minus and plus, child minus and plus all go to onClick, which updates the count,
        // the traveller rows and the total.
        subAdultNum.setOnClickListener(this);

        subChildNum = (Button) findViewById(R.id.book_child_sub_number);
        subChildNum.setOnClickListener(this);
        book_child_text_number = (TextView) findViewById(R.id.book_child_text_number);
        addChildrenNum = (Button) findViewById(R.id.book_details_child_number);
        childnum = (TextView) findViewById(R.id.childnum);
        resveroom_adult = (TextView) findViewById(R.id.resveroom_adult);
        addAdultNum.setOnClickListener(this);
        addChildrenNum.setOnClickListener(this);

        line_maincontact = (LinearLayout) findViewById(R.id.line_maincontact);
        contactEditName = (EditText) findViewById(R.id.book_details_contacts_name_edit);
        contactEditPhone = (EditText) findViewById(R.id.book_details_contacts_phone_edit);
        contactPhoneImage = (ImageView) findViewById(R.id.book_details_contacts_phone_image);
        contactPhoneImage.setOnClickListener(this);
        agencynum = (LinearLayout) findViewById(R.id.agencynum);
        checkpic = (TextView) findViewById(R.id.checkpic);
        checkpic.setOnClickListener(this);

        contactList = (ListView) findViewById(R.id.book_details_contacts_list);
        contactAdapter = new BookContactAdapter(this);
        contactList.setAdapter(contactAdapter);

        payPriceText = (TextView) findViewById(R.id.book_details_pay_price);
        submitBtn = (TextView) findViewById(R.id.book_details_submit);
        submitBtn.setOnClickListener(this);
        contactsLinear = (LinearLayout) findViewById(R.id.book_details_contacts_linear);

        // Each box reports to onCheckedChanged, which tells them apart by view id.
        for (int i = 0; i < clauseIds.length; i++) {
            clauseBoxs[i] = (CheckBox) findViewById(clauseIds[i]);
            clauseBoxs[i].setOnCheckedChangeListener(this);
        }
        billLinear = (LinearLayout) findViewById(R.id.book_details_checkbox_bill_linear);
        billEditTitle = (EditText) findViewById(R.id.book_details_checkbox_bill_title);
        billEditInfo = (EditText) findViewById(R.id.book_details_checkbox_bill_info);
        line_buy = (LinearLayout) findViewById(R.id.line_buy);
        book_details_checkbox_need = (CheckBox) findViewById(R.id.book_details_checkbox_need);
        remarkinfo = (LinearLayout) findViewById(R.id.remarkinfo);
        readcarefully = (LinearLayout) findViewById(R.id.readcarefully);
        book_details_title = (TextView) findViewById(R.id.book_details_title);
        coupon = (TextView) findViewById(R.id.coupon);
        coupon.setOnClickListener(this);

        book_details_and = (TextView) findViewById(R.id.book_details_and);
        insuranceClause = (TextView) findViewById(R.id.book_details_checkbox_insurance);
        insurancePrice = (TextView) findViewById(R.id.book_details_checkbox_insurance_money);
        couponsPrice = (TextView) findViewById(R.id.book_details_checkbox_use_money);
        travelClause = (TextView) findViewById(R.id.book_details_checkbox_travel);
        supplyClause = (TextView) findViewById(R.id.book_details_checkbox_supply);
        insuranceClause.setOnClickListener(this);
        travelClause.setOnClickListener(this);
        supplyClause.setOnClickListener(this);

        travelNotice = (TextView) findViewById(R.id.book_details_travel_notice);
        couponsNotice = (TextView) findViewById(R.id.book_details_coupons_notice);
        requestNote = (EditText) findViewById(R.id.book_details_note);
        travelNotice.setOnClickListener(this);
        couponsNotice.setOnClickListener(this);

        premissnum = (TextView) findViewById(R.id.premissnum);
        line_price = (LinearLayout) findViewById(R.id.line_price);
        line_adultorchild = (LinearLayout) findViewById(R.id.line_adultorchild);

        // Type-specific layout: tours keep most sections, tickets and hotels hide the main
        // contact, purchase and note sections and show the coupon link.
        if (info_type == 1) {
            // 旅游
            book_details_title.setText("旅游预订");
            readcarefully.setVisibility(View.GONE);
        }
        // For tickets the adult counter becomes the ticket count, and the agreement text opens the
        // supplementary terms.
        if (info_type == 2) {
            // 景区门票
            ((TextView) findViewById(R.id.resveroom_adult)).setText("购票数量：");
            travelLine.setVisibility(View.GONE);
            line_maincontact.setVisibility(View.GONE);
            book_details_title.setText("景区门票");
            travelClause.setVisibility(View.GONE);
            line_buy.setVisibility(View.GONE);
            supplyClause.setVisibility(View.GONE);
            book_details_and.setText("享旅游用户协议");
            coupon.setVisibility(View.VISIBLE);
            coupon.setOnClickListener(this);
            book_details_checkbox_need.setVisibility(View.GONE);
            remarkinfo.setVisibility(View.GONE);
            readcarefully.setVisibility(View.GONE);
            requestNote.setVisibility(View.GONE);
            // orderItem is read only when the text is tapped, so the detail request must have
            // succeeded by then.
            book_details_and.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent = new Intent(BookDetailsActivity.this, BookAgreementActivity.class);
                    intent.putExtra("title", "享旅游补充条款");
                    intent.putExtra("intro", orderItem.xyyx_url);
                    startActivity(intent);
                }
            });
        }
        // For hotels the adult counter is reused as the room count and every child control is
        // hidden.
        if (info_type == 3) {
            // 酒店
            line_adultorchild.setVisibility(View.GONE);
            resveroom_adult.setText("预定几间");
            childnum.setVisibility(View.INVISIBLE);
            addChildrenNum.setVisibility(View.INVISIBLE);
            line_child.setVisibility(View.INVISIBLE);
            line_maincontact.setVisibility(View.GONE);
            line_buy.setVisibility(View.GONE);
            book_details_checkbox_need.setVisibility(View.GONE);
            remarkinfo.setVisibility(View.GONE);
            readcarefully.setVisibility(View.GONE);
            requestNote.setVisibility(View.GONE);
            coupon.setVisibility(View.VISIBLE);
            coupon.setOnClickListener(this);
            book_details_title.setText("酒店预订");
            dateSelect.setText("使用日期：请选择使用日期"); // 酒店订购的使用日期提示
            travelClause.setVisibility(View.GONE);
            book_details_and.setText("享旅游用户协议");
            supplyClause.setVisibility(View.GONE);

            book_details_and.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    intent = new Intent(BookDetailsActivity.this, BookAgreementActivity.class);
                    intent.putExtra("title", "享旅游补充条款");
                    intent.putExtra("intro", orderItem.xyyx_url);
                    startActivity(intent);
                }
            });

        } else if (info_type == 1) {
            book_details_and.setTextColor(Color.BLACK);
        }
        // Tours pass the item id under "news_id", tickets and hotels under "preordernewsId"; for
        // any other info_type news_id stays null.
        if (info_type == 1)
            news_id = intent_order.getStringExtra("news_id");
        else if (info_type == 2 || info_type == 3)
            news_id = intent_order.getStringExtra("preordernewsId");
        if (info_type == 1)
            agency_id = getStringByKey("agency_id");
        else if (info_type == 2 || info_type == 3)
            agency_id = "0";
        // User id and token from AccountManager are sent with both requests.
        uid = AccountManager.getinstance().getUserId();
        // Started last, after every view is bound, because OnSuccess writes into these views.
        doOrderLoad();
    }

    // 获取数据
    private void doOrderLoad() {
        // The null check keeps a second detail request from starting while one is pending;
        // OnSuccess and OnFailed reset orderScene, which is what lets OnRetryClick fetch again.
        if (orderScene == null) {
            orderScene = new DoOrderScene();
            orderScene.doScene(this, news_id, agency_id, uid, border + "", info_type + "", AccountManager.getinstance().getTockus());
        }
    }

    /**
     * 提交订单
     */
    private void doSubOrderLoad() {
        // Same guard as doOrderLoad: a submission already in flight makes further taps do nothing
        // until a callback clears subOrderScene.
        if (subOrderScene == null) {
            subOrderScene = new SubOrderScene();
            // Arguments are positional: insurance flag from clauseBoxs[0], total, coupons applied,
            // counts and unit prices, chosen date, bill title and details, "name,phone" of the
            // main contact, the traveller string, the note, and type. Numbers go through string
            // concatenation, so a total of 220 is sent as "220.0".
            subOrderScene.doScene(this, news_id, agency_id, uid, (clauseBoxs[0].isChecked() ? "1" : "0") + "", payPriceSum + "", submit_coupons + "", adultNumber + "", adultUnitPrice + "", childrenNumber + "", childrenUnitPrice + "", selectDate + "", billEditTitle.getText().toString().trim(), billEditInfo.getText().toString().trim(), contactEditName.getText().toString().trim() + "," + contactEditPhone.getText().toString().trim(), travleInfo, requestNote.getText().toString().trim(), type + "", AccountManager.getinstance().getTockus());
        }
    }

    /*
     * 单击事件
     */
    @Override
    public void onClick(View v) {
        // All plain clicks arrive here and are told apart by view id; the default branch ignores
        // any other view.
        switch (v.getId()) {
            case R.id.book_details_back:
                // 返回
                finish();
                break;
            case R.id.book_details_home:
                intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                break;
            case R.id.book_details_sub_number:
                // 减少成人
                if (adultNumber >= 1) {
                    adultNumber--;
                    book_details_text_number.setText(adultNumber + "");
                    contactAdapter.removeLast("成人");
                    Util.setListViewHeightBasedOnChildren(contactList);
                }
                getPayPriceSum();
                break;
            case R.id.book_details_adult_number:
                // 添加成人数量
                if (surplus == 0 && info_type == 3) {
                    Toast.makeText(this, "票已定完,请选择其它日期的票！", 0).show();
                } else {
                    // For tours and tickets a person is added only while adults plus children stay
                    // below remainNum; with remainNum 5 and 3 adults plus 2 children already
                    // chosen, the tap shows the no-places toast.
                    if (info_type == 3 || adultNumber + childrenNumber < remainNum) {
                        // 如果订单不足1个，那么默认为0
                        if (remainNum <= 0)
                            adultNumber = 0;
                        else if (surplus >= 0) {
                            // 添加成人
                            adultNumber++;
                            contactAdapter.addItem("成人");
                        } else {
                            adultNumber = 0;
                        }
                        // The counter label, total and list height are refreshed even in the
                        // branches that force the adult count to 0.
                        book_details_text_number.setText(adultNumber + "");
                        getPayPriceSum();
                        if (info_type == 3) {
                            // Hotel rooms set isshowadult on the adapter's newItem right after the
                            // row is added.
                            contactAdapter.newItem.isshowadult = true;
                        }
                        Util.setListViewHeightBasedOnChildren(contactList);
                        // Adding an adult always makes the main-contact fields required, whatever
                        // the total.
                        contactEditName.setHint("必填");
                        contactEditPhone.setHint("必填");
                    } else {
                        Toast.makeText(this, "没有名额了！", 0).show();
                    }
                }
                break;
            case R.id.book_details_child_number:
                // 添加儿童数量
                if (info_type == 3 || adultNumber + childrenNumber < remainNum) {
                    // 如果订单不足1个，那么默认为0
                    if (remainNum <= 0)
                        adultNumber = 0;
                    else if (surplus >= 0) {
                        // Each child adds a "儿童" row to the traveller list, paired with
                        // removeLast("儿童") in the minus handler.
                        childrenNumber++;
                        contactAdapter.addItem("儿童");
                    } else {
                        childrenNumber = 0;
                    }
                    book_child_text_number.setText(childrenNumber + "");
                    getPayPriceSum();
                    Util.setListViewHeightBasedOnChildren(contactList);
                    // 如果相关人员加到1时，那么主联系人的信息背景提示变成选填
                    contactEditName.setHint((adultNumber + childrenNumber == 1) ? "选填" : "必填");
                    // Exactly one traveller in total marks the main-contact fields optional; any
                    // other total marks them required.
                    contactEditPhone.setHint((adultNumber + childrenNumber == 1) ? "选填" : "必填");
                } else {
                    Toast.makeText(this, "没有名额了！", 0).show();
                }
                break;
            case R.id.book_child_sub_number:
                // 减少儿童数量
                if (childrenNumber >= 1) {
                    // Only a count of at least one is lowered, so the child count never goes
                    // negative.
                    childrenNumber--;
                    book_child_text_number.setText(childrenNumber + "");
                    contactAdapter.removeLast("儿童");
                    Util.setListViewHeightBasedOnChildren(contactList);
                }
                getPayPriceSum();
                break;
            case R.id.book_details_image:
                // 查看图片大图
                intent = new Intent(this, DetailsPictureActivity.class);
                // Opens the full-size licence picture from the URL in orderItem.
                intent.putExtra("licencepic", orderItem.licencepic);
                startActivity(intent);
                break;
            case R.id.book_details_agency:
                // 点击地址定位地图
                intent = new Intent(this, BookMapActivity.class);
                // The map screen receives the raw coordinate strings and the agency name; nothing
                // checks them for emptiness here.
                intent.putExtra("latitude", mLatitude).putExtra("longitude", mLongitude).putExtra("name", orderItem.agency_name);
                startActivity(intent);
                break;
            case R.id.book_details_contacts_phone_image:
                // 从通讯录选择主联系人电话
                skipToContact(MAIN_PHONE_REQUEST, -1);
                break;
            case R.id.book_details_date_select:
                // 时间选择
                if (orderItem.nullprice != null && !orderItem.nullprice.equals("") && !orderItem.nullprice.equals("null")) {
                    // An empty, null or "null" nullprice shows the date-passed toast instead of
                    // any picker. When the first price entry's date is the literal "1", a free
                    // DatePickerDialog starting at dat is used; otherwise the dates in
                    // orderItems.dateList are offered in a popup list.
                    if (orderItem.price.get(0).date.equals("1")) {
                        DatePickerDialog datepicker = new DatePickerDialog(BookDetailsActivity.this, dialoglistener, dat.get(Calendar.YEAR), dat
                                .get(Calendar.MONTH), dat.get(Calendar.DAY_OF_MONTH));
                        datepicker.show();
                    } else {
                        if (dateView == null) {
                            dateView = getLayoutInflater().inflate(R.layout.book_details_popupwindow, null);
                        }
                        if (dateWindow == null) {
                            display = getWindowManager().getDefaultDisplay();
                            // The popup is the screen width less 60dp; it is built once, and its
                            // null-bitmap background plus outside-touchable setting let an outside
                            // tap dismiss it.
                            dateWindow = new PopupWindow(dateView, (display.getWidth() - Util.dip2px(this, 60)), ViewGroup.LayoutParams.WRAP_CONTENT);
                            dateWindow.setTouchable(true);
                            dateWindow.setFocusable(true);
                            dateWindow.setOutsideTouchable(true);
                            dateWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
                        }
                        // The adapter is cleared and refilled on every opening so it mirrors the
                        // latest orderItems.dateList; a null list only toasts and leaves the
                        // adapter as it was.
                        dateList = (ListView) dateView.findViewById(R.id.book_details_date_list);
                        dateList.setOnItemClickListener(this);
                        if (orderItems.dateList == null) {
                            showShortToast("返回的dateList数据为空");
                        } else {
                            dateAdapter.clearItems();
                            dateAdapter.addItems(orderItems.dateList);
                            dateList.setAdapter(dateAdapter);
                        }
                        // 如果高度过高，那么要适度的降低高度
                        if (dateWindow.getHeight() > display.getHeight() / 2) {
                            dateWindow.setHeight(display.getHeight() / 2);
                        }
                        // Shown centred over the scrolling content; the chosen row reaches
                        // onItemClick.
                        dateWindow.showAtLocation(detailsScroll, Gravity.CENTER, 0, 0);
                    }
                } else {
                    Toast.makeText(BookDetailsActivity.this, "日期已过，不能预订，如有疑问，请联系客服", 0).show();
                }
                break;
            case R.id.checkpic:
                intent = new Intent(this, DetailsPictureActivity.class);
                // Opens the agreement-licence picture held in orderItem.
                if (!Util.IsEmpty(orderItem.agreelicence_pic)) {
                    intent.putExtra("licencepic", orderItem.agreelicence_pic);
                } else {
                    intent.putExtra("licencepic", orderItem.agreelicence_pic);
                }
                startActivity(intent);
                break;
            case R.id.book_details_travel_notice:
                // 出游须知
                intent = new Intent(this, BookAgreementActivity.class);
                intent.putExtra("title", "出游须知");
                // Each agreement link passes a title and a URL from orderItem to
                // BookAgreementActivity.
                intent.putExtra("intro", orderItem.notice_url);
                startActivity(intent);
                break;
            case R.id.book_details_coupons_notice:
                // 使用优惠券须知
                intent = new Intent(this, BookAgreementActivity.class);
                intent.putExtra("title", "优惠券使用须知");
                intent.putExtra("intro", orderItem.coupons_url);
                startActivity(intent);
                break;
            case R.id.coupon:
                // 使用优惠券须知
                intent = new Intent(this, BookAgreementActivity.class);
                intent.putExtra("title", "优惠券使用须知");
                intent.putExtra("intro", orderItem.coupons_url);
                startActivity(intent);
                break;
            case R.id.book_details_checkbox_insurance:
                // 查看保险条款
                intent = new Intent(this, BookAgreementActivity.class);
                intent.putExtra("title", "保险条款");
                intent.putExtra("intro", orderItem.insurance_url);
                startActivity(intent);
                break;
            case R.id.book_details_checkbox_travel:
                // 查看旅游条款
                intent = new Intent(this, BookAgreementActivity.class);
                intent.putExtra("title", "旅游合同条款");
                intent.putExtra("intro", orderItem.travel_url);
                startActivity(intent);
                break;
            case R.id.book_details_checkbox_supply:
                // 享旅游补充条款
                intent = new Intent(this, BookAgreementActivity.class);
                intent.putExtra("title", "享旅游补充条款");
                intent.putExtra("intro", orderItem.xyyx_url);
                startActivity(intent);
                break;
            case R.id.book_details_submit:
                // 提交订单
                travleInfo = "";
                doSumbit();
                break;
            default:
                break;
        }
    }

    /*
     * 订单数据提交
     */
    private void doSumbit() {
        // The traveller-count and main-contact checks apply only to tours; tickets and hotels go
        // straight to reading the traveller rows.
        if (info_type == 1) {
            // 至少需要一位游客
            if (adultNumber == 0 && childrenNumber == 0) {
                showShortToast("请至少添加一个一位游客！");
                return;
            }

            // 如果添加的名额超过剩余的名额，那么也不能提交
            else if ((adultNumber + childrenNumber > remainNum)) {
                // Logs the counts that exceeded the limit before the toast.
                Log.e("adultnum", adultNumber + "");
                Log.e("childrenNumber", childrenNumber + "--------------");
                Log.e("remainNum", remainNum + "--------------");
                showShortToast("添加的游客数量已超过剩余名额！");
                return;
            }
            // Fixed to true, so for tours all three checks below run in order: non-empty name,
            // non-empty phone, then a phone accepted by Util.isPhone; the first failure shows its
            // toast and stops.
            boolean isMainContactNeeded = true;
            // 检验主联系人的信息是否填完整了
            if (isMainContactNeeded && Util.IsEmpty(contactEditName.getText().toString().trim())) {
                showShortToast("请输入主联系人姓名！");
                return;
            } else if (isMainContactNeeded && Util.IsEmpty(contactEditPhone.getText().toString().trim())) {
                showShortToast("请输入主联系人手机号！");
                return;
            } else if (isMainContactNeeded && !Util.isPhone(contactEditPhone.getText().toString().trim())) {
                showShortToast("请输入正确的主联系人电话！");
                return;
            }

        }

        // 所有同行人的信息
        tempItems = new ArrayList<BookContactItem>();

        tempCards = new ArrayList<String>(); // 存放同行人证件号码
        // 每位游客 "姓名,证件号,电话"，以 ";" 分隔
        for (int i = 0; i < contactAdapter.getCount(); i++) {
            // Rows are read through contactList.getChildAt(i), which pairs child view i with
            // adapter item i.
            View row = contactList.getChildAt(i);
            tempItem = contactAdapter.getItem(i);
            tempItem.name = ((EditText) row.findViewById(R.id.book_details_persion_item_name)).getText().toString().trim();
            tempItem.card = ((EditText) row.findViewById(R.id.book_details_persion_item_card)).getText().toString().trim();
            tempItem.phone = ((EditText) row.findViewById(R.id.book_details_persion_item_phone)).getText().toString().trim();
            tempItems.add(tempItem);
            tempCards.add(tempItem.card);
            // With two travellers the string looks like "A,1,2;B,3,4": no separator before the
            // first row and a ";" before each later one.
            travleInfo += (i == 0 ? "" : ";") + tempItem.name + "," + tempItem.card + "," + tempItem.phone;
        }
        tempCardsSet = new HashSet(tempCards); // 去掉ArrayList中重复的证件号码

        // 由于使用Set自动去重复后如果和原来长度不一致，那说明有重复证件号码
        if (tempItems.size() != tempCardsSet.size()) {
            // Empty card fields count too: two rows with no card number collapse to one set entry
            // and trigger this toast.
            showShortToast("游客身份证号不能重复！");
            return;
        }

        // 检测发票信息是否完全，如果有发票，那么必须所有信息填写完全以后才能提交
        if (info_type == 1 && clauseBoxs[2].isChecked() && billLinear.isShown()) {
            // Only for tours with the bill box (index 2) checked and its section shown; isShown is
            // also false when any parent of billLinear is hidden.
            if (Util.IsEmpty(billEditTitle.getText().toString().trim())) {
                showShortToast("请输入发票抬头信息！");
                return;
            } else if (Util.IsEmpty(billEditInfo.getText().toString().trim())) {
                showShortToast("请输入发票明细信息！");
                return;
            }
        }

        // 必须勾选旅游协议和享旅游补充条款才能提交
        if (!acceptTravelClause) {
            // acceptTravelClause follows the accept box through onCheckedChanged; while it is
            // unchecked nothing is submitted, whatever else is filled.
            showShortToast("未勾选旅游合同条款和享旅游补充条款不能提交订单！");
        } else {
            // 提交订单
            if (dat != null && curDate != null && (dat.getTime().getTime() - curDate.getTime()) < 0) {
                // Reached when a day picked in the DatePickerDialog, taken to 23:59:59, lies
                // before the moment curDate was recorded there; curDate stays null until the
                // picker has been used.
                Toast toast = Toast.makeText(BookDetailsActivity.this, "已过当前日期，请重新选择今日或以后日期！", Toast.LENGTH_SHORT);
                toast.show();
            } else {
                // Reached when no day was picked through the DatePickerDialog or the picked day
                // had not ended; the request is sent only if none is already in flight.
                doSubOrderLoad();
            }
        }
    }

    /**
     * 跳转到联系人界面发送一个startActivityForResult
     *
     * @param requestCode 通过不同的请求码获取
     */
    public void skipToContact(int requestCode, int position) {
        // The row position is kept here because the picker result arrives later in
        // onActivityResult, which reads it back for ADAPTER_PHONE_REQUEST.
        mPosition = position;
        // Intent.ACTION_PICK action为PICK的意图，能从listview中返回数据
        intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // ACTION_PICK on the contacts URI returns the chosen contact's URI in the result Intent's
        // data.
        startActivityForResult(intent, requestCode);
    }

    /**
     * 重写OnActivityResult方法获取返回信息
     *
     * @param requestCode 请求码，通过不同的码值，做出不同的处理
     * @param resultCode  结果码，当这个为RESULT_OK的时候才是成功
     * @param data        请求码处理的时候返回的参数
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a null result Intent changes nothing.
        if ((data != null) && (resultCode == RESULT_OK)) {
            // 获取电话内容
            getPhoneContacts(data.getData());
            // 根据不同的请求码处理不同的数据
            switch (requestCode) {
                // selectPhone was just filled by getPhoneContacts, so the field receives the first
                // number of the picked contact or the no-number text.
                case MAIN_PHONE_REQUEST:
                    // 主联系人设置
                    contactEditPhone.setText(selectPhone);
                    break;
                case ADAPTER_PHONE_REQUEST:
                    // 其它联系人的电话设置(position在跳转方法中保存)
                    EditText contactPhone = (EditText) contactList.getChildAt(mPosition).findViewById(
                            R.id.book_details_persion_item_phone);
                    // mPosition, saved by skipToContact, selects which traveller row's phone field
                    // is filled.
                    contactPhone.setText(selectPhone);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取电话
     */
    private void getPhoneContacts(Uri uri) {
        // A null URI leaves selectPhone holding the number from any earlier pick.
        if (uri != null) {
            // Any exception, such as an empty cursor or a missing column, is printed and
            // swallowed, leaving selectPhone at its previous value.
            try {
                // 查询选中的联系人
                Cursor c = managedQuery(uri, null, null, null, null);
                // 游标移动至第1项
                c.moveToFirst();
                // 获取系统查询字段名“display_name”的列索引
                c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                // 获取系统查询字段名联系人id的列索引
                int contactId = c.getInt(c.getColumnIndex(ContactsContract.Contacts._ID));
                // 查询该联系人的电话
                Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);

                StringBuffer sb = new StringBuffer();
                // Only the first phone row is used when a contact has several numbers; a contact
                // with none gets the fixed text "no Phone number found", which onActivityResult
                // then writes into the phone field.
                if (phones.getCount() > 0) {
                    phones.moveToFirst();
                    // The phone type is turned into a label resource for the text kept in sb;
                    // selectPhone holds the number alone.
                    int typePhone = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    // 获取系统查询字段名“data1”的列索引
                    selectPhone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    int resType = ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(typePhone);
                    sb.append(getString(resType) + ": " + selectPhone + "\n");
                } else {
                    selectPhone = "no Phone number found";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 支付总价
    float payPriceSum = 0;

    /*
     * 计算总的价格
     * @return
     */
    public float getPayPriceSum() {
        // 加上保险的价格，减去优惠券价格
        insurancePriceSum = acceptInsurance ? insuranceUnitPrice * (adultNumber + childrenNumber) : 0;
        Log.e("usecoupons", useCoupons + "");
        // Applied coupons are use_coupons clamped between 0 and max_coupons times the traveller
        // count. With max_coupons 20, 3 travellers and use_coupons 100 the cap is 60, so
        // submit_coupons is 60; use_coupons 40 stays 40; a negative balance or a non-positive max
        // gives 0.
        if (useCoupons) {
            // Re-read from orderItem on each call, so this branch needs the detail request to have
            // succeeded.
            max_coupons = orderItem.max_coupons;
            if (max_coupons > 0) {
                if (use_coupons <= max_coupons * (adultNumber + childrenNumber) && use_coupons >= 0) {
                    submit_coupons = use_coupons;
                } else if (use_coupons < 0) {
                    submit_coupons = 0;
                } else {
                    submit_coupons = max_coupons * (adultNumber + childrenNumber);
                }
            } else {
                submit_coupons = 0;
            }
        } else {
            submit_coupons = 0;
        }

        if (submit_coupons == 0) {
            couponsPrice.setText("(优惠券共" + use_coupons + "元)");
            Log.e("couponsPrice", "couponsPrice" + submit_coupons);
        } else {
            Log.e("couponsPrice", "couponsPrice====================" + submit_coupons);
        }
        if (useCoupons) {
            couponsPrice.setVisibility(View.VISIBLE);
        } else {
            couponsPrice.setVisibility(View.GONE);
        }
        // Shows the per-person limit and the user's remaining coupon balance, not the amount
        // deducted.
        couponsPrice.setText("(此订单可用优惠券 :"+max_coupons+"元/人剩余 :"+use_coupons+"元)");

        // 如果人一个都没有，那么订单不能提交
        if (adultNumber + childrenNumber == 0) {
            // With nobody chosen the total is zero even when insurance or coupons are set.
            payPriceSum = 0f;
        } else {
            // Adults 2 at 100, children 1 at 50, insurance 30 and 60 in coupons give 200 + 50 + 30
            // - 60 = 220. Insurance here is insuranceUnitPrice times every traveller, or 0 with
            // the insurance box off.
            payPriceSum = adultUnitPrice * adultNumber + childrenUnitPrice * childrenNumber + insurancePriceSum
                    - submit_coupons;
        }
        // Coupons larger than everything else would make the sum negative, so it is floored at 0.
        if (payPriceSum < 0) {
            payPriceSum = 0f;
        }

        // Places left after this selection, e.g. remainNum 5 with 2 adults and 1 child leaves 2;
        // hotels check this value before adding a room. With "不限" remainNum is Integer.MAX_VALUE,
        // so surplus is very large, but the label keeps showing "不限".
        surplus = remainNum - adultNumber - childrenNumber;
        // Reaching exactly zero toasts on every recalculation at that count, including the one
        // triggered by the add that used the last place.
        if (surplus == 0) {
            Toast.makeText(this, "票已定完,请选择其它日期的票！", 0).show();
            surplus = 0;
            isHasRoomToOrder = false;
        } else {
            isHasRoomToOrder = true;
        }
        if (!remainText.getText().toString().equals("不限")) {
            remainText.setText(surplus + "");
        }
        // The total is printed in Java's float form, e.g. 220.0.
        payPriceText.setText("支付金额：￥  " + payPriceSum * 1000f / 1000f);
        // Math.round gives an int, and int * 100 / 100.0f returns that whole number as a float, so
        // 219.6 returns 220.0; payPriceSum itself keeps the unrounded value that is submitted.
        return Math.round(payPriceSum) * 100 / 100.0f;
    }

    /**
     * Set by getPayPriceSum and, for hotels, by OnSuccess; onClick reads it to limit hotel rooms.
     */
    int surplus = 0;
    boolean isHasRoomToOrder;
    // 当前选择的成人数量及其单价
    int adultNumber = 0;
    /**
     * Unit prices come from the selected price entry; OnSuccess sets them from entry 0 and
     * onItemClick from the chosen row.
     */
    float adultUnitPrice = 0f;
    // 当前选择的儿童数量及其单价
    int childrenNumber = 0;
    float childrenUnitPrice = 0f;
    // 保险的单价及其总价
    float insuranceUnitPrice = 0f, insurancePriceSum = 0f;
    /**
     * Traveller string "name,card,phone" per row joined by ";", rebuilt by doSumbit before each
     * submission.
     */
    String travleInfo = "";

    // 当前选择的日期
    String selectDate = "";
    /**
     * These flags mirror the accept, insurance and coupon checkboxes through onCheckedChanged; the
     * last two change the total.
     */
    boolean acceptTravelClause = false;
    boolean acceptInsurance = false;
    boolean useCoupons = false;

    /**
     * Service name used in onCreate to obtain the LocationManager.
     */
    String contextService = Context.LOCATION_SERVICE;
    LocationManager loctionManager;
    final float CHILD_PRICE_DEFULT = 0;

    double latitude = 0;
    /**
     * Starts at the current time and gives the DatePickerDialog its initial day; onDateSet moves
     * it to 23:59:59 of the picked day.
     */
    Calendar dat = Calendar.getInstance();

    /**
     * 选择出游时间
     *
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes both dateAdapter and orderItem.price, so the adapter's dates must be in
        // the same order as the price list.
        if (dateWindow != null && dateWindow.isShowing()) {
            dateWindow.dismiss();
        }
        if (info_type == 1) {
            dateSelect.setText("出团日期：" + dateAdapter.getItem(position));
        } else if (info_type == 2) {
            dateSelect.setText("使用日期：" + dateAdapter.getItem(position));
        } else if (info_type == 3) {
            dateSelect.setText("入住日期：" + dateAdapter.getItem(position));
        }
        // Child visibility is decided before the prices are read; a child price of "0" hides the
        // child controls and removes any child rows.
        setChildVisable(Float.parseFloat(orderItem.price.get(position).child_price));
        // 点击价格改变
        adultUnitPrice = Float.valueOf(orderItem.price.get(position).adult_price);
        childrenUnitPrice = Float.valueOf(orderItem.price.get(position).child_price);
        // The chosen date string is what doSubOrderLoad sends.
        selectDate = dateAdapter.getItem(position);
        adultPriceText.setText("￥" + orderItem.price.get(position).adult_price);
        childrenPriceText.setText("￥" + orderItem.price.get(position).child_price);

        if (info_type == 1) {
            travelLine.setText(orderItem.title);
        } else if (info_type == 3) {
            travelLine.setText("￥" + orderItem.price.get(position).adult_price);
        } else {
            travelLine.setText("￥" + orderItem.price.get(position).adult_price + "起");
        }
        // 订单人数
        if (!Util.IsEmpty(orderItem.price.get(position).remain_num)) {
            // remainNum is replaced only when the entry has a remaining count; an empty one keeps
            // the previous limit.
            if (orderItem.price.get(position).remain_num.equals("不限")) {
                remainText.setText("不限");
                // Integer.MAX_VALUE makes the remainNum checks in onClick pass for any realistic
                // count.
                remainNum = Integer.MAX_VALUE;
            } else {
                // Any other non-numeric text makes Integer.parseInt throw here.
                remainNum = Integer.parseInt(orderItem.price.get(position).remain_num);
                remainText.setText(orderItem.price.get(position).remain_num);
            }
        }
        // 重新计算价格
        getPayPriceSum();
    }

    // 接口网络回调接口
    @Override
    public void OnFailed(int status, String info, NetSceneBase netScene) {
        // Resetting the scene field lets the same request run again; a detail failure shows the
        // error view with its retry, while a submit failure only toasts.
        if (netScene instanceof DoOrderScene) {
            // 获取订单
            orderScene = null;
            loadingHelper.ShowError(info);
        } else if (netScene instanceof SubOrderScene) {
            // 提交订单
            subOrderScene = null;
            showShortToast("提交订单信息出错\n" + info + "！");
        }
    }

    /*
     * 接口请求成功回调
     */
    @Override
    public void OnSuccess(Object info, NetSceneBase netScene) {
        // The detail response fills the screen in a fixed order: picture and coordinates, header
        // texts, price normalisation, default prices, remaining places, insurance and coupon
        // values, default date, licence code, and finally the map.
        if (netScene instanceof DoOrderScene) {
            // 订单获取完成
            orderScene = null;
            orderItems = (DoOrderItems) info;
            // The loading view is hidden before the null checks, which then show the error view
            // instead.
            loadingHelper.HideLoading(View.GONE);
            if (orderItems == null) {
                loadingHelper.ShowError("返回orderItems数据为空！");
            } else {
                orderItem = orderItems.item;
                if (orderItem == null) {
                    loadingHelper.ShowError("返回orderItem数据为空！");
                } else {
                    // The picture is loaded only for a non-empty URL.
                    if (!Util.IsEmpty(orderItem.licencepic)) {
                        ImageLoader.getInstance().displayImage(orderItem.licencepic, travelImage);
                    }
                    // Stored before anything else so initbaidumap, called at the end, can read
                    // them.
                    mLatitude = orderItem.latitude;
                    mLongitude = orderItem.longitude;
                    // 头部信息
                    if (!Util.IsEmpty(orderItem.agency_name)) {
                        // Only with a non-empty agency name: tours show it, tickets and hotels
                        // show the item title instead.
                        if (info_type == 1)
                            travelAgency.setText(orderItem.agency_name);
                        else
                            travelAgency.setText(orderItem.title);
                    }
                    if (!Util.IsEmpty(orderItem.address)) {
                        travelAddress.setText("地址：" + orderItem.address);
                    }
                    if (!Util.IsEmpty(orderItem.tphone) || !Util.isEmail(orderItem.mphone)) {
                        travelPhone.setText("电话：" + orderItem.mphone + "  " + orderItem.tphone);
                    }
                    if (!Util.IsEmpty(orderItem.contact)) {
                        travelContacts.setText("联系人：" + orderItem.contact);
                    }
                    if (!Util.IsEmpty(orderItem.title)) {
                        if (info_type == 1) {
                            travelLine.setText(orderItem.title);
                        } else if ((info_type == 2 || info_type == 3) && orderItem.price != null && orderItem.price.size() > 0) {
                            // For ticket and hotel types the first price entry, when there is
                            // one, is shown as the line text.
                            orderItem.price.toArray();
                            travelLine.setText(this.orderItem.price.get(0).adult_price + "");
                        }
                    }
                    // Empty price strings are replaced with "0" so that the
                    // Float.parseFloat calls below and in onItemClick do not throw on them.
                    for (int i = 0; orderItem.price != null && i < orderItem.price.size(); i++) {
                        if (orderItem.price.get(i).adult_price != null) {
                            if (orderItem.price.get(i).adult_price.length() == 0 || orderItem.price.get(i).adult_price.equals("")) {
                                orderItem.price.get(i).adult_price = "0";
                            }
                        }
                        if (orderItem.price.get(i).child_price != null) {
                            if (orderItem.price.get(i).child_price.length() == 0 || orderItem.price.get(i).child_price.equals("")) {
                                orderItem.price.get(i).child_price = "0";
                            }
                        }
                    }
                    //设置默认的价格
                    if (orderItem.price != null && orderItem.price.size() > 0) {
                        // Tours show the licence row as soon as any price exists; it may be hidden
                        // again below when the licence code is empty.
                        if (info_type == 1) {
                            agencynum.setVisibility(View.VISIBLE);
                        }
                        if (info_type == 2 || info_type == 1) {//景点门票 //旅游的
                            // Ticket and tour child controls follow entry 0's child price; the
                            // Float.parseFloat here relies on the empty strings having been turned
                            // into "0" above.
                            setChildVisable(Float.parseFloat(this.orderItem.price.get(0).child_price));
                            childrenPriceText.setText("￥" + this.orderItem.price.get(0).child_price);
                            adultPriceText.setText("￥" + this.orderItem.price.get(0).adult_price);
                        } else if (info_type == 3) {     //酒店预订
                            // Hotels show entry 0's price as a starting price and keep the
                            // adult/child row hidden.
                            travelLine.setText("￥" + this.orderItem.price.get(0).adult_price + "起");
                            line_adultorchild.setVisibility(View.GONE);
                        }
                    }
                    // Remaining places, insurance, coupons, default dates, the licence code and
                    // the map are set only when the price list is non-empty; an empty list leaves
                    // them at their defaults and the map uninitialised.
                    if (orderItem.price != null && orderItem.price.size() > 0) {
                        // An empty remaining count leaves remainNum at its current value, 0 on the
                        // first load.
                        if (!Util.IsEmpty(orderItem.price.get(0).remain_num)) {
                            String remain_num;
                            if (orderItem.price.get(0).remain_num.equals("不限")) {
                                remainText.setText("不限");
                                remainNum = Integer.MAX_VALUE;
                            } else {
                                remainNum = Integer.parseInt(orderItem.price.get(0).remain_num);
                                remainText.setText(orderItem.price.get(0).remain_num);
                                remain_num = orderItem.price.get(0).remain_num;
                            }
                            if (info_type == 3) {   //酒店预订
                                // Hotels get surplus right away, so the first room tap is checked
                                // against the real count; tours and tickets get it only from
                                // getPayPriceSum.
                                surplus = remainNum - adultNumber - childrenNumber;
                            }
                        }

                        // clause_price is the insurance price per person that getPayPriceSum
                        // multiplies by the traveller count.
                        insuranceUnitPrice = orderItem.clause_price;
                        insurancePrice.setText("(" + orderItem.clause_price + "元/人)");
                        // use_coupons is the user's coupon balance and max_coupons the per-person
                        // limit, both clamped later in getPayPriceSum.
                        use_coupons = orderItem.coupons;
                        Log.e("coupons", "coupons" + use_coupons);
                        max_coupons = orderItem.max_coupons;
                        // 出游日期及默认价格设置
                        for (int i = 0; i < orderItem.price.size(); i++) {
                            // Entry i decides only which branch runs; the text and prices written
                            // always come from entry 0, so after the loop the label follows the
                            // branch of the last entry.
                            if (!orderItem.price.get(i).date.equals("1")) {
                                if (info_type == 1) {
                                    dateSelect.setText("出团日期：" + orderItem.price.get(0).date);
                                } else if (info_type == 2) {
                                    dateSelect.setText("使用日期:" + orderItem.price.get(0).date);
                                } else if (info_type == 3) {
                                    dateSelect.setText("入住日期:" + orderItem.price.get(0).date);
                                }
                                selectDate = orderItem.price.get(0).date;
                            } else {
                                // 取当前日期
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                // This local curDate is separate from the field that onDateSet
                                // sets and doSumbit checks.
                                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                                String str = formatter.format(curDate);
                                selectDate = str;
                                if (info_type == 1) {
                                    dateSelect.setText("出团日期：" + selectDate);
                                } else if (info_type == 2) {
                                    dateSelect.setText("使用日期:" + selectDate);
                                } else if (info_type == 3) {
                                    dateSelect.setText("入住日期:" + selectDate);
                                }
                            }
                            adultPriceText.setText("￥ " + orderItem.price.get(0).adult_price);
                            childrenPriceText.setText("￥ " + orderItem.price.get(0).child_price);
                            // Any text other than a number or the "0" set above makes
                            // Float.parseFloat throw here.
                            adultUnitPrice = Float.parseFloat(orderItem.price.get(0).adult_price);
                            childrenUnitPrice = Float.parseFloat(orderItem.price.get(0).child_price);
                        }
                        // A non-empty code other than the text "null" is shown; an empty code
                        // shows a placeholder and hides the licence row.
                        if (!Util.IsEmpty(orderItem.licence_code)) {
                            if (!orderItem.licence_code.equals("") && !orderItem.licence_code.equals("null")) {
                                premissnum.setText(orderItem.licence_code);
                            }
                        } else {
                            premissnum.setText(":暂无信息");
                            agencynum.setVisibility(View.GONE);
                        }

                        // Called last, once mLatitude and mLongitude are set and the views are
                        // filled.
                        initbaidumap();
                    }
                }
            }
        } else if (netScene instanceof SubOrderScene) {
            // 提交订单
            subOrderScene = null;
            // A successful submission opens the order list; this activity is not finished.
            Toast.makeText(this, "您的订单已提交！", 0).show();
            Intent intent = new Intent(this, MyOrderActivity.class);
            startActivity(intent);
        }
    }

    // 点击取消按钮关闭提示框
    @Override
    public void OnCancelClick() {
        // Cancel only closes the dialog.
        HideToastDialog();
    }

    // 点击确定按钮跳到首页
    @Override
    public void OnSubmitClick() {
        // The home screen receives info_type under "type" before the dialog is closed.
        this.intent = new Intent(this, HomeActivity.class);
        this.intent.putExtra("type", info_type);
        startActivity(intent);
        HideToastDialog();
    }

    // 点击重试按钮重新请求数据
    @Override
    public void OnRetryClick() {
        // Both adapters are emptied before the new request; the counters and totals keep their
        // values.
        if (contactAdapter != null) {
            contactAdapter.clearItems();
        }
        if (dateAdapter != null) {
            dateAdapter.clearItems();
        }
        doOrderLoad();
        loadingHelper.ShowLoading();
    }

    // ---------------------------------------------------- 生命周期方法

    @Override
    protected void onPause() {
        // The map view is paused and resumed together with the activity.
        mv.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mv.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // 销毁资源
        mv.destroy();
        // Map view and search client are released before the activity itself is destroyed.
        mSearch.destory();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Map state is saved and restored with the activity's own Bundle.
        super.onSaveInstanceState(outState);
        // 保存地图当前的状态
        mv.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // 恢复地图的状态
        mv.onRestoreInstanceState(savedInstanceState);
    }

    // 根据儿童价格是否为0显示或隐藏儿童相关控件
    private void setChildVisable(float i) {
        // A child price of exactly 0 hides every child control; any other value shows them.
        if (i == 0) {
            childrenPriceText.setVisibility(View.GONE);
            findViewById(R.id.book_details_children).setVisibility(View.GONE);
            childrenPriceText.setVisibility(View.GONE);

            childnum.setVisibility(View.GONE);
            addChildrenNum.setVisibility(View.GONE);
            line_child.setVisibility(View.GONE);
            // Existing child rows are removed and the count reset, so switching to a date without
            // a child price drops children already added; the total is not recalculated here.
            contactAdapter.clearChild();
            Util.setListViewHeightBasedOnChildren(contactList);
            childrenNumber = 0;
            book_child_text_number.setText("0");

        } else {
            // Showing the controls again does not restore earlier child rows or counts.
            childrenPriceText.setVisibility(View.VISIBLE);
            findViewById(R.id.book_details_children).setVisibility(View.VISIBLE);
            childrenPriceText.setVisibility(View.VISIBLE);

            childnum.setVisibility(View.VISIBLE);
            addChildrenNum.setVisibility(View.VISIBLE);
            line_child.setVisibility(View.VISIBLE);

        }
    }

    /*
     * 时间选择对话框
     */
    private DatePickerDialog.OnDateSetListener dialoglistener = new DatePickerDialog.OnDateSetListener() {
        // Only the free-date case (entry 0's date is "1") opens the dialog that calls this
        // listener.
        public void onDateSet(DatePicker dp, int year, int month, int day) {
            // The picked day counts until its end, so today can still be booked.
            dat.set(year, month, day, 23, 59, 59);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            // selectDate is updated before the check, so a rejected past day still becomes the
            // date sent with the order; doSumbit blocks it through the same dat and curDate
            // comparison.
            selectDate = formatter.format(dat.getTime());

            // Stored in the field so doSumbit can repeat this comparison at submit time.
            curDate = new Date(System.currentTimeMillis());//获取当前时间
            // The label is updated only for accepted dates.
            if (dat != null && (dat.getTime().getTime() - curDate.getTime()) < 0) {
                // Yesterday ends before now, so the difference is negative and this toast shows;
                // today at any hour ends at 23:59:59, so it is accepted.
                Toast toast = Toast.makeText(BookDetailsActivity.this, "已过当前日期，请重新选择今日或以后日期！", 3000);
                toast.show();
            } else {
                if (info_type == 1) {
                    dateSelect.setText("出团日期为：" + selectDate);
                } else if (info_type == 2) {
                    dateSelect.setText("使用日期为：" + selectDate);
                } else if (info_type == 3) {
                    dateSelect.setText("入住日期为：" + selectDate);
                }
            }
        }
    };
    Date curDate;
    /**
     * Per-person coupon limit copied from orderItem in OnSuccess and again in getPayPriceSum.
     */
    float max_coupons = 0;
    /**
     * The user's coupon balance from orderItem.coupons.
     */
    float use_coupons = 0;
    /**
     * Amount actually deducted, worked out by getPayPriceSum and sent with the order.
     */
    float submit_coupons = 0;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The insurance and coupon boxes recompute the total, the bill box only toggles its
        // section, and the accept box only sets the flag that doSumbit checks.
        switch (buttonView.getId()) {
            case R.id.book_details_checkbox_buy:
                // 保险条款
                acceptInsurance = isChecked;
                // The per-person insurance price is visible only while insurance is chosen.
                insurancePrice.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                getPayPriceSum();
                break;
            case R.id.book_details_checkbox_use:
                // 使用优惠券
                useCoupons = isChecked;
                getPayPriceSum();
                break;
            // Hiding the bill section also makes doSumbit skip the bill checks, since those need
            // billLinear shown.
            case R.id.book_details_checkbox_need:
                // 发票信息
                billLinear.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            case R.id.book_details_checkbox_accept:
                // 接受旅游条款
                acceptTravelClause = isChecked;
                break;
            default:
                break;
        }
    }
}
