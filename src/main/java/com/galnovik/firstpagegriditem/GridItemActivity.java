/*
 * Shows one column's content as a paged, pull-to-refresh list, plus an optional auto-rotating ad
 * carousel built when a page response arrives. onCreate reads the column id and title from the
 * intent, shows a loading prompt and asks for page 1 through refreshData. The result comes back
 * through OnSuccess or OnFailed. OnSuccess splits the ad string into three parallel lists, copies
 * either menu entries with their children (tag 1) or hotel entries (tag 0) into the list data, and
 * hands them to the adapter. newsonscene marks a request in flight: refreshData starts one only
 * while it is null, and both callbacks reset it. A background thread posts carousel moves to
 * viewHandler every 5 seconds until onDestroy stops it.
 */
package com.galnovik.firstpagegriditem;

import android.content.Context;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.baseactivity.BtAPP;
import com.galnovik.hotel.BookHotelActivity;
import com.galnovik.login_register.AccountManager;
import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NetSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.signaltraveltheworld.MyViewPagerAdapter;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.toolkit.pulldownlistview.LoadingHelper;
import com.galnovik.toolkit.pulldownlistview.LoadingListener;
import com.galnovik.toolkit.pulldownlistview.PullDownRefreshView;
import com.galnovik.travel.details.DetailsContentView;
import com.galnovik.travel.hot.DoGetNewsListOnscene;
import com.galnovik.travel.ticket.BookTicketActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class GridItemActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,LoadingListener,OnSceneCallBack
{
	private Button griditembtn_back;
	private TextView griditemtext_title;
	Context context;
	Intent intent;
	private LinearLayout listitem;
	private LinearLayout line_viewPager;
	ViewGroup viewgroup;
	/**
	 * Static, so it is shared by every instance. OnSuccess overwrites it from each response, and
	 * it picks how the response is read: 1 means menu entries with child lists, 0 means hotel
	 * entries.
	 */
	static public int tag = 1;
	GridView list_grid;
	ListView bookList;
	ImageView list_image;
	TextView list_text;
	ImageView[] imageviews;
	boolean isnull;
	MyListViewAdapter mylistadapter;
	MyListView mylistview;
	/**
	 * Gets one entry per successful page, holding the tag that page was read with. It is passed to
	 * the adapter along with the data.
	 */
	ArrayList<Integer> al_tag = new ArrayList<Integer>();
	//当前加载的页码
	int pageIndex=1;
	String[] menucolid;
	String[] menuimage;
	String[] grid_city;
	/**
	 * adImageUrl, adImageid and adinfo_type are parallel lists: index i in each describes the same
	 * ad. OnSuccess appends to all three together.
	 */
	public ArrayList<String> adImageUrl = new ArrayList<String>();
	ArrayList<String> adImageid = new ArrayList<String>();
	ArrayList<String> adinfo_type = new ArrayList<String>();
	String colid;
	String title;
	int count = 0;
	List<GetMeunInfo> al__list_getmenu;
	List<GetMeunInfo> al__data = new ArrayList<GetMeunInfo>() ;
	List<GetMeauChildInfo> al_childdata;
	List<List<GetMeauChildInfo>> al_childdata_info = new ArrayList<List<GetMeauChildInfo>>();
	
/** 原子操作 */
private AtomicInteger atomicInteger = new AtomicInteger(0);
/** ViewPager 的集合 */
private List<View> views = new ArrayList<View>();
/** 轮播的标志 */
private boolean isContinue = true;
ArrayList<String> al_grid_item = new ArrayList<String>();

MyViewPagerAdapter viewPagerAdapte;

ViewPager viewpager;
RelativeLayout relativead;
public boolean ishavead;
PullDownRefreshView refreshView;
/**
 * A page with fewer entries than this is treated as the last one. OnSuccess then removes the list
 * footer and shows the "finished" toast.
 */
public int DataSizePerPage = 10;

LoadingHelper loadingHelper;
/**
 * Non-null while a request is running. refreshData and the load-more and pull-to-refresh listeners
 * all check it, so that overlapping requests don't change pageIndex twice.
 */
DoGetNewsListOnscene newsonscene = null;

@Override
public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_griditem_layout);
		count = getIntent().getIntExtra("number", 0);
		colid = getIntent().getStringExtra("colid");
		title = getIntent().getStringExtra("title");
		context=this;
		// The loading helper must exist before initView, because initView ends in refreshData and
		// the callbacks use loadingHelper.
		loadInit();
		initView();
	}

private void loadInit(){
	loadingHelper = new  LoadingHelper(this,
			findViewById(R.id.loading_prompt_linear), findViewById(R.id.loading_empty_prompt_linear));
	loadingHelper.ShowLoading();
	loadingHelper.SetListener(this);
}
  private void initView(){
	  griditembtn_back = (Button)findViewById(R.id.griditem_back);
	  griditemtext_title = (TextView)findViewById(R.id.griditem_title);
	  griditemtext_title.setText(title);
	  
		line_viewPager = (LinearLayout)findViewById(R.id.viewPager);
		viewgroup = (ViewGroup)findViewById(R.id.viewGroup);
		
		
		 griditembtn_back.setOnClickListener(this);
		 relativead = (RelativeLayout) findViewById(R.id.relativead);
		  
	  
		refreshView = (PullDownRefreshView) findViewById(R.id.book_list_refreshview); 
		// The list view is taken as the second child of the refresh view, so the layout must keep
		// it at that position.
		bookList = (ListView) refreshView.getChildAt(1);
		mylistadapter = new  MyListViewAdapter(this, al_childdata_info, tag);
		bookList.setAdapter(mylistadapter);
		bookList.setOnItemClickListener(this);
     
		refreshView.setOnRefreshListener(new pullToRefreshListener(), 0);
		refreshView.setOnLoadMoreListener(new PullDownRefreshView.onLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The page number is raised only when no request is running. Example: page 1 is
				// shown, load more asks for page 2; if that fails, OnFailed drops back to 1 and
				// the next load more asks for 2 again.
				refreshView.setOnLoadState(false, false);
				if (newsonscene == null) {
					pageIndex++;
					refreshData();
				}
			}
		});

		
		  
		
		refreshData();
}

@Override
public void OnRetryClick() {
	if(mylistadapter != null){
		mylistadapter.clear();
	}
	al__data.clear();
	al_childdata_info.clear();
	al_tag.clear();
	refreshView.setOnLoadState(false, false);
	pageIndex = 1;
	loadingHelper.ShowLoading();
	refreshData();
}

class pullToRefreshListener implements PullDownRefreshView.pullToRefreshListener{
	@Override
	public void onRefresh() {
		// Posting to the view runs the reset on the UI thread. pageIndex returns to 1, and
		// OnSuccess clears the old rows because the refresh state is still set.
		refreshView.post(new Runnable() {
			@Override
			public void run() {
				// 刷新不显示加载框
				refreshView.setOnLoadState(false, true);
				if (newsonscene == null) {
					pageIndex = 1;
					refreshData();
				}
			}
		});
	}
}

private void refreshData(){
		  if (newsonscene == null) {
			newsonscene = new DoGetNewsListOnscene();
			newsonscene.doScene(this, pageIndex+"", colid,
					"", AccountManager.getinstance().getUsertype());
		}
}

/**
 * Starts the next page without the in-flight check that refreshData makes. It is reached only
 * through message 3 of viewHandler.
 */
private void loadData(){
	pageIndex++;
	// 加载更多
	newsonscene = new DoGetNewsListOnscene();
	newsonscene.doScene(this, pageIndex+"", colid,
			"", AccountManager.getinstance().getUsertype());
	mylistview.setOnReFreshFooterFinish();
}

private void updatead(){
	// The whole carousel, including its dots, adapter and timer thread, is built only on the first
	// call. Later pages reuse it and don't add new ads to it.
	if(viewpager == null){
		viewpager = new  ViewPager(context);
	
	DisplayMetrics dm = new DisplayMetrics();
	this.getWindowManager().getDefaultDisplay().getMetrics(dm);
	this.getWindowManager().getDefaultDisplay().getHeight();
	this.getWindowManager().getDefaultDisplay().getWidth();
	if(!ishavead){
	  relativead.setVisibility(View.GONE);
	 }else{
		// The carousel takes a fifth of the screen height. For example, a 1920-pixel-high display
		// gives 384 pixels.
		viewpager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, dm.heightPixels / 5));
	  }
	line_viewPager.addView(viewpager);
	  if(adImageUrl != null || adImageid != null){//当地址不为null的时候  
			imageviews = new ImageView[adImageUrl.size()];
		for(int i=0;i<adImageUrl.size();i++){
			ImageView imageview = new ImageView(context);
			imageview.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(adImageUrl.get(i), imageview, BtAPP.getInstance().getAdOption());
			imageview.setTag(i);
			imageview.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					v.getTag();
					Integer.parseInt(v.getTag()+"");
					Intent intent = null;
					// An ad whose id is "0" does nothing when tapped.
					if(adImageid.get(Integer.parseInt(v.getTag()+"")).equals("0")){
						return;
					}
					Log.e("tag", v.getTag()+"---------------------");
					// The type picks the target screen: "1" opens the details view with newsId,
					// "3" opens hotel booking with hotelId, and "2" opens ticket booking with id.
					// Any exception thrown while starting it is caught and printed.
					try {
						if (adinfo_type.get(Integer.parseInt(v.getTag()+"")).equals("1")) {
							intent = new Intent(GridItemActivity.this, DetailsContentView.class);
							intent.putExtra("newsId", adImageid.get(Integer.parseInt(v.getTag()+"")));
							intent.putExtra("adinfo_type", adinfo_type.get(Integer.parseInt(v.getTag()+"")));
						} else if (adinfo_type.get(Integer.parseInt(v.getTag()+"")).equals("3")) {
							intent = new Intent(GridItemActivity.this, BookHotelActivity.class);
							intent.putExtra("hotelId", adImageid.get(Integer.parseInt(v.getTag()+"")) + "");
						} else if (adinfo_type.get(Integer.parseInt(v.getTag()+""))
								.equals("2")) {
							String adId = adImageid.get(Integer
									.parseInt(v.getTag() + ""));
							intent = new Intent(GridItemActivity.this, BookTicketActivity.class);
							intent.putExtra("id",
									adImageid.get(Integer
											.parseInt(v.getTag() + ""))
											+ "");
						}
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			});
			views.add(imageview);
			// One 10-by-10 dot is made per ad. The first starts red and the rest white, to mark
			// the page being shown.
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));//设置宽和高
			imageviews[i] = imageView;
			if(i == 0){
				imageviews[i].setBackgroundResource(R.drawable.content_red_point);
			}else  {
				imageviews[i].setBackgroundResource(R.drawable.content_white_point);
			}
			
			viewgroup.addView(imageviews[i]);
		}
		
		// With a single ad there is nothing to page through, so the dot row is hidden.
		if(views.size() == 1){
			viewgroup.setVisibility(View.INVISIBLE);
		}
		
		if(viewPagerAdapte == null){
			viewPagerAdapte = new MyViewPagerAdapter(views, GridItemActivity.this, adImageid);
		}
		viewpager.setAdapter(viewPagerAdapte);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageSelected(int position) {
				//原子操作
				atomicInteger.getAndSet(position);
				// Stores the selected page so the timer continues from there, then paints that
				// page's dot red and every other dot white.
				for(int i=0;i<imageviews.length;i++){
					imageviews[position].setBackgroundResource(R.drawable.content_red_point);
					if(position != i){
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
	//周期的线程开启
		(new Thread(new Runnable() {
			public void run() {
				// Each pass posts one "advance" message and then sleeps 5 s in atomicOption,
				// until onDestroy clears isContinue.
				while(isContinue){
					if(isContinue){
						viewHandler.sendEmptyMessage(1);
						atomicOption();
					}
				}
			}
		})).start();
	  }
	}
}

@Override
protected void onDestroy() {
	// Clearing the flag ends the carousel thread's loop after its current sleep, so it stops
	// posting messages to this finished activity.
	isContinue = false;
	super.onDestroy();
}

@Override
public void onClick(View view){
	switch(view.getId()){
	case R.id.griditem_back:
		setResult(RESULT_OK); 
		finish(); 
		break;
	}
}

/**
 * Moves to the next index and wraps it. With 3 ads the shown order is 0, 1, 2, then 0 again,
 * because index 3 exceeds length minus 1 and is reset. The 5-second sleep runs on the carousel
 * thread and sets the rotation period.
 */
private void atomicOption() {
	atomicInteger.incrementAndGet();
	if (atomicInteger.get() > imageviews.length - 1) {
		// 轮播到最后一张后回到第一张
		atomicInteger.set(0);
	}
	try {
		Thread.sleep(5000);
	} catch (InterruptedException e) {

	}
}
/**
 * Runs on the main thread. Message 1 shows the carousel page held in atomicInteger, 2 reloads the
 * current page, and 3 loads the next page.
 */
Handler viewHandler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			viewpager.setCurrentItem(atomicInteger.get(), true);
		} else if (msg.what == 2) {
			refreshData();
		} else if (msg.what == 3) {
			loadData();
		}
	}
};

@Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	
}

int mystatus = 0;
@Override
public void OnFailed(int status, String info, NetSceneBase netScene) {
	// Clearing the marker lets the next retry, refresh or load more start a new request.
	newsonscene = null;
	// A next page that failed is asked for again by the next load more.
	if (pageIndex > 1) {
		pageIndex--;
	}
	// Stops the pull-to-refresh animation if this failure ended a refresh, before the error prompt
	// is shown.
	if(refreshView.getRefreshState()){
		refreshView.finishRefreshing();
	}
	loadingHelper.ShowError(info);
	
}

@Override
public void OnSuccess(Object data, NetSceneBase netScene) {
	// Any exception while reading the response falls through to the empty-data prompt at the end.
	try{
		loadingHelper.HideLoading(View.GONE);
		newsonscene = null;
		// The response object is read as a DoGetMenuOnsence, and its tag decides which of the
		// branches below is used.
		tag = ((DoGetMenuOnsence)data).tag;
		if(BaseJsonItem.ad != null && BaseJsonItem.ad.length()>0){
		ishavead = true;
		Log.e("test", "test------------------------" + ishavead);
		// The ad string holds entries of url, id and type separated by commas, with several
		// entries separated by semicolons. For example, "a.jpg,12,1;b.jpg,0,3" adds two ads. Each
		// entry needs all three fields, or indexing temp[2] throws.
		if(BaseJsonItem.ad.contains(";")){
			menuimage = BaseJsonItem.ad.split(";");
				for(int i=0;i<menuimage.length;i++){
					String[] temp = menuimage[i].split(",");
					adImageUrl.add(temp[0]);
					adImageid.add(temp[1]); 
					adinfo_type.add(temp[2]);
				}
		}else if(BaseJsonItem.ad.contains(",")){
			menuimage = BaseJsonItem.ad.split(",");
				adImageUrl.add(menuimage[0]);
				adImageid.add(menuimage[1]); 
				adinfo_type.add(menuimage[2]);
		}
		for(int i=0;i<adImageUrl.size();i++){
			 Log.e("adimageid", adImageUrl.get(i)+"===========================");
		}
		mystatus = ((DoGetMenuOnsence)data).status;
		}
		//将其保存到BtAPP当中
		BtAPP.getInstance().third_adImageUrl = adImageUrl;
		BtAPP.getInstance().third_adImageid = adImageid;
		BtAPP.getInstance().detail_infotype = adinfo_type;
		// During a pull-to-refresh, the rows already loaded are thrown away before the fresh page
		// 1 is added.
		if(refreshView.getRefreshState()){
			if(mylistadapter != null){
				al__data.clear();
			}
			al_childdata_info.clear();
			mylistadapter.clear();
			refreshView.finishRefreshing();
		}
		// Each menu entry is copied into a new object. The entry's child list is added to
		// al_childdata_info only when it is non-null.
		if(tag == 1){
			al__list_getmenu = ((DoGetMenuOnsence)data).al_getmeau;
			int i = 0,j = 0;
			for(i=0;i<al__list_getmenu.size();i++){
				Log.e("child", "child");
				List<GetMeauChildInfo> al_getchild = new  ArrayList<GetMeauChildInfo>();
				GetMeunInfo getmenuinfo = new GetMeunInfo();
				getmenuinfo.setImage(al__list_getmenu.get(i).getImage());
				getmenuinfo.setId(al__list_getmenu.get(i).getId());
				getmenuinfo.setColname(al__list_getmenu.get(i).getColname());
				getmenuinfo.setThprice(al__list_getmenu.get(i).getThprice());
				al__data.add(getmenuinfo);
				if(al__list_getmenu.get(i).al_getmenuchild != null){
					for(j = 0;j<al__list_getmenu.get(i).al_getmenuchild.size();j++){
						GetMeauChildInfo getmenuchild = new  GetMeauChildInfo();
						getmenuchild.setId(al__list_getmenu.get(i).al_getmenuchild.get(j).getId());
						getmenuchild.setColname(al__list_getmenu.get(i).al_getmenuchild.get(j).getColname());
						al_getchild.add(getmenuchild);
						Log.e("al_childdata_info", al_getchild.get(j).getColname()+"==========");
					}
					al_childdata_info.add(al_getchild);
				}
			}
		}else if(tag == 0){
			// Hotel rows carry contact, price and tour fields. The image is set twice, and thumb,
			// being set last, is the value kept.
			for(int i=0;i<((DoGetMenuOnsence)data).al_hotel_second.size();i++){
				GetMeunInfo getmenuinfo = new GetMeunInfo();
				getmenuinfo.setImage(((DoGetMenuOnsence)data).al_hotel_second.get(i).image);
				getmenuinfo.setColname(((DoGetMenuOnsence)data).al_hotel_second.get(i).title);
				getmenuinfo.setPrice(((DoGetMenuOnsence)data).al_hotel_second.get(i).price);
				getmenuinfo.setImage(((DoGetMenuOnsence)data).al_hotel_second.get(i).thumb);
				getmenuinfo.setId(((DoGetMenuOnsence)data).al_hotel_second.get(i).id);
				getmenuinfo.setTour(((DoGetMenuOnsence)data).al_hotel_second.get(i).tour);;
				getmenuinfo.setNumber(((DoGetMenuOnsence)data).al_hotel_second.get(i).number);
				getmenuinfo.setName(((DoGetMenuOnsence)data).al_hotel_second.get(i).name);
				getmenuinfo.setPhone(((DoGetMenuOnsence)data).al_hotel_second.get(i).phone);
				getmenuinfo.setMobile(((DoGetMenuOnsence)data).al_hotel_second.get(i).mobile);
				getmenuinfo.setAddress(((DoGetMenuOnsence)data).al_hotel_second.get(i).address);
				getmenuinfo.setThprice(((DoGetMenuOnsence)data).al_hotel_second.get(i).thprice);
				al__data.add(getmenuinfo);
			}
		}
		al_tag.add(tag);
		Log.e("al_getmeau", ((DoGetMenuOnsence)data).al_getmeau+"");

		if(tag == 1){
			// An empty first page shows the empty prompt and drops the footer. An empty later page
			// falls through to the page-size check below.
			if(pageIndex == 1 && (((DoGetMenuOnsence)data).al_getmeau.size() <=0 || ((DoGetMenuOnsence)data).al_getmeau.toString().equals("[]"))){
				//加载数据判空处理
				loadingHelper.ShowEmptyData();
				refreshView.removeListFootView();
			}
		}else if(tag == 0){
			if(pageIndex == 1 && (((DoGetMenuOnsence)data).al_hotel_second.size() <=0 || ((DoGetMenuOnsence)data).al_hotel_second.toString().equals("[]"))){
				//加载数据判空处理
				loadingHelper.ShowEmptyData();
				refreshView.removeListFootView();
			}
		}
		refreshView.setOnLoadState(false, false);
		refreshView.initListFootView(mylistadapter);
		
		// Passes the full lists gathered so far, together with the current page number and the
		// per-page tags.
		mylistadapter.addItems(al__data,al_childdata_info,pageIndex,al_tag);
		// The check below and the carousel setup run when tag is 1, when tag-0 data is non-empty,
		// or on the first page. Otherwise the empty prompt is shown.
		if(((DoGetMenuOnsence)(data) != null && (tag != 0 || al__data.size() != 0)) || pageIndex == 1){
		// A short page ends paging. For example, 7 entries against a page size of 10 show the
		// finished toast and remove the footer, so no further load more is offered.
		if((tag == 1 && (((DoGetMenuOnsence)data).al_getmeau == null ||((DoGetMenuOnsence)data).al_getmeau.size() < DataSizePerPage))||(tag == 0 && (((DoGetMenuOnsence)data).al_hotel_second == null || ((DoGetMenuOnsence)data).al_hotel_second.size() < DataSizePerPage))){
		showShortToast(R.string.loading_data_finished);
		refreshView.removeListFootView();
		}
		// Called after every qualifying success, but only the first call builds the carousel.
		updatead();
		Log.e("updatead", "updatead");
		}else{
		//加载数据判空处理
		loadingHelper.ShowEmptyData();
		refreshView.removeListFootView();
		}
	}catch(Exception e){
		e.printStackTrace();
		loadingHelper.ShowEmptyData();
	}
 }
}
