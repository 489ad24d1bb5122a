/*
 * Shows a paged list of third level entries for the column id passed in the launching Intent, with
 * an optional ad banner above it. onCreate wires the views, the loading helper and the refresh and
 * load-more listeners, then starts the first request; GetThirdNewsListScene reports back through
 * OnSuccess or OnFailed. thirdScene marks a request in flight: a new one starts only while it is
 * null, and both callbacks clear it. Results are copied into HotLineModel rows in listdata, which
 * the adapter displays. The banner is built after the first non-empty page and turned by a
 * background thread until onDestroy.
 */
package com.galnovik.travel.hot;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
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
import com.galnovik.down.face.CustomerToast;
import com.galnovik.login_register.AccountManager;
import com.galnovik.net.tools.Util;
import com.galnovik.network.NetSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.signaltraveltheworld.MyViewPagerAdapter;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.toolkit.pulldownlistview.LoadingHelper;
import com.galnovik.toolkit.pulldownlistview.LoadingListener;
import com.galnovik.toolkit.pulldownlistview.PullDownRefreshView;
import com.galnovik.tools.Tool;
import com.galnovik.travel.details.DetailsContentView;
import com.galnovik.travel.thirdchild.GetThirdNewsListItems;
import com.galnovik.travel.thirdchild.GetThirdNewsListScene;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @title MyThirdNewsListActivity
 * @describe 此处为处理三级栏目列表的处理界面
 */
public class MyThirdNewsListActivity extends BaseActivity implements OnSceneCallBack, LoadingListener {

	
	String colid;//当前所要加载三级栏目的id
	//ListView容器
	ListView thridlistview;
	//ListView的Adapter
	ThirdNewsListAdapter thridlistadapter;
	//所需要操作的Item
	GetThirdNewsListItems thridlistitem;
    public int currentPage = 1;

	//三级栏目列表Scene
	GetThirdNewsListScene thirdScene;
	
	//后退按钮
	private Button hotline_back;
	//整个界面的标题，主题题意通过父栏目投进来
	TextView third_newslist_title;
	//传进来的标题字符串
	String titleString;
	
	Intent intent;
	
	//广告图片
	private ViewPager viewpager;
	private LinearLayout line_viewPager;
	ViewGroup viewgroup;
	ImageView[] imageviews;
	private List<View> views = new ArrayList<View>();
	private boolean isContinue = true;
	/**
	 * Index of the banner page to show next; written by the rotation thread in atomicOption and by
	 * onPageSelected.
	 */
	private AtomicInteger atomicInteger = new AtomicInteger(0);

	//刷新相关
	LoadingHelper loadingHelper;
	PullDownRefreshView refreshView;
	
	//数据展示list
	List<GetNewsListItem> list_data = new ArrayList<GetNewsListItem>();

	/**
	 * Rows the adapter displays; kept across pages so load more appends to it.
	 */
	private List<HotLineModel> listdata = new ArrayList<HotLineModel>();

	//每页显示多少条数据
	public int pageIndex = 1;
    /**
     * A page with fewer items than this is treated as the last one.
     */
    public int DataSizePerPage = 10;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thrid_newslist_mylayout);
		
		viewInit();
		datainit();
		doLoadData();
		
	}

	//load网络数据
    private void doLoadData() {
    	// A request starts only with a column id, no request running and a connection; without a
    	// connection only a toast appears.
    	if(!Util.IsEmpty(colid)){
			if(thirdScene==null){
				if(Tool.isConn(this)){
					thirdScene = new GetThirdNewsListScene();
					// pageIndex is sent as text, for example "2" for the second page; this
					// activity receives the result as the callback.
					thirdScene.doScene(this, colid, pageIndex+"", "", AccountManager.getinstance().getUsertype());
				}else{
					CustomerToast.showToast(this, "网络连接不通畅!");
				}
			}
		}
		
	} 
    
	//loadingInit
	private void datainit() {
		loadingHelper = new LoadingHelper(this, findViewById(R.id.loading_prompt_linear), findViewById(R.id.loading_empty_prompt_linear));
		loadingHelper.ShowLoading();
		loadingHelper.SetListener(this);
	}
    
	//viewInit
	private void viewInit() {
		//广告承载容器
        line_viewPager = (LinearLayout) findViewById(R.id.viewPager);
        viewgroup = (ViewGroup) findViewById(R.id.viewGroup);
        //获取各种要加载的数据
		colid = getIntent().getExtras().getString("subId");
		// Only info_type 1, 2 or 3 reads the subTitle extra; any other type leaves titleString
		// null.
		if (BtAPP.getInstance().info_type == 1) {
			titleString = getIntent().getExtras().getString("subTitle");
		} else if (BtAPP.getInstance().info_type == 2 || BtAPP.getInstance().info_type == 3) {
			titleString = getIntent().getStringExtra("subTitle");
		}
		Log.e("titleString", titleString);
		hotline_back = (Button) findViewById(R.id.hotline_back);
		hotline_back.setOnClickListener(onClickListener);
		third_newslist_title = (TextView) findViewById(R.id.third_newslist_title);
		third_newslist_title.setText(titleString);
		//获取上拉下拉ListView
		refreshView = (PullDownRefreshView) findViewById(R.id.book_list_refreshview);
		// The ListView is taken as the second child of the PullDownRefreshView.
		thridlistview = (ListView) refreshView.getChildAt(1);
		// The adapter is made here, so the first successful load has one to fill.
		thridlistadapter = new ThirdNewsListAdapter(this);
		thridlistadapter.setListdata(listdata);
		thridlistview.setAdapter(thridlistadapter);
		//为ListView设置监听
		thridlistview.setOnItemClickListener(onItemClickListener);
		//为refreshView设置上拉下拉监听
		refreshView.setOnRefreshListener(new PullDownRefreshView.pullToRefreshListener() {

            //下拉刷新
			@Override
            public void onRefresh() {
                refreshView.post(new Runnable() {

                    public void run() {
                        refreshView.setOnLoadState(false, true);
                        // A pull while a request is in flight is ignored; otherwise the list
                        // restarts from page 1.
                        if(thirdScene==null){
                        	//将pageIndex置为1，则可以刷新首次加载的页数
                        	pageIndex = 1;
                        	doLoadData();
                        }
                    }
                });
            }
        }, 0);

        refreshView.setOnLoadMoreListener(new PullDownRefreshView.onLoadMoreListener() {

                //load更多
                @Override
                public void onLoadMore() {
                	
                    refreshView.setOnLoadState(false, false);
                    if(thirdScene==null){
                    	//当获取更多时，pageIndex需要改变,page++
                    	pageIndex+=1;
                    	doLoadData();
                    }
                   
                }
            });

	}
	
	/***
	 * 网络请求成功回调，获取数据
	 * @param obj
	 * @param netScene
	 */
	@Override
	public void OnSuccess(Object obj, NetSceneBase netScene) {
		loadingHelper.HideLoading(View.GONE);		
		// Cleared first so the refresh and load-more listeners can start the next request.
		thirdScene = null;
		
		list_data.clear();
		list_data = ((GetThirdNewsListItems)obj).items;
		
		//Adapter中的数据转移过来赋值
		int listLength = list_data.size();
		// Page 1 (the first load, a refresh or a retry) replaces the rows shown before.
		if (pageIndex == 1) {
			listdata.clear();
		}
		for(int i = 0;i < listLength;i++){
			//将list_data中的数据临时复制给HotLineModel   之后再赋值给Adapter中的数据
			HotLineModel hotLineModel = new HotLineModel();
			// Each row records the current column id next to the copied fields; description
			// becomes content, which the row shows and the detail screen receives.
			hotLineModel.setColnameid(colid);
			GetNewsListItem getNewsListItem = new GetNewsListItem();
			getNewsListItem = list_data.get(i);
			hotLineModel.id = getNewsListItem.id;
			hotLineModel.title = getNewsListItem.title;
			hotLineModel.time = getNewsListItem.time;
			hotLineModel.content = getNewsListItem.description;
			hotLineModel.hot = getNewsListItem.hot;
			hotLineModel.thumb = getNewsListItem.thumb;
			hotLineModel.colname = getNewsListItem.colname;
			hotLineModel.image = getNewsListItem.image;
			hotLineModel.subItem = getNewsListItem.subItem;
			hotLineModel.price = getNewsListItem.price;
			hotLineModel.isNeedShow = false;//默认为false,不显示，如需显示置为true
            listdata.add(hotLineModel);
		}
		
		thridlistitem = (GetThirdNewsListItems)obj;

		if (thridlistitem != null && thridlistitem.items.size() > 0) {
			//下拉刷新
			if(refreshView.getRefreshState()){	
				refreshView.finishRefreshing();
			}
			
			refreshView.setOnLoadState(false, false);
			refreshView.initListFootView(thridlistadapter);
			//默认显示十条数据，若list_data数据<10,意味着无更多数据，则不显示listviewfoot（加载更多footview）
			thridlistadapter.setListdata(listdata);			
			if ((thridlistitem.items == null || thridlistitem.items.size() == 0) && pageIndex == 1) {			
				loadingHelper.ShowEmptyData();
				refreshView.removeListFootView();
			}else{
				//get的数据条数item首次进入loadFinished（如果无小于默认加载的listview数据条数，则移除掉loadingMore的FootView）
				if (thridlistitem.items == null || thridlistitem.items.size() < DataSizePerPage ) {
                    showShortToast(R.string.loading_data_finished);
                    refreshView.removeListFootView();
				}				
				// Replaces the adapter with a new one on every successful page; the banner is built
				// once, on the first.
				updatelistview();
				if (viewpager == null) {
					updatead();
				}
			}

		} else if (pageIndex == 1) {
			loadingHelper.ShowEmptyData();
		} else {
			// An empty next page ends the list under the rows shown.
			showShortToast(R.string.loading_data_finished);
			refreshView.removeListFootView();
		}
	}

	@Override
	public void OnFailed(int errCode, String errMsg, NetSceneBase netScene) {
		thirdScene = null;
		// A next page that failed is asked for again by the next load more.
		if (pageIndex > 1) {
			// For example, load more raised pageIndex to 3 and the request failed, so it goes back
			// to 2 and the next load more asks for page 3 again.
			pageIndex--;
		}
		loadingHelper.ShowError(errMsg);
	}

	//更新ListView
	private void updatelistview() {
		// The new adapter gets the same listdata list, so rows from earlier pages stay on screen.
		thridlistadapter = new ThirdNewsListAdapter(this);
		thridlistadapter.setListdata(listdata);
		thridlistview.setAdapter(thridlistadapter);
	}

	/**
	 * retry时候的操作
	 */
	@Override
	public void OnRetryClick() {
		//此处将原有数据清空，重新加载页面
		if (thridlistadapter != null) {
			thridlistadapter.clear();
		}
		refreshView.setOnLoadState(false, false);
		// A retry always starts over from page 1, with the loading prompt shown while it runs.
		pageIndex = 1;
		loadingHelper.ShowLoading();
		doLoadData();
	}
	
	/**
	 * buttons的点击事件监听
	 **/
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			
			case R.id.hotline_back:
				finish();
				break;
			}
		}
	};

	/**
	 * listView中所要显示的各种click事件
	 * */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
			intent = new Intent(MyThirdNewsListActivity.this, DetailsContentView.class);
			// Clicked positions are one ahead of listdata indices: position 1 opens listdata entry
			// 0.
			intent.putExtra("newsId", listdata.get(postion - 1).getId());
			intent.putExtra("newsDetails", listdata.get(postion - 1).getContent());
			intent.putExtra("newsBarTitle", listdata.get(postion - 1).getTitle());

			
			startActivityForResult(intent, 1002);
			overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
		}
	};
	/**
	 * 背景图片构建
	 * */
	Handler viewHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Runs on the thread that created the activity, so the rotation thread turns pages by
			// sending messages rather than touching the ViewPager itself.
			viewpager.setCurrentItem(msg.what);// 切换当前显示的图片
		}
	};

	//广告更新，若返回广告，则创建广告传递过来的数据判定不为空，则更新广告
	private void updatead() {

		// Assigned before the ad check, so even with no ads viewpager is non-null afterward and
		// OnSuccess does not call updatead again.
		viewpager = new ViewPager(this);
		/**
		 * 设置viewpager的宽高 占屏幕的4分之一
		 * */
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int height = getWindowManager().getDefaultDisplay().getHeight();
		int width = getWindowManager().getDefaultDisplay().getWidth();
		if (BtAPP.getInstance().third_adImageUrl != null && BtAPP.getInstance().third_adImageUrl.size() > 0) {
			// Height is a quarter of the display height, for example 480 px on a 1920 px display.
			viewpager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dm.heightPixels * 1 / 4));
			line_viewPager.addView(viewpager);
			imageviews = new ImageView[BtAPP.getInstance().third_adImageUrl.size()];
			for (int i = 0; i < BtAPP.getInstance().third_adImageUrl.size(); i++) {
				final ImageView imageview = new ImageView(this);
				ImageLoader.getInstance().displayImage(BtAPP.getInstance().third_adImageUrl.get(i),imageview);
				Log.e("btapp-----------","BtAPP.getInstance().third_adImageUrl.get(i)"+BtAPP.getInstance().third_adImageUrl.get(i));
				imageview.setScaleType(ImageView.ScaleType.FIT_XY);
				// The index tag lets the click handler pick the matching id from third_adImageid.
				imageview.setTag(i);
				imageview.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						int pos =  (Integer) arg0.getTag();
						Intent intent = new Intent(MyThirdNewsListActivity.this,DetailsContentView.class);
						intent.putExtra("newsId", BtAPP.getInstance().third_adImageid.get(Integer.parseInt(arg0.getTag().toString())));
						MyThirdNewsListActivity.this.startActivity(intent);
					}
					
				});
				views.add(imageview);

				/**
				 * 得到viewgroupChild 并设置其大小，若广告图片有5张，则5个点以此类推
				 * */
				ImageView imageView = new ImageView(this);
				// One 10 by 10 px dot per ad; the first starts red as the selected page.
				imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
				imageviews[i] = imageView;
				if (i == 0) {
					imageviews[i].setBackgroundResource(R.drawable.content_red_point);
				} else {
					imageviews[i].setBackgroundResource(R.drawable.content_white_point);
				}
				viewgroup.addView(imageviews[i]);
			}
		} else {
			line_viewPager.setVisibility(View.GONE);
			return;
		}

		MyViewPagerAdapter viewPagerAdapte = new MyViewPagerAdapter(views, this,BtAPP.getInstance().third_adImageid);
		viewpager.setAdapter(viewPagerAdapte);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Keeps the rotation thread in step with a page the user swiped to, so automatic
				// turning continues from that page.
				atomicInteger.getAndSet(arg0);
				for (int i = 0; i < imageviews.length; i++) {
					imageviews[arg0].setBackgroundResource(R.drawable.content_red_point);
					if (arg0 != i) {
						imageviews[i].setBackgroundResource(R.drawable.content_white_point);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		/**
		 * 循环线程构建
		 * */
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Turns a page every 3 seconds (the sleep in atomicOption) until onDestroy clears
				// isContinue.
				while (isContinue) {
					if (isContinue) {
						viewHandler.sendEmptyMessage(atomicInteger.get());
						atomicOption();
					}
				}
			}
		}).start();

	}

	@Override
	protected void onDestroy() {
		// Stops the rotation loop; the thread exits after its current 3 second sleep.
		isContinue = false;
		super.onDestroy();
	}

	/**
	 * 广告处理策略
	 **/
	private void atomicOption() {
		atomicInteger.incrementAndGet();
		// Wraps past the last ad: with 3 ads, index 2 becomes 3 and then 3 - 3 = 0.
		if (atomicInteger.get() > imageviews.length - 1) {
			atomicInteger.getAndAdd(-imageviews.length);
		}
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {

		}
	}
	
	
}
