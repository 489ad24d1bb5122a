/*
 * Builds the home tab: construction shows a loading prompt and requests grid columns and adverts
 * over the network. On success the reply fills the grid list, replaces the cache tables and the
 * shared account and app data, and parses the advert string. On failure the columns and adverts
 * are read back from the cache. Either path then calls updatagrid and updataadvert. The advert
 * carousel is moved by a background thread that posts page numbers to viewHandler every three
 * seconds, and it shares atomicInteger with the page listener. Grid, advert and title clicks open
 * other activities.
 */
package com.galnovik.home;

import android.app.ProgressDialog;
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.aboutus.AboutUsActivity;
import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.baseactivity.BtAPP;
import com.galnovik.bookcitypage.DoGetNewsColumnOnscene;
import com.galnovik.firstpagegriditem.GetMeunInfo;
import com.galnovik.firstpagegriditem.GridItemActivity;
import com.galnovik.hotel.BookHotelActivity;
import com.galnovik.hotel.CityListActivity;
import com.galnovik.hotel.SearchHotelActivity;
import com.galnovik.http.util.VerificationUtil;
import com.galnovik.login_register.AccountManager;
import com.galnovik.net.tools.Util;
import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NetSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.search.SearchActivity;
import com.galnovik.signaltraveltheworld.GetNewBookCityGridInfo;
import com.galnovik.signaltraveltheworld.MyViewPagerAdapter;
import com.galnovik.signaltraveltheworld.NewBookCityAdapter;
import com.galnovik.signaltraveltheworld.NewBookCityGridInfo;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.toolkit.pulldownlistview.LoadingHelper;
import com.galnovik.toolkit.pulldownlistview.LoadingListener;
import com.galnovik.travel.details.DetailsContentView;
import com.galnovik.travel.hot.DoGetNewsListOnscene;
import com.galnovik.travel.ticket.BookTicketActivity;
import com.galnovik.travel.ticket.TicketListActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 首页
 */
public class HomeView extends BaseView  implements View.OnClickListener,AdapterView.OnItemClickListener,LoadingListener{
	Button goAbout, home_searchbtn;
	/**
	 * Request code passed when AboutUsActivity is opened for a result.
	 */
	int Resquset_aboutactivity = 0;
	private ViewPager viewpager;// viewPager控件
	private LinearLayout linearviewpager;
	private ViewGroup viewgroup;// ViewPager跳转的圆点
	ImageView[] imageViews;// 圆点指示器
	private GridView gridview;

	ProgressDialog dialog;

	ImageView image_Search;

	private EditText home_editSearch;
	private LinearLayout home_searchLiner;
	private TextView tv_select_province;

	private ProgressBar colnameprogressBar;
	private TextView colnameloadfail;
	

	Intent intent;
	// 声明一个判断标记，是否继续轮换
	private boolean isContinue = true;
	/**
	 * Advert entries split from BaseJsonItem.ad on ';'. It stays null until the first parse, and
	 * updataadvert then hides the advert area.
	 */
	private String[] getad;
	/**
	 * adImageUrl, adImageId and adinfo_type are parallel lists indexed by carousel position, and
	 * the click listener reads all three at the same index.
	 */
	ArrayList<String> adImageUrl = new ArrayList<String>();
	ArrayList<String> adImageId = new ArrayList<String>();
	ArrayList<String> adinfo_type = new ArrayList<String>();
	/**
	 * 滑动图片集合
	 */
	private List<View> views = new ArrayList<View>();
	/**
	 * Column list taken from the latest network reply. Its entries are copied into data.
	 */
	private List<NewBookCityGridInfo> columnlist;
	public static final long INTERVAL = 200;
	/**
	 * 网格显示对象的集合
	 */
	private List<NewBookCityGridInfo> data = new ArrayList<NewBookCityGridInfo>();// 网格Item信息
	
	DoGetNewsListOnscene newsonscene;
	/**
	 * Current carousel page. The carousel thread advances it, and onPageSelected sets it when the
	 * user swipes, so automatic paging resumes from the page shown.
	 */
	private AtomicInteger atomicInteger = new AtomicInteger(0);
	LoadingHelper loadingHelper;
	List<GetMeunInfo> al_hotelinfo;
	RelativeLayout adrelative;
	// 首页与searchactivity间请求码
	int hometosearch_requestcode = 1;
	/**
	 * Static, so the double-click window is shared by every HomeView.
	 */
	private static long lastClickTime = 0;
	int bitmapnum = 0;
	int gridItemnum;
	long nexttime;
	long starttime;
	/**
	 * Info type for each grid position, read by onItemClick to choose the screen to open.
	 */
	ArrayList<String> al_infotype = new ArrayList<String>();

	/**
	 * 返回action code
	 */
	private static final int REQUESTCODE_BY_HOME = 15;
	
	/**
	 * Receives the result of the request started in DoLoadData. OnSuccess and OnFailed both end by
	 * refreshing the grid first and then the carousel.
	 */
	OnSceneCallBack newsOnsceneCallBack = new OnSceneCallBack() {
		
		@Override
		public void OnSuccess(Object result, NetSceneBase netScene) {
			loadingHelper.HideLoading(View.GONE);
			// Each ';' entry is url,id[,type]. For example, "u1,7,1;u2,0" gives urls [u1,u2], ids
			// [7,0] and types ["1",""].
			if (!Util.IsEmpty(BaseJsonItem.ad)) {
				adImageUrl.clear();
				adImageId.clear();
				adinfo_type.clear();
				getad = BaseJsonItem.ad.split(";");
				for (int i = 0; i < getad.length; i++) {
					String[] temp = getad[i].split(",");
					adImageUrl.add(temp[0]);
					adImageId.add(temp[1]);
					// A missing third field is stored as an empty type, so adinfo_type stays
					// aligned with adImageId and adImageUrl.
					try {
						adinfo_type.add(temp[2]);
					} catch (Exception e) {
						adinfo_type.add("");
					}
				}
			}
			GetNewBookCityGridInfo getNewBookCityGridInfo = (GetNewBookCityGridInfo) result;
			columnlist=getNewBookCityGridInfo.getGridInfo;
			
			// The cache is cleared before the insert, so it holds only this reply. OnFailed later
			// reads this snapshot back.
			BaseActivity.gridAdSQL.clearFeedTable();
			// 数据库插入数据
			BaseActivity.gridAdSQL.insertData(getNewBookCityGridInfo);
			AccountManager.getinstance().setBookpros(getNewBookCityGridInfo.getBookPros());
			AccountManager.getinstance().setAreas(getNewBookCityGridInfo.getAreas());
			AccountManager.getinstance().setCitys(getNewBookCityGridInfo.getCitys());
			AccountManager.getinstance().setHotCitys(getNewBookCityGridInfo.getHotcity());
			// Both the bar table and the app-wide gridmsg list are emptied before the loop refills
			// gridmsg from this reply.
			BtAPP.getInstance().newsDBsqlite.deleteBar();// 清空表中的所有数据
			BtAPP.getInstance().gridmsg.clear();
			
			// Copies seven fields of each column into a new model. The same model goes into the
			// app-wide list and into data, and its info type is recorded for clicks.
			for (int i = 0; i < columnlist.size(); i++) {
				NewBookCityGridInfo model = new NewBookCityGridInfo();
				model.setId(columnlist.get(i).id);
				model.setColname(columnlist.get(i).colname);
				model.setIspermiss(columnlist.get(i).ispermiss);
				model.setOrder(columnlist.get(i).order);
				model.setImage(columnlist.get(i).getImage());
				model.setBorder(columnlist.get(i).getBorder());
				model.setInfo_type(columnlist.get(i).getInfo_type());
				BtAPP.getInstance().gridmsg.add(model);
				data.add(model);
				al_infotype.add(data.get(i).getInfo_type());
			}
			for (int i = 0; i <al_infotype.size(); i++) {
				Log.e("info_type",al_infotype.get(i));
			}
			updatagrid(data);
			updataadvert();
		}

		@Override
		public void OnFailed(int status, String info, NetSceneBase netScene) {
			// With no network reply, the grid is filled from the rows cached by the last
			// successful OnSuccess.
			data=BaseActivity.gridAdSQL.queryInfo();
			for (int i = 0; i <data.size(); i++) {
				al_infotype.add(data.get(i).getInfo_type());
			}
			updatagrid(data);
			// The cached advert string is put back into BaseJsonItem.ad, so it is parsed the same
			// way as a network reply.
			BaseJsonItem.ad = BaseActivity.gridAdSQL.queryAds();// 查询全部广告数据
			if (!Util.IsEmpty(BaseJsonItem.ad)) {
				adImageUrl.clear();
				adImageId.clear();
				adinfo_type.clear();
				getad = BaseJsonItem.ad.split(";");
				for (int i = 0; i < getad.length; i++) {
					String[] temp = getad[i].split(",");
					adImageUrl.add(temp[0]);
					adImageId.add(temp[1]);
					try {
						adinfo_type.add(temp[2]);
					} catch (Exception e) {
						adinfo_type.add("");
					}
				}

			}
			updataadvert();
		// The error prompt with its retry appears only when the cache also has no columns.
		// Otherwise the cached grid stays visible.
		if (data!=null && data.size()>0) {
			loadingHelper.HideLoading(View.GONE);
		}else {
			loadingHelper.ShowError(info);
		}
		}
	};



	/**
	 * The order matters: loadInit must create loadingHelper before viewInit starts the request
	 * whose callback hides it.
	 */
	public HomeView(BaseActivity context, int layoutId, GalnovikTabbar tab) {
		super(context, layoutId, tab);
		titleInit();
		loadInit();
		viewInit();
	}

	private void titleInit() {
		goAbout = (Button) getView().findViewById(R.id.home_about);
		tv_select_province = (TextView) getView().findViewById(R.id.tv_select_province);
		VerificationUtil.setViewValue(tv_select_province, AccountManager.getinstance().getCurr_province(), "选择省份");
		tv_select_province.setOnClickListener(this);
		goAbout.setOnClickListener(this);
		image_Search = (ImageView) getView().findViewById(R.id.mysearch);
		image_Search.setOnClickListener(this);
		adrelative = (RelativeLayout) getView().findViewById(R.id.adrelative);
	}
	
	/**
	 * Wraps the loading and empty-prompt views. This view is registered as listener, so a retry
	 * from the error prompt calls OnRetryClick.
	 */
	private void loadInit() {
		loadingHelper = new LoadingHelper(getContext(), getView().findViewById(R.id.loading_prompt_linear),
				getView().findViewById(R.id.loading_empty_prompt_linear));
		loadingHelper.ShowLoading();
		loadingHelper.SetListener(this);
	}
	

	private void viewInit() {
		linearviewpager = (LinearLayout) getView().findViewById(R.id.viewPager);
		home_editSearch = (EditText) getView().findViewById(R.id.home_editSearch);
		viewgroup = (ViewGroup) getView().findViewById(R.id.viewGroup);
		gridview = (GridView) getView().findViewById(R.id.gridView);
		home_searchbtn = (Button) getView().findViewById(R.id.home_searchbtn);
		gridview.setOnItemClickListener(this);
		home_searchbtn.setOnClickListener(HomeView.this);
		home_editSearch.setOnClickListener(HomeView.this);
		
		colnameprogressBar=(ProgressBar) getView().findViewById(R.id.colnameprogressBar);
		colnameloadfail=(TextView) getView().findViewById(R.id.colnameloadfail);
		DoLoadData();
	}
	
	/**
	 * Each call starts a new request, and its result arrives through newsOnsceneCallBack.
	 */
	private void DoLoadData(){
		DoGetNewsColumnOnscene newsOnscene =new DoGetNewsColumnOnscene();
		newsOnscene.doScene(newsOnsceneCallBack);		
	}

	/**
	 * Pads the list in place with empty entries up to a multiple of four. For example, 10 columns
	 * give 10 % 4 = 2, so the loop runs 4 - 2 = 2 times and yields 12 cells. temp keeps the loop
	 * bound fixed while entries are added. The adapter holds the same list, so the blanks show as
	 * empty cells. An empty list leaves the grid untouched.
	 */
	private void updatagrid(List<NewBookCityGridInfo> gridInfos) {
		if (gridInfos.size() > 0) {
			NewBookCityAdapter newBookCityAdapter = new NewBookCityAdapter(BaseView.getContext(), gridInfos);
			int temp = gridInfos.size();
			// 判断余数补list为4的倍数
			if (gridInfos.size() % 4 != 0) {
				for (int i = 0; i < 4 - (temp % 4); i++) {
					int in = 4 - (temp % 4);

					NewBookCityGridInfo gridinfo = new NewBookCityGridInfo();
					gridInfos.add(gridinfo);
				}
				gridview.setAdapter(newBookCityAdapter);
			} else {
				gridview.setAdapter(newBookCityAdapter);
			}
		}

	}

	/**
	 * 创建轮播图片
	 */
	private void updataadvert() {
		// Each call puts a new pager in the container. Its height is a quarter of the screen, so a
		// 1920 px tall display gives 480 px.
		viewpager = new ViewPager(BaseView.getContext());
		DisplayMetrics dm = new DisplayMetrics();
		BaseView.getContext().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int height = BaseView.getContext().getWindowManager().getDefaultDisplay().getHeight();
		int width = BaseView.getContext().getWindowManager().getDefaultDisplay().getWidth();
		// Uses FILL_PARENT width and a quarter of dm.heightPixels for the height. The height and
		// width locals are not used for layout.
		viewpager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,dm.heightPixels*1/4));
		// Removes the pager, pages and dots from any earlier call before new ones are built.
		linearviewpager.removeAllViews();
		linearviewpager.addView(viewpager);
		views.clear();
		viewgroup.removeAllViews();

		// Hides the advert area when no advert entry has been parsed.
		adrelative.setVisibility(getad == null || getad.length <= 0 ? View.GONE : View.VISIBLE);
		if (getad != null && adImageId != null) {
			imageViews = new ImageView[getad.length];
			for (int i = 0; i < adImageUrl.size(); i++) {

				ImageView imageview = new ImageView(BaseView.getContext());
				ImageLoader.getInstance().displayImage(adImageUrl.get(i), imageview, BtAPP.getInstance().getAdOption());
				imageview.setLayoutParams(viewpager.getLayoutParams());
				imageview.setScaleType(ImageView.ScaleType.FIT_XY);
				// The tag holds the page index, and the click listener reads it back to look up
				// the id and type.
				imageview.setTag(i);
				Log.e("ImageView高",imageview.getWidth()+"/"+imageview.getHeight());

				imageview.setOnClickListener(new View.OnClickListener() {
					@SuppressWarnings("unused")
					@Override
					public void onClick(View v) {
						// An id of "0" makes the advert do nothing on click. For other ids, type
						// "1" opens DetailsContentView with newsId, type "3" opens
						// BookHotelActivity with hotelId, and type "2" opens BookTicketActivity
						// with id. Exceptions are caught and printed.
						if (!adImageId.get(Integer.parseInt(v.getTag().toString())).equals("0")) {
							Log.e("tag", v.getTag() + "---------------------");
							Intent intent = null;
							try {
								if (adinfo_type.get(Integer.parseInt(v.getTag().toString())).equals("1")) {
									intent = new Intent(HomeView.getContext(), DetailsContentView.class);// 新闻广告详细内容
									intent.putExtra("newsId", adImageId.get(Integer.parseInt(v.getTag().toString())));
									intent.putExtra("adinfo_type", adinfo_type.get(Integer.parseInt(v.getTag().toString())));
								} else if (adinfo_type.get(Integer.parseInt(v.getTag().toString())).equals("3")) {
									intent = new Intent(HomeView.getContext(), BookHotelActivity.class);// 酒店广告详细内容
									intent.putExtra("hotelId",
											String.valueOf(adImageId.get(Integer.parseInt(v.getTag().toString()))));
								} else if (adinfo_type.get(Integer.parseInt(v.getTag().toString())).equals("2")) {
									String s = adImageId.get(Integer.parseInt(v.getTag().toString()));
									intent = new Intent(HomeView.getContext(), BookTicketActivity.class);// 机票广告详细内容
									intent.putExtra("id",
											String.valueOf(adImageId.get(Integer.parseInt(v.getTag().toString()))));
								}
								HomeView.getContext().startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				});
				views.add(imageview);
				// 下方圆点指示器
				ImageView imageView = new ImageView(BaseView.getContext());
				imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
				imageViews[i] = imageView;

				// The first dot starts red to match page 0. onPageSelected moves the red dot
				// afterwards.
				if (i == 0) {
					imageViews[i].setBackgroundResource(R.drawable.content_red_point);
				} else {
					imageViews[i].setBackgroundResource(R.drawable.content_white_point);
				}
				viewgroup.addView(imageViews[i]);
			}
			if (adImageId != null) {
				MyViewPagerAdapter viewPagerAdapte = new MyViewPagerAdapter(views, getContext(), adImageId);
				viewpager.setAdapter(viewPagerAdapte);
			}
			viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// Records the swiped-to page so the carousel thread continues from it.
					atomicInteger.getAndSet(position);
					// 遍历数组让当前position选中，其他不选中
					for (int i = 0; i < imageViews.length; i++) {
						// 当前选中
						imageViews[position].setBackgroundResource(R.drawable.content_red_point);
						// 不选中
						if (position != i) {
							imageViews[i].setBackgroundResource(R.drawable.content_white_point);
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
			//开启一个轮播线程
			new Thread(new Runnable() {
				@SuppressWarnings("static-access")
				@Override
				public void run() {
					// Loops until the activity finishes. Each pass posts the current index to
					// viewHandler and then advances the index and sleeps three seconds in
					// atomicOption.
					while (!mContext.isFinishing()) {
						if (isContinue) {
							viewHandler.sendEmptyMessage(atomicInteger.get());
							// 切换到下一张并休眠3秒
							atomicOption();

						}
					}
				}
			}).start();

		}

	}

	/**
	 * 使图片轮播切换
	 */
	Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The thread's page index arrives in msg.what, and a value of 100 is skipped. The
			// handler is created with this view, so setCurrentItem runs on that thread rather than
			// on the carousel thread.
			if (msg.what != 100) {
				viewpager.setCurrentItem(msg.what);
			}
		}
	};
	int pageIndex = 1;
	int clicknum = 0;
	boolean istrue = true;


	/** The province picked in the city list (request 15), handed on by HomeActivity. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Shows the "select_city" extra from the returned intent as the province label.
		tv_select_province.setText(data.getStringExtra("select_city"));
	}

	@Override
	public void onClick(View v) {
		// The search button and the search field both open SearchActivity for a result with
		// request code 1. The search icon opens it without asking for a result.
		switch (v.getId()) {
		case R.id.home_searchbtn:
		case R.id.home_editSearch:
			intent = new Intent(BaseView.getContext(), SearchActivity.class);
			BaseView.getContext()
					.startActivityForResult(intent, hometosearch_requestcode);// 跳转进入搜索Activity
			break;
		case R.id.mysearch:
			intent = new Intent(getContext(), SearchActivity.class);
			getContext().startActivity(intent);
			break;
		case R.id.home_about:
			intent = new Intent(getContext(), AboutUsActivity.class);
			getContext().startActivityForResult(intent, Resquset_aboutactivity);
			break;
			
		case R.id.tv_select_province: {
			Bundle bundle = new Bundle();
			// The request code goes both into the bundle and into skipPage, so CityListActivity
			// and the result handling see the same value of 15.
			bundle.putInt("requestCode", REQUESTCODE_BY_HOME);
			
			mContext.skipPage(CityListActivity.class, bundle, 3, REQUESTCODE_BY_HOME);
			}
			break;			
		default:
			
			break;
		}
	}

	/**
	 * 控制轮播下标自增并休眠
	 */
	private void atomicOption() {
		// Advances and wraps the page index. With three dots it goes 0, 1, 2, 0. It then sleeps
		// 3000 ms, and an interrupt only cuts the sleep short.
		atomicInteger.incrementAndGet();
		if (atomicInteger.get() > imageViews.length - 1) {
			atomicInteger.set(0);
		}
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
		}
	}

	private void refreshData() {
		if (newsonscene != null) {
		}
	}

	/**
	 * 防止多次点击
	 * 
	 * @return
	 */
	public static boolean filter() {
		long time = System.currentTimeMillis();
		boolean tooFast = time - lastClickTime <= INTERVAL;
		lastClickTime = time;
		return tooFast;
	}

	/**
	 * 栏目网格Item点击事件
	 */
	@SuppressWarnings("unused")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

		// Taps on padding cells fall outside al_infotype and are ignored.
		if (position < al_infotype.size()) {
			// Type "2" opens TicketListActivity and type "3" opens SearchHotelActivity with only
			// the column id. Any other type opens GridItemActivity. Types other than "3" also
			// store the type app-wide and send the position, column id and title.
			if (al_infotype.get(position).equals("2")) {
				BtAPP.getInstance().info_type=Integer.parseInt(al_infotype.get(position));
				clicknum = position;
				gridItemnum = Integer.parseInt(al_infotype.get(position));
				intent = new Intent(getContext(), TicketListActivity.class);
				intent.putExtra("number", clicknum);
				intent.putExtra("colid", data.get(position).getId());
				Log.i("tag", data.get(position).getId());
				intent.putExtra("title", data.get(position).colname);
				getContext().startActivityForResult(intent, 0);
			} else if(al_infotype.get(position).equals("3")) {
				Bundle bundle = new Bundle();
				bundle.putString("colid", data.get(position).getId());
				getContext().skipPage(SearchHotelActivity.class,bundle,3);
			}else {
				BtAPP.getInstance().info_type=Integer.parseInt(al_infotype.get(position));
				clicknum = position;
				gridItemnum = Integer.parseInt(al_infotype.get(position));
				intent = new Intent(getContext(), GridItemActivity.class);
				intent.putExtra("number", clicknum);
				intent.putExtra("colid", data.get(position).getId());
				intent.putExtra("title", data.get(position).colname);
				getContext().startActivityForResult(intent, 0);
			}

			// Stores the column's border app-wide as a number, or 0 when it is null or empty.
			if (data.get(position).getBorder() != null && data.get(position).getBorder().length() > 0) {
				BtAPP.getInstance().myborder = Integer.parseInt(data.get(position).getBorder());
			} else {
				BtAPP.getInstance().myborder = 0;
			}
		}
	}


	@Override
	public void OnRetryClick() {
		loadingHelper.ShowLoading();
		DoLoadData();
	}


}
