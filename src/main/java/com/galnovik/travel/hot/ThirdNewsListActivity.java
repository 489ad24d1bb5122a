/*
 * Shows a paged list of news rows for one column, taken from the launching intent's "subId" extra,
 * with an auto-rotating banner of ad images above it. onCreate builds the views, attaches the
 * adapter and starts a GetThirdNewsListScene request. OnSuccess or OnFailed then clears
 * thirdScene, so the next pull-to-refresh, load-more or retry can start a new request. On success,
 * response items become HotLineModel rows in listdata. thirdScene is the one in-flight guard
 * shared by every load path, and currentPage is the page the next request asks for. The banner is
 * built once, after the first successful response.
 */
package com.galnovik.travel.hot;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.baseactivity.BtAPP;
import com.galnovik.hotel.BookHotelActivity;
import com.galnovik.login_register.AccountManager;
import com.galnovik.net.tools.Util;
import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NetSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.signaltraveltheworld.MyViewPagerAdapter;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.toolkit.pulldownlistview.LoadingHelper;
import com.galnovik.toolkit.pulldownlistview.LoadingListener;
import com.galnovik.toolkit.pulldownlistview.PullDownRefreshView;
import com.galnovik.travel.details.DetailsContentView;
import com.galnovik.travel.thirdchild.GetThirdNewsListItems;
import com.galnovik.travel.thirdchild.GetThirdNewsListScene;
import com.galnovik.travel.ticket.BookTicketActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ThirdNewsListActivity extends BaseActivity implements OnSceneCallBack, LoadingListener{

	private PullDownRefreshView mPullDownList;
	private ListView mList;
	private ThirdNewsListAdapter hotLineAdapter;
	/**
	 * Page number sent in the next request. It is reset to 1 on refresh and retry, and OnSuccess
	 * advances it only when a full page arrives.
	 */
	public int currentPage = 1 ;
	/**
	 * A response with fewer items than this is treated as the last page, and the load-more footer
	 * is removed.
	 */
	private final int defaultLoadDataCount = 10;
	private Handler handler;
	private List<HotLineModel> listdata;
	/**
	 * Non-null while a request is outstanding. doLoadData and both list listeners do nothing then,
	 * so at most one request runs at a time.
	 */
	GetThirdNewsListScene thirdScene;
	String colid;
	String titleString;
	private Button hotline_back;
	private TextView hotline_title;
	private Intent intent;
	private LoadingHelper loadingHelper;
	
	
	/**
	 * Loop flag for the banner rotation thread; onDestroy clears it.
	 */
	private boolean isContinue = true;
	ViewPager viewpager;
	ViewGroup viewgroup;
	ImageView[] imageviews;
	private LinearLayout line_viewPager;
	private List<View> views = new ArrayList<View>();
	/**
	 * Index of the banner page shown. Both the rotation thread and the page-change listener write
	 * it, hence the atomic type.
	 */
	private AtomicInteger atomicInteger = new AtomicInteger(0);
	List<GetNewsListItem> list_data = new ArrayList<GetNewsListItem>();
	
	/**
	 * adImageUrl, adImageid and adinfo_type are parallel lists: entry i of each holds the image
	 * URL, target id and target type of ad i.
	 */
	private ArrayList<String> adImageUrl;//广告图片url
	private ArrayList<String> adImageid;
	private ArrayList<String> adinfo_type;
	MyViewPagerAdapter viewPagerAdapte;
	
	boolean isHave =false;
	/**
	 * Stays true until the banner is built, so updatead runs only on the first successful
	 * response.
	 */
	boolean isUpdateads = true;//广告显示
	
	int hotelgridItem_status;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thrid_newslist_layout);
		// viewInit must run before datainit, because datainit sets the adapter on mList, which
		// viewInit looks up.
		viewInit();
		datainit();
		doLoadData();
	}
	
	public void viewInit(){
		line_viewPager =(LinearLayout)findViewById(R.id.viewPager);
		viewgroup = (ViewGroup) findViewById(R.id.viewGroup);
		colid=getIntent().getExtras().getString("subId");
		titleString = getIntent().getStringExtra("subTitle");
		hotelgridItem_status = getIntent().getIntExtra("hotelgridItemnum", -1);
		
		hotline_back = (Button) findViewById(R.id.hotline_back);
		hotline_title = (TextView) findViewById(R.id.third_newslist_title);
		if(!Util.IsEmpty(titleString)){
			hotline_title.setVisibility(View.VISIBLE);
			hotline_title.setText(titleString);
		}
		
		hotline_back.setOnClickListener(onClickListener);
		
		loadInit();
		
		mPullDownList = (PullDownRefreshView) findViewById(R.id.pull_down_up_list);
		mList = (ListView) findViewById(R.id.list);
		mList.setOnItemClickListener(onItemClickListener);
		
		mPullDownList.setOnRefreshListener(new PullDownRefreshView.pullToRefreshListener() {
			
			public void onRefresh() {
				// Posted to the view's queue so it runs after the refresh gesture is handled.
				// Paging restarts at 1 only when no request is pending; otherwise that request's
				// reply ends the refresh.
				mPullDownList.post(new Runnable() {
					
					public void run() {
						mPullDownList.initListFootView(hotLineAdapter);
						mPullDownList.setOnLoadState(false, true);
						if(thirdScene == null){
							currentPage = 1;
							doLoadData();
						}
						
					}
				});
			}
		}, 0);
		
		mPullDownList.setOnLoadMoreListener(new PullDownRefreshView.onLoadMoreListener() {
			
			public void onLoadMore() {
				mPullDownList.setOnLoadState(false, false);
				// currentPage is not changed here; OnSuccess already advanced it after the last
				// full page.
				if(thirdScene == null){
					doLoadData();
				}
				
			}
		});
	}
	
	private void loadInit(){
		loadingHelper = new LoadingHelper(this, findViewById(R.id.loading_prompt_linear), findViewById(R.id.loading_empty_prompt_linear));
		loadingHelper.ShowLoading();
		loadingHelper.SetListener(this);
	}
	
	private void doLoadData(){
		if(thirdScene == null){
			thirdScene = new GetThirdNewsListScene();
			thirdScene.doScene(ThirdNewsListActivity.this, colid, String.valueOf(currentPage),"",AccountManager.getinstance().getUsertype());
		}
	}
	
	private void updatead(){
		viewpager = new ViewPager(ThirdNewsListActivity.this);
		DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Banner height is one fifth of the screen height, e.g. a 1920 px tall screen gives 384
		// px.
		int hight = dm.heightPixels*1/5;
		
	    int wid = getWindowManager().getDefaultDisplay().getHeight();
	    int w = getWindowManager().getDefaultDisplay().getWidth();
		
        // The container is hidden only when there are no ad URLs and no list rows; rows without
        // ads leave it visible but add no pager.
        if((adImageUrl != null) && ((adImageUrl.size() > 0) || (listdata.size() > 0))){
			
			if((adImageUrl != null) && (adImageUrl.size() > 0)){
				
				viewpager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, hight * 1));
				line_viewPager.addView(viewpager);
				
				if((adImageUrl != null) && (adImageid != null)){
					imageviews = new ImageView[adImageUrl.size()];
					for (int i = 0; i < adImageUrl.size(); i++) {
					    final ImageView imageview = new ImageView(ThirdNewsListActivity.this);
					    ImageLoader.getInstance().displayImage(adImageUrl.get(i), imageview);
					    imageview.setScaleType(ImageView.ScaleType.FIT_XY);
					    // The tag holds the ad index, which the click handler parses back to look
					    // up that ad's id and type.
					    imageview.setTag(i);
					    /**
					     *   根据不同的 type 来跳到不同的页面
					     *   	0：无
					     *  	1：旅游新闻
					     *   	2：进 国内或者国外线
					     *      3：进 国内或者国外酒店
					     *      
					     */
					    imageview.setOnClickListener(new View.OnClickListener() {
					    	public void onClick(View view) {
					    		// An ad id of "0" has no target, so the tap is ignored. A type
					    		// other than "1", "2" or "3" leaves intent_add null, and nothing
					    		// starts.
					    		String idnum = adImageid.get(Integer.parseInt(view.getTag().toString()));
					    		Log.e("tag", view.getTag()+"---------------------");
					    		if(idnum.equals("0")){
									return;
								}
					    		Intent intent_add = null;
					    		if(adinfo_type.get(Integer.parseInt(view.getTag().toString())).equals("1")){
					    			 intent_add=new Intent(ThirdNewsListActivity.this, DetailsContentView.class);
					    			 intent_add.putExtra("newsId", adImageid.get(Integer.parseInt(view.getTag().toString())));
					    			 intent_add.putExtra("adinfo_type", adinfo_type.get(Integer.parseInt(view.getTag().toString())));
					    		}else if(adinfo_type.get(Integer.parseInt(view.getTag().toString())).equals("3")){
					    			intent_add = new Intent(ThirdNewsListActivity.this, BookHotelActivity.class);
					    			intent_add.putExtra("hotelId", String.valueOf(adImageid.get(Integer.parseInt(view.getTag().toString()))));
					    		}else if(adinfo_type.get(Integer.parseInt(view.getTag().toString())).equals("2")){
					    			intent_add = new Intent(ThirdNewsListActivity.this, BookTicketActivity.class);
					    			intent_add.putExtra("id", String.valueOf(adImageid.get(Integer.parseInt(view.getTag().toString()))));
					    		}
								 if(intent_add != null){
									 ThirdNewsListActivity.this.startActivity(intent_add);
								 }
					    	}
					    });
					    views.add(imageview);
					    ImageView imageView = new ImageView(ThirdNewsListActivity.this);
					    imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
					    imageviews[i] = imageView;
					    // The first dot starts red, marking the page shown; the others start
					    // white.
					    if(i == 0){
					       imageviews[i].setBackgroundResource(R.drawable.content_red_point);
					    }else{
					       imageviews[i].setBackgroundResource(R.drawable.content_white_point);
					    }
					    viewgroup.addView(imageviews[i]);
				    }
					   viewPagerAdapte = new MyViewPagerAdapter(views,ThirdNewsListActivity.this,adImageid);
					    viewpager.setAdapter(viewPagerAdapte);
					    viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					    @SuppressWarnings("deprecation")
						@Override 
					    public void onPageSelected(int position) {
					    // Storing the swiped-to position lets the rotation continue from a page
					    // the user picked by hand.
					    atomicInteger.getAndSet(position);
					    for (int i = 0; i < imageviews.length; i++) {
					       imageviews[position].setBackgroundResource(R.drawable.content_red_point);
					    if(position != i)
					       imageviews[i].setBackgroundResource(R.drawable.content_white_point);
					      }
					    }
					    @Override
					    public void onPageScrolled(int arg0, float arg1, int arg2) {
					     
					    }
					    @Override
					    public void onPageScrollStateChanged(int arg0) {
					     
					    }
					    });
					    // Rotation thread: posts the current index to viewHandler, then advances
					    // it and sleeps 3 s, until onDestroy clears isContinue.
					    new Thread(new Runnable() {
					     @Override
					     public void run() {
					      while (isContinue) {
					       if (isContinue) {
						// The message's what field carries the page index. viewHandler applies it
						// on the main thread, because the pager must not be touched from this
						// thread.
						viewHandler.sendEmptyMessage(atomicInteger.get());
						atomicOption();
					       }
					      }
					 
					     }
					    }).start();
				}
			}
		}else{
			line_viewPager.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Ends the rotation loop. The thread exits once its current three-second sleep ends.
		isContinue = false;
		super.onDestroy();
	}

	/**
	 * Created as a field, so it is bound to the thread that builds the activity; it moves the
	 * pager to the index sent by the rotation thread.
	 */
	Handler viewHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			viewpager.setCurrentItem(msg.what);
		}
	};
	
	/*
	 * 线程执行体 进行 change num setting 
	 */
	private void atomicOption() {
	        // Advances the index with wraparound and then sleeps, so pages change every three
	        // seconds. With 3 ads, index 2 becomes 3, which exceeds 2, so 3 is subtracted, giving
	        // 0.
	        atomicInteger.incrementAndGet();
	        if (atomicInteger.get() > imageviews.length - 1) {
	           atomicInteger.getAndAdd(-imageviews.length);
	        }
	        try {
	            Thread.sleep(3000);
	        } catch (InterruptedException e) {
	        }
	}
	
	public void datainit(){
		handler = new Handler();
		// listdata is passed to the adapter by reference, so rows added in OnSuccess appear once
		// setListdata notifies the list.
		listdata = new ArrayList<HotLineModel>();
		adImageUrl = new ArrayList<String>();
		adImageid = new ArrayList<String>();
		adinfo_type = new ArrayList<String>();
		hotLineAdapter = new ThirdNewsListAdapter(ThirdNewsListActivity.this);
		hotLineAdapter.setListdata(listdata);
		mList.setAdapter(hotLineAdapter);
	}
	
	/**
	 * Clearing thirdScene lets a later retry start a request. ShowError displays the failure
	 * message through the loading prompt; this activity is LoadingHelper's listener, so its retry
	 * comes back to OnRetryClick.
	 */
	public void OnFailed(int nFailType, String strFailInfo, NetSceneBase netScene) {
		thirdScene=null;
		mPullDownList.setOnLoadState(false, false);
		mPullDownList.finishRefreshing();
		loadingHelper.ShowError(strFailInfo);
	}

	public void OnSuccess(Object response, NetSceneBase netScene) {
		
		mPullDownList.finishRefreshing();
		thirdScene=null;
		list_data.clear();
		// list_data now refers to the response's item list.
		list_data = ((GetThirdNewsListItems)response).items;
		// BaseJsonItem.ad holds entries split by ';', each as url,id,type. For example
		// "a.jpg,5,1;b.jpg,0,0" adds two ads. Entries are appended on every successful response.
		// If any entry has fewer than three fields, the exception path swaps in the lists stored
		// in BtAPP when those hold URLs and ids.
		if(!TextUtils.isEmpty(BaseJsonItem.ad)){
			try{
				String s[] = BaseJsonItem.ad.split(";");
				for(int i = 0;i<s.length;i++){
					String[] ad = s[i].split(",");
						adImageUrl.add(ad[0]);
						adImageid.add(ad[1]);
						adinfo_type.add(ad[2]); 
				}
			}catch(Exception e){
				e.printStackTrace();
				if((BtAPP.getInstance().third_adImageUrl != null) && (BtAPP.getInstance().third_adImageUrl.size() > 0) 
						&& (BtAPP.getInstance().third_adImageid != null) && (BtAPP.getInstance().third_adImageid.size() > 0)){
					adImageUrl =  BtAPP.getInstance().third_adImageUrl;
					adImageid = BtAPP.getInstance().third_adImageid;
					adinfo_type = BtAPP.getInstance().detail_infotype;
				}
			}
		}else{
			if((BtAPP.getInstance().third_adImageUrl != null) && (BtAPP.getInstance().third_adImageUrl.size() > 0) 
					&& (BtAPP.getInstance().third_adImageid != null) && (BtAPP.getInstance().third_adImageid.size() > 0)){
				adImageUrl =  BtAPP.getInstance().third_adImageUrl;
				adImageid = BtAPP.getInstance().third_adImageid;
				adinfo_type = BtAPP.getInstance().detail_infotype;
			}
		}
		
		// An empty first page shows the empty prompt and stops. An empty later page goes on with
		// count 0, which removes the load-more footer.
		if(list_data==null || list_data.isEmpty()){
			if(currentPage==1){
				loadingHelper.HideLoading(View.GONE);
				loadingHelper.ShowEmptyData();
				return;
			}
		}else{
			loadingHelper.HideLoading(View.GONE);
		}
		// A first-page response replaces the rows; later pages append to them.
		if(currentPage==1)
			listdata.clear();
		int count=list_data.size();
		// For example, 10 items advance the page and keep the footer for load-more, while 7 items
		// remove it.
		if(count<defaultLoadDataCount)
		{
			mPullDownList.removeListFootView();
		}else {
			currentPage++;
			mPullDownList.setOnLoadState(false, false);
			mPullDownList.initListFootView(hotLineAdapter);
		}
		
		for (int i = 0; i < count; i++) {
			HotLineModel model=new HotLineModel();
			model.setColnameid(colid);
			final GetNewsListItem item = list_data.get(i);
			model.id = item.id;
			model.title = item.title;
			model.time = item.time;
			model.content = item.description;
			model.hot = item.hot;
			model.thumb = item.thumb;
			model.colname = item.colname;
			model.image = item.image;
			model.subItem = item.subItem;
			model.price = item.price;
			
			model.tour = item.tour;
			model.number = item.number;
			model.name = item.name;
			model.phone = item.phone;
			model.mobile = item.mobile;
			model.address = item.address;
			model.thprice = item.thprice;
			model.isNeedShow = false;
			// Each row is also written to the app's local news database before it is shown.
			BtAPP.getInstance().newsListDBsqlite.insetNewsListData(model);
			listdata.add(model);
		}
		if(isUpdateads){
			updatead();
			isUpdateads = false;
		}
		hotLineAdapter.setListdata(listdata);
	}

	
	/**
	 * Called by LoadingHelper when the user retries; restarts paging from page 1 and shows the
	 * loading prompt again.
	 */
	public void OnRetryClick() {
		mPullDownList.initListFootView(hotLineAdapter);
		mPullDownList.setOnLoadState(false, false);
		currentPage=1;
		loadingHelper.ShowLoading();
		doLoadData();
	}
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			intent = new Intent(ThirdNewsListActivity.this, DetailsContentView.class);
			// position indexes listdata directly; the row's id, content and title go to the
			// details screen.
			intent.putExtra("newsId", listdata.get(position).getId());
			intent.putExtra("newsDetails", listdata.get(position).getContent());
			intent.putExtra("newsBarTitle", listdata.get(position).getTitle());
			startActivityForResult(intent,1002);
			overridePendingTransition(R.anim.alpha_have_no,R.anim.alpha_no_have);
		}
	};
	
    private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.hotline_back:
				finish();
				break;
			default:
				break;
			}
		}
	};
}
