/*
 * Shows magazine issues in a pull-to-refresh grid, with a search list above it, and routes a
 * tapped issue to its table of contents or to a download screen. The constructor runs setlistdata,
 * which serves rows cached in magazineInfoSQL or fetches a page through DoGetBookListScene.
 * onSceneCallBack then copies the results into data and the cache through loadingData. Header
 * refresh, retry and province change clear both and fetch page 0, while footer refresh asks for
 * the next page. A receiver registered at construction passes download messages to handler, and
 * onDestroy unregisters it.
 */
package com.galnovik.home;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.baseactivity.BtAPP;
import com.galnovik.bookcitypage.BookCityAdapter;
import com.galnovik.bookcitypage.BookCityModel;
import com.galnovik.bookcitypage.DoGetBookListScene;
import com.galnovik.bookcitypage.DoGetGetSearchBookScene;
import com.galnovik.bookcitypage.GetBookListItems;
import com.galnovik.bookcitypage.GetGetSearchBookItems;
import com.galnovik.bookcitypage.LoaginDialog;
import com.galnovik.bookcitypage.PullToRefreshView;
import com.galnovik.bookcitypage.PullToRefreshView.OnFooterRefreshListener;
import com.galnovik.bookcitypage.PullToRefreshView.OnHeaderRefreshListener;
import com.galnovik.bookcitypage.SearchListAdapter;
import com.galnovik.bookself.BookSelfActivity;
import com.galnovik.down.face.DownFaceView;
import com.galnovik.down.face.sever.DownLoadService;
import com.galnovik.down.face.sever.MyBroadcastReceiver;
import com.galnovik.hotel.CityListActivity;
import com.galnovik.login_register.AccountManager;
import com.galnovik.login_register.LoginActivity;
import com.galnovik.more.MoreActivity;
import com.galnovik.network.NetSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.tools.Tool;
import com.galnovik.travelgencyline.TravelGencyActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MagazineView extends BaseView implements OnHeaderRefreshListener,
	OnFooterRefreshListener,OnClickListener
{
	//共第一页; 具体省；世界其他国家；三类杂志
	public static final int ALL_MAG_ID = 1;
	/**
	 * Numeric style ids passed to DoGetBookListScene and to the adapter's setNewMag; 1 is the
	 * latest issues, per the note above.
	 */
	public static final int INATION_MAG_ID = 2;
	public static final int INTERINATION_MAG_ID = 3;
	/**
	 * Request code put in the bundle and passed to skipPage when the province picker opens.
	 */
	private static final int REQUESTCODE_BY_BOOKPRO = 17;
	private static final int RESULTCODE_BY_BOOKPRO = 27;
	
	/**
	 * Category strings stamped on each stored row and used as the key when
	 * magazineInfoSQL.queryData reads rows back.
	 */
	public static final String MAGE_STYLE_ALL = "1";
	public static final String MAGE_STYLE_INATION = "2";
	public static final String MAGE_STYLE_INTERINATION = "3";
	/**
	 * User type that skipMethods treats as a visitor, who gets a prompt instead of an issue.
	 */
	static final String VISITOR = "1";
	private PullToRefreshView mPullToRefreshView;
	private BookCityAdapter guideAdapter;
	private List<BookCityModel> data;
	private  GridView mGridView;
	private EditText editSearch;
	private ListView listView;
	private Button bookSelf,search,clearcontent;
	private LinearLayout layoutsratch;
	private SearchListAdapter searchLiatAdapter;
	private List<BookCityModel> listData = new ArrayList<BookCityModel>();
	private ProgressBar colnameProgressbar;
	private TextView colnameloadfail,nodataView,isSearch_btn;
	/**
	 * isExit blocks a second tap for 600 ms; isSearch tracks whether the search bar is shown.
	 */
	private boolean isdelete,isExit,isSearch;//判断是删除状态还是没有删除
	private LinearLayout.LayoutParams layoutParams;
	private Intent intent;
	private int phoneResolution;
	/**
	 * Row count passed to magazineInfoSQL.queryData; it stays 0 until a retry after a failed load
	 * sets it to 6.
	 */
	private int getDatalength = 0;
	DoGetBookListScene detailsNewsScene = null;
	/**
	 * Static, so every instance would share it.
	 */
	public static  String localarea;
	private LoaginDialog userLoadIng_dialog;
	private View userLoadIng_view;
	/**
	 * Sent with every list request; onActivityResult replaces it with the chosen city.
	 */
	private String province = "湖北";
	String  title="提示",message="查看或预定相关栏目信息，请点击上面相关栏目！";
	private TextWatcher watcher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// The clear button and the result list show only while the box holds text, so clearing
			// the text hides the results as well.
			if(s.length() >0 ) {
				clearcontent.setVisibility(View.VISIBLE);
				layoutsratch.setVisibility(View.VISIBLE);
			}else{
				layoutsratch.setVisibility(View.GONE);
				clearcontent.setVisibility(View.GONE);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{
		}
		
		@Override
		public void afterTextChanged(Editable s)
		{
		
		}
	};

	
	
	/**
	 * The order of steps matters: loadingdata is looked up before setlistdata, which may show it.
	 * setlistdata creates guideAdapter before viewInit hands it to the grid. Otherwise the grid
	 * would get a null adapter.
	 */
	public MagazineView(BaseActivity context, int layoutId,GalnovikTabbar btt)
{
	super(context, layoutId, btt);
	tabbar=btt;
	this.context=context;
	Log.e("type", AccountManager.getinstance().getUsertype());
	intent = new Intent();
	layoutParamsInit();
	phoneResolution = context.getWindowManager().getDefaultDisplay().getWidth();
	addBarViewInit(getView());
	loadingdata=(LinearLayout)getView().findViewById(R.id.linear_loadingdata);
	
	/**
	 * 初始化数据
	 */
	setlistdata(MagazineView.MAGE_STYLE_ALL, MagazineView.ALL_MAG_ID,pagecount, getDatalength);
	viewInit();
	registerReceiver();
}
	GalnovikTabbar tabbar;
	/**
	 * The only button switches the tab bar to tab 0; the dialog cannot be cancelled, so the user
	 * must press it.
	 */
	public void showAlertDialog(){
		 AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
			dialog.setTitle("提示");
			dialog.setMessage("查看或预定相关信息，请点击首页相关栏！");
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {			
					tabbar.switchViewTab(0);								 
				}
			});
			dialog.setCancelable(false);
			dialog.create().show();
	}
	
	
	
	
	public ProgressDialog progressDialog;
	Context context;
	/**
	 * Builds one dialog on the first call and reuses it afterwards, changing only its title and
	 * message, so repeated calls never stack dialogs.
	 */
	public void showProgressDialog(String titile,String message){
		if(progressDialog ==null){
			progressDialog = new ProgressDialog(context);
			progressDialog.setTitle(titile);
			progressDialog.setMessage(message);		
			progressDialog.setCancelable(false);//设置是否可以通过点击Back取消
		}else{
			progressDialog.setTitle(titile);
			progressDialog.setMessage(message);
		}
		
		progressDialog.show();
	}
	
	/**
	 * 布局参数初始化
	 */
	public void layoutParamsInit(){
		// Wrap-content parameters centred with 1 px side margins, built once and kept in
		// layoutParams.
		layoutParams =new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity=Gravity.CENTER;
		layoutParams.leftMargin=1;
		layoutParams.rightMargin=1;
	}
	
	
	/**
	 * 添加控件之前的初始化
	 */
	public void addBarViewInit(View view){
		colnameProgressbar=(ProgressBar) view.findViewById(R.id.colnameprogressBar);
		colnameloadfail=(TextView) view.findViewById(R.id.colnameloadfail);
		isSearch_btn=(TextView)view.findViewById(R.id.isSearch);
		// The listener toggles searchLiner, which viewInit assigns later in the constructor;
		// clicks can only arrive after the constructor has finished.
		isSearch_btn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(!isSearch){
					isSearch=true;
					searchLiner.setVisibility(View.VISIBLE);
				}else{
					isSearch=false;
					searchLiner.setVisibility(View.GONE);
				}
				
			}
		});
		
	}

	/**
	 * 初始化控件
	 */
	private LinearLayout loadingdata;
	private LinearLayout searchLiner;
	private TextView tv_select_province;
	public void viewInit(){
		searchLiner=(LinearLayout)getView().findViewById(R.id.searchLiner);
		
		tv_select_province = (TextView) getView().findViewById(R.id.tv_select_province);
		// The province label starts hidden; onActivityResult still writes the chosen city into it.
		tv_select_province.setVisibility(View.GONE);
		
		
		mPullToRefreshView = (PullToRefreshView) getView().findViewById(R.id.main_pull_refresh_view);
		mGridView= (GridView) getView().findViewById(R.id.gridView);
		mGridView.setAdapter(guideAdapter);

		mGridView.setOnItemClickListener(onItemClickListener);
		mGridView.setOnItemLongClickListener(onItemLongClickListener);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// Seeds the "last updated" text before the first pull.
		mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
		layoutsratch=(LinearLayout) getView().findViewById(R.id.searchlistlayout);
		listView=(ListView) getView().findViewById(R.id.listViewsearch);
		// The search adapter wraps listData itself, so search callbacks clear and refill that same
		// list and then notify.
		searchLiatAdapter=new SearchListAdapter(mContext, listData);
		listView.setAdapter(searchLiatAdapter);
		listView.setOnItemClickListener(searchOnItemClickListener);
		
		/**
		 * 搜索
		 */
		editSearch = (EditText) getView().findViewById(R.id.editSearch);
		editSearch.addTextChangedListener(watcher);
		
		bookSelf=(Button) getView().findViewById(R.id.bookSelf);
		bookSelf.setOnClickListener(onClickListener);
		
		search=(Button) getView().findViewById(R.id.searchbtn);
		search.setOnClickListener(onClickListener);
		
		clearcontent=(Button) getView().findViewById(R.id.clearcontent);
		clearcontent.setOnClickListener(onClickListener);
	
		nodataView=(TextView) getView().findViewById(R.id.nodataView);

	}
	
	/**
	 * Position of the last tapped grid item.
	 */
	private int currentIndex=0;

	/**
	 * 监听
	 */
	private AdapterView.OnItemClickListener onItemClickListener =new OnItemClickListener()
	{
  
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id)
		{
			// Taps go through isclick, which turns a double tap into a single navigation.
			currentIndex=position;
			isclick(position);
		}
	};
	
	private AdapterView.OnItemLongClickListener onItemLongClickListener =new OnItemLongClickListener()
	{
		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View view,
				int postion, long arg3)
		{
			// A long press enters delete mode and highlights the item by its period id; the next
			// Back press leaves that mode without exiting.
			isdelete=true;
			magazineid=postion;
			refurbiseStataAdapter1(postion);
			return true;
		}
	};
	/**
	 * Selects which style a request uses; nothing in this class assigns it after this initial 1.
	 */
	private int chooseIndex=1;
	private View.OnClickListener onClickListener =new OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.bookSelf:
				skipViewToBookself();
				break;
				
			case R.id.searchbtn:
				String searchContent=editSearch.getText().toString();
				// An empty box shows a prompt instead of searching; the keyboard is hidden in both
				// cases.
				if(searchContent.equals(""))
				Toast.makeText(mContext, "请输入搜索期数！",Toast.LENGTH_SHORT).show();
				else searchData("2", searchContent);
				mContext.hindKey();
				
				break;
				
			case R.id.more:
				if (AccountManager.getinstance().isLogin()) {
					mContext.skipPage(MoreActivity.class, 3);
				} else {
					mContext.skipPage(LoginActivity.class, 3);
				}
				break;
			case R.id.clearcontent:
				editSearch.setText("");
				listData.clear();
				searchLiatAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	
	private OnSceneCallBack onSceneCallBack =new OnSceneCallBack()
	{

		@Override
		public void OnFailed(int status, String info, NetSceneBase netScene)
		{
			loadingdata.setVisibility(View.GONE);
			Toast.makeText(mContext, info+ "获取数据失败！", Toast.LENGTH_SHORT).show();
			// A failed load empties both the grid list and the cache and shows nodataView, which
			// doubles as a retry button.
			data.clear();
			BaseActivity.magazineInfoSQL.deleteData();
			nodataView.setVisibility(View.VISIBLE);
			
			nodataView.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View arg0)
				{
					// The retry starts at page 0 with 6 rows and maps chooseIndex 1, 2 or 3 to the
					// same numeric and string style. Any other value keeps style 1 and "1".
					if(!Tool.isConn(mContext)){
						Toast.makeText(mContext, "当前没有网络!", Toast.LENGTH_SHORT).show();
					}else{
						
						BaseActivity.magazineInfoSQL.deleteData();
						pagecount=0;
						getDatalength=6;
						int magStyle = 1;//查询最新杂志  （国内  国外）
						String mag_stype="1";
						switch (chooseIndex)
						{
						case 1:
							magStyle = 1;//查询最新杂志  （国内  国外）
							mag_stype="1";
							break;
						case 2:
							magStyle = 2;//查询最新杂志  （国内  国外）
							mag_stype="2";
							break;
						case 3:
							magStyle = 3;//查询最新杂志  （国内  国外）
							mag_stype="3";
							break;

						default:
							break;
						}
						setlistdata(mag_stype,magStyle, pagecount, getDatalength);
						
					}
					
				}
			});
			
			
			

		}

		@Override
		public void OnSuccess(Object result, NetSceneBase netScene)
		{
			nodataView.setVisibility(View.GONE);
			loadingdata.setVisibility(View.GONE);
			// The result must be a GetBookListItems; its category list is copied in under the
			// style string for chooseIndex, and other values load nothing.
			List<BookCityModel> list =((GetBookListItems)result).category;
			switch (chooseIndex)
			{
			case 1:
				loadingData(list, MagazineView.MAGE_STYLE_ALL);
				break;
			case 2:
				loadingData(list, MagazineView.MAGE_STYLE_INATION);
				break;
			case 3:
				loadingData(list, MagazineView.MAGE_STYLE_INTERINATION);
				break;
			default:
				break;
			}
		}
		
	};
	
	int magazineid = 0;
	
	/**
	 * Acts only when isExit is false. It sets the flag, navigates, and a Timer clears the flag 600
	 * ms later, so taps inside that window are dropped.
	 */
	private void isclick(final int pos){
		
		if(!isExit){
			isExit=true;
			
			skipMethods(pos);
			
			
			
			Timer timer = new Timer();
			TimerTask timerTask =new TimerTask()
			{
				@Override
				public void run()
				{
					isExit=false;
					
				}
			};
			timer.schedule(timerTask, 600);
	}
	}
	 
	
	/**
	 * Without login the user goes to the login page, and visitors get a prompt. For others, a
	 * SharedPreferences entry keyed by the issue's period id decides the target: no entry opens
	 * the download screen, any entry opens the table of contents.
	 */
	public void skipMethods(int i){
		if (AccountManager.getinstance().isLogin())
		{
			
			if(AccountManager.getinstance().getUsertype().equals(VISITOR)){
				mContext.showToastDialog("提示", "查看或预定相关信息，请点击上面相关栏目！");
			}else{
				String str=BtAPP.getInstance().sp.getString(data.get(i).getPeriodid(), null);
				if (str==null)
				{
					// 该期刊没有记录时，判断能否进入下载
					judgeDownSuOrFai(i);
				} else {
					skipTravelGencyActivity(i);
				}
			}
		}else{
			mContext.skipPage(LoginActivity.class, 3);
		}
	}
	

	/**
	 * 跳转到目录栏移
	 */
	public void skipTravelGencyActivity(int index){
		// Starts TravelGencyActivity for a result with request code 7 and passes type, period id,
		// title and a skipstate of 1000.
		Intent intent=new Intent();
		BookCityModel model = data.get(index);
		intent.putExtra("type",model.getType());
		intent.putExtra("pearid", model.getPeriodid());
		intent.putExtra("title", model.getTitle());
		intent.putExtra("skipstate", 1000);
		intent.setClass(mContext, TravelGencyActivity.class);
		getContext().startActivityForResult(intent, 7);
		
	}
	
	/**
	 * Hands the picture list and the issue id to DownLoadService with state 1; the service runs on
	 * its own after startService.
	 */
	public void downImage(ArrayList<String> magpiclist,String periods){
		Intent downIntwnt = new Intent(mContext, DownLoadService.class);
		downIntwnt.putExtra("currentdownindex", periods);
		downIntwnt.putStringArrayListExtra("downlist", magpiclist);
		downIntwnt.putExtra("state", 1);
		mContext.startService(downIntwnt);
	}
	
	
	
	/**
	 * Without a connection it only shows a toast. Otherwise it opens DownFaceView with the issue's
	 * type, which is sent under both "type" and "earid", along with period id, position and title.
	 */
	public void judgeDownSuOrFai(int i){
		//判断当前有网络没有
		if(!Tool.isConn(mContext)){
			Toast.makeText(mContext, "哎呀，没有网络，请设置网络，建议使用wifi!", Toast.LENGTH_LONG).show();
		}else{
			Intent downIntent = new Intent();
			downIntent.putExtra("type", data.get(i).getType());
			downIntent.putExtra("earid", data.get(i).getType());
			downIntent.putExtra("pearid", data.get(i).getPeriodid());
			downIntent.putExtra("currentitem", i);
			downIntent.putExtra("title", data.get(i).getTitle());
			downIntent.setClass(mContext, DownFaceView.class);
			mContext.startActivity(downIntent);
			
			
			
		}
	}

	/**
	 * Back first leaves delete mode by clearing the highlighted period id, and only a Back press
	 * outside that mode calls exit.
	 */
	public void onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				if(isdelete){
					guideAdapter.setSetPotion("");
					guideAdapter.notifyDataSetChanged();
					isdelete=false;
				}else
				mContext.exit();

				break;
		
		}
	}

	
	@Override
	public void onFooterRefresh(final PullToRefreshView view)
	{
		// Completion is delayed 3 s, after which the next page is requested. Starting from
		// pagecount 0 with getDatalength 6, the first pull gives page 1 and 6, and the second
		// gives page 2 and 12.
		mPullToRefreshView.postDelayed(new Runnable()
		{
			
			
			@Override
			public void run()
			{
				mPullToRefreshView.onFooterRefreshComplete();
				pagecount++;
				getDatalength*=pagecount;
				int magStyle = 0;//查询最新杂志
				switch (chooseIndex)
				{
				case 1:
					magStyle = 1;//查询最新杂志  （国内  国外）
					break;
				case 2:
					magStyle = 2;//查询最新杂志  （国内  国外）
					break;
				case 3:
					magStyle = 3;//查询最新杂志  （国内  国外）
					break;

				default:
					break;
				}
				doLoadDetailsNews(magStyle);
			}
		}, 3000);
		
	}
	
	/**
	 * Each call builds a new scene and sends the style, the current pagecount and province; the
	 * answer arrives through onSceneCallBack.
	 */
	public void doLoadDetailsNews(int magStyle) {

		detailsNewsScene = new DoGetBookListScene();
		detailsNewsScene.doScene(onSceneCallBack, magStyle, pagecount,province);
	}
	
	@Override
	public void onHeaderRefresh(final PullToRefreshView view)
	{
		// After the 3 s delay the cache and data are emptied before the fetch, so OnSuccess
		// appends to an empty list rather than to old rows.
		mPullToRefreshView.postDelayed(new Runnable()
		{
			
			@Override
			public void run()
			{
				mPullToRefreshView.onHeaderRefreshComplete("更新于" + Calendar.getInstance().getTime().toLocaleString());
				mPullToRefreshView.onHeaderRefreshComplete();
				BaseActivity.magazineInfoSQL.deleteData();
				data.clear();
				int magStyle = 0;//查询最新杂志
				switch (chooseIndex)
				{
				case 1:
					magStyle = 1;//查询最新杂志  （国内  国外）
					break;
				case 2:
					magStyle = 2;//查询最新杂志  （国内  国外）
					break;
				case 3:
					magStyle = 3;//查询最新杂志  （国内  国外）
					break;

				default:
					break;
				}
				// A header refresh restarts paging at 0, as onActivityResult does.
				pagecount=0;
				doLoadDetailsNews(magStyle);
			}
		}, 3000);
		
		
	}
	
	/**
	 * Page index sent with each list request: 0 after a reset, raised by one on each footer pull.
	 */
	private int pagecount=0;
	/**
	 * 加载数据
	 * @param magazineStyle 用于数据的插入
	 * @param magIdStyle 三种取数据id：全部国内，国外id
	 * @param pageIndex  第几页数据
	 * @param getDatalength  每次获取的多少条数据
	 */
	public void setlistdata(String magazineStyle,int magIdStyle,int pageIndex,int getDatalength){
		
		// The list and adapter are created only once, on the first call; later calls reuse the
		// adapter.
		if(data==null){
			data= new ArrayList<BookCityModel>();
			guideAdapter = new BookCityAdapter(mContext, data, BaseActivity.magazineInfoSQL,BaseActivity.bookStateSQL,BaseActivity.regionMenuInfoSQL);
		}
		data.clear();
		List<BookCityModel> listdata = BaseActivity.magazineInfoSQL.queryData(magazineStyle, getDatalength);
		
		
		// Cached rows replace data by reference and are given to the adapter. With no cached rows
		// the loading bar shows and a network fetch starts instead. For example, the constructor's
		// first call asks for style "1" with a count of 0.
		if(listdata != null && listdata.size() >0 ){
			data=listdata;
			guideAdapter.setData(data);
		}else{
			
			loadingdata.setVisibility(View.VISIBLE);
			doLoadDetailsNews(magIdStyle);
		}
		guideAdapter.setNewMag(magIdStyle);
	}
	
	/**
	 * 把拿到的数据显示到列表当中
	 */
	public void loadingData(List<BookCityModel> list,String style){
		BookCityModel bookModel;
		
		for (int i = 0; i < list.size(); i++)
		{
			bookModel= new BookCityModel();
			bookModel.setMagazinestyle(style);
			bookModel.setPeriodid(list.get(i).getPeriodid());
			bookModel.setPic(list.get(i).getPic());
			bookModel.setTitle(list.get(i).getTitle());
			bookModel.setTime(list.get(i).getTime());	
			bookModel.setType(list.get(i).getType());
			data.add(bookModel);
			BaseActivity.magazineInfoSQL.insertData(bookModel);
		}

		guideAdapter.setData(data);
		guideAdapter.notifyDataSetChanged();
		Toast.makeText(mContext, "数据加载完成！", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Stops the download service and unregisters the receiver, pairing with registerReceiver from
	 * the constructor, then removes this view from BaseActivity.list.
	 */
	public void onDestroy() {
		mContext.stopService(new Intent(mContext, DownLoadService.class));
		unregisterReceiver();
        BaseActivity.list.remove(this);
	}
	
	public void registerReceiver(){
		// The receiver gets handler, so broadcasts with this action reach handleMessage on the
		// thread that created handler.
		myBroadcastReceiver = new MyBroadcastReceiver(handler);
		IntentFilter intentFilter =new IntentFilter();
		intentFilter.addAction("com.galnovik.down.MYBROADTASE");
		mContext.registerReceiver(myBroadcastReceiver, intentFilter);
		}
	
	public void unregisterReceiver() {
		  mContext.unregisterReceiver(myBroadcastReceiver);
	}
	
	/**
	 * 刷新数据
	 */
	public void refurbishAdapter(String periods,int count){
		// Sets the download count on every item whose period id matches, changing only the models;
		// the grid shows it at the next notifyDataSetChanged.
		for (int i = 0; i < data.size(); i++)
		{
			
			if(periods.equals(data.get(i).getPeriodid())){
				data.get(i).setDowncount(count);
			}
		}
	}
	
  public void refurbiseStateAdapter(String periods){
	  for (int i = 0; i < data.size(); i++)
		{
			
			if(periods.equals(data.get(i).getPeriodid())){
				data.get(i).setStateimg(R.drawable.addimg);
			}
		}
  }
  
  /**
   * Highlights the item at position by its period id; onKeyDown clears it by passing an empty id.
   */
  public void refurbiseStataAdapter1(int position){
	  guideAdapter.setSetPotion(data.get(position).getPeriodid());
	  guideAdapter.notifyDataSetChanged();
  }
	
	private MyBroadcastReceiver myBroadcastReceiver;
	
	private Handler handler = new Handler()
	 {
	 public void handleMessage(Message msg)
	 {
		
		switch (msg.what)
		{
		// Message 10 carries the finished issue's period id in obj; its items get the add icon and
		// are written with insertdata.
		case 10:
			
			String periods1=(String) msg.obj;
			refurbiseStateAdapter(periods1);
			// The issue of the message goes on the shelf, whether it was tapped or searched.
			for (BookCityModel bookCityModel1 : data) {
				if (periods1.equals(bookCityModel1.getPeriodid())) BaseActivity.magazineInfoSQL.insertdata(bookCityModel1);
			}
			guideAdapter.notifyDataSetChanged();
			break;
		// 200 reports a finished download and 4004 only redraws; other codes are ignored.
		case 200:
			Toast.makeText(mContext, "下载完成!", Toast.LENGTH_LONG).show();
			guideAdapter.notifyDataSetChanged();
			break;
		case 4004:
			guideAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	 	
	 	
	 };
	 };
	
	/**
	 * 搜索配置的方法
	 */
	public void searchData(String areaid,String periodname){
		// Always asks for page 0 of the given area; results go to onSearchSceneCallBack.
		DoGetGetSearchBookScene SearchScene = new DoGetGetSearchBookScene();
		SearchScene.doScene(onSearchSceneCallBack,areaid ,0 ,periodname);
	}
	
	private OnSceneCallBack onSearchSceneCallBack  =new OnSceneCallBack()
	{
		
		@Override
		public void OnSuccess(Object result, NetSceneBase netScene)
		{
			// The result must be a GetGetSearchBookItems; listData is rebuilt from it, with
			// magazinestyle set from each row's type.
			List<BookCityModel> list = ((GetGetSearchBookItems)result).category;
			listData.clear();
			searchLiatAdapter.notifyDataSetChanged();
			for (int i = 0; i < list.size(); i++)
			{
				BookCityModel bookModel = new BookCityModel();
				bookModel.setMagazinestyle(list.get(i).getType());
				bookModel.setPeriodid(list.get(i).getPeriodid());
				bookModel.setPic(list.get(i).getPic());
				bookModel.setTitle(list.get(i).getTitle());
				bookModel.setTime(list.get(i).getTime());	
				bookModel.setType(list.get(i).getType());
				listData.add(bookModel);
			}
			searchLiatAdapter.notifyDataSetChanged();
			
		}
		@Override
		public void OnFailed(int status, String info, NetSceneBase netScene)
		{
			Toast.makeText(mContext, info+"搜索失败!", Toast.LENGTH_SHORT).show();
			// A failed search leaves the result list empty after the toast.
			listData.clear();
			BookCityModel bookModel = new BookCityModel();

			searchLiatAdapter.notifyDataSetChanged();

		}
	};
	
	private OnItemClickListener searchOnItemClickListener  =new OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id)
		{
			if (AccountManager.getinstance().isLogin()) {
				// A row whose title is the "not found" text only shows a prompt.
				if (listData.get(position).getTitle().equals("没有搜到该期刊!")) {
					Toast.makeText(mContext, "重新输入搜索信息！", Toast.LENGTH_SHORT).show();
				}else{
					// bookModel is the list's own object, so the setters below overwrite
					// magazinestyle with the type and write the other fields back unchanged. The
					// item is added to the grid only when queryInfo says its period id is not
					// stored yet.
					BookCityModel bookModel = listData.get(position);
					bookModel.setMagazinestyle(listData.get(position).getType());
					bookModel.setPeriodid(listData.get(position).getPeriodid());
					bookModel.setPic(listData.get(position).getPic());
					bookModel.setTitle(listData.get(position).getTitle());
					bookModel.setTime(listData.get(position).getTime());	
					bookModel.setType(listData.get(position).getType());
					if(!BaseActivity.magazineInfoSQL.queryInfo(bookModel.getPeriodid())){
						data.add(bookModel);
					}
					BaseActivity.magazineInfoSQL.insertData(bookModel);
					guideAdapter.notifyDataSetChanged();
					// skipDown runs after the insertData above, so its queryInfo check sees the
					// cache including this item.
					skipDown(bookModel);
				}
				
				
			} else {
				mContext.skipPage(LoginActivity.class, 3);
			}
			// Whatever branch ran, the results are hidden and the box emptied; the watcher then
			// hides them again as the text becomes empty.
			layoutsratch.setVisibility(View.GONE);
			editSearch.setText("");
			guideAdapter.notifyDataSetChanged();
		}
	};
	
	
	
	/**
	 * 判断是跳转下载还是目录
	 */
		public void skipDown(BookCityModel bookModel){
			// A stored period id opens the table of contents; otherwise the row is written with
			// insertdata and the download screen opens.
			if (BaseActivity.magazineInfoSQL.queryInfo(bookModel.getPeriodid())) {
				Intent intent=new Intent();
				intent.putExtra("type", bookModel.getType());
				intent.putExtra("pearid", bookModel.getPeriodid());
				intent.putExtra("title", bookModel.getTitle());
				intent.setClass(mContext, TravelGencyActivity.class);
				mContext.startActivity(intent);
			}else{
				Intent downIntent = new Intent();
				downIntent.putExtra("type", bookModel.getType());
				downIntent.putExtra("earid", bookModel.getType());
				downIntent.putExtra("pearid", bookModel.getPeriodid());
				downIntent.putExtra("title", bookModel.getTitle());
				BaseActivity.magazineInfoSQL.insertdata(bookModel);
				downIntent.setClass(mContext, DownFaceView.class);
				mContext.startActivity(downIntent);
			}
		}
	
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	/**
	 * Static and set only by onResume and onPause, so it reflects the most recent call on any
	 * instance.
	 */
	public static boolean isForeground = false;
	
	public void onResume()
	{
		isForeground = true;
	}
	public void onPause()
	{
		isForeground = false;
	}
	public void skipViewToBookself(){
		Intent intent=new Intent();
		intent.setClass(mContext, BookSelfActivity.class);
		// Uses the same request code 7 as skipTravelGencyActivity.
		mContext.startActivityForResult(intent, 7);
	}
	
	
	
	private OnClickListener loading_onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancellogin:
				// Cancel only dismisses; confirm opens the login page first and then dismisses.
				userLoadIng_dialog.dismiss();

				break;
			case R.id.sure_exit:
				mContext.skipPage(LoginActivity.class, 3);
				userLoadIng_dialog.dismiss();
				System.gc();
				break;
			default:
				break;
			}
		}
	};

	public void loadingDialog() {
		// Each call builds a new dialog and view and wires both buttons to
		// loading_onClickListener.
		userLoadIng_dialog = new LoaginDialog(mContext,
				R.style.lookmode);
		userLoadIng_view = LayoutInflater.from(mContext).inflate(
				R.layout.userload_dialog_prompt_view, null);
		userLoadIng_dialog.showDialog(userLoadIng_view, 0, 0);

		Button cancel = (Button) userLoadIng_view
				.findViewById(R.id.cancellogin);
		Button login = (Button) userLoadIng_view
				.findViewById(R.id.sure_exit);

		cancel.setOnClickListener(loading_onClickListener);
		login.setOnClickListener(loading_onClickListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_select_province:
			
			Bundle bundle  =new Bundle();
			bundle.putInt("requestCode", REQUESTCODE_BY_BOOKPRO);
			// The request code goes both in the bundle and as the request code argument, so the
			// result can be matched.
			mContext.skipPage(CityListActivity.class, bundle, 3, REQUESTCODE_BY_BOOKPRO);
			
			break;
		default:
			break;
		}
	}
	/**
	 * The requestCode is not checked: any result must carry "select_city". The new province
	 * replaces the old one, the cache and list are cleared, and loading restarts at page 0 with
	 * the loading bar shown.
	 */
	public void onActivityResult(int requestCode,int resultCode,Intent data){  
		this.province = data.getStringExtra("select_city");  
		tv_select_province.setText(province);
		getContext();
		//重新加载期刊
		BaseActivity.magazineInfoSQL.deleteData();
		this.data.clear();
		
		int magStyle = 0;//查询最新杂志
		switch (chooseIndex)
		{
		case 1:
			magStyle = 1;//查询最新杂志  （国内  国外）
			break;
		case 2:
			magStyle = 2;//查询最新杂志  （国内  国外）
			break;
		case 3:
			magStyle = 3;//查询最新杂志  （国内  国外）
			break;

		default:
			break;
		}
		//请求刷新
		pagecount=0;
		loadingdata.setVisibility(View.VISIBLE);
		doLoadDetailsNews(magStyle);
		
	 }
	
	

}
