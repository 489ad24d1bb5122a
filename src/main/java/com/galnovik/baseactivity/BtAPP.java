/*
 * Application subclass that serves as the process-wide holder of shared state. The constructor
 * stores the instance in a static field so getInstance() works from anywhere. onCreate then sets
 * things up in a fixed order: the map manager first, then shared preferences, then the image
 * loader configuration, then the list and SQLite helper objects. Screens read and write the public
 * fields (lists, flags, the preferences editor) directly as shared state. Each image-option getter
 * builds its DisplayImageOptions on the first call and returns that same cached object on later
 * calls.
 */
package com.galnovik.baseactivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.galnovik.bookcitypage.BookBarModel;
import com.galnovik.net.msgcenter.MsgCenter;
import com.galnovik.signaltraveltheworld.NewBookCityGridInfo;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.sqlite.db.MyMsgCenterSQL;
import com.galnovik.sqlite.db.PushMsg;
import com.galnovik.travel.book.logic.GetTravelAgencyItem;
import com.galnovik.travel.hot.HotLineModel;
import com.galnovik.travelnews.db.NewsDBsqlite;
import com.galnovik.travelnews.db.NewsListDBsqlite;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class BtAPP extends android.app.Application
{
	/**
	 * Null until getdetailsPictureOption() first runs; that method builds it and keeps it.
	 */
	private DisplayImageOptions detailsPictureOption;// 详情图片
	/**
	 * Both sp and et stay null until startAPP() runs from onCreate, so touching them earlier
	 * throws NullPointerException.
	 */
	public SharedPreferences sp;
	/**
	 * Editor of sp; changes written through it reach the preferences file only after the caller
	 * commits or applies them.
	 */
	public SharedPreferences.Editor et;
	public ArrayList<String>detail_infotype  =new ArrayList<String>();//收藏
	public int sqlnum = 0;
	/**
	 * 点击不同的图片 跳转不同界面
	 * 1 代表HottestStrategy -- HotLine
	 */
	public int info_type = 0;
	public ArrayList<PushMsg> al_pushmsg = new ArrayList<PushMsg>();
	public MyMsgCenterSQL msgcenterSql;
	
	public List<BookBarModel> barTitleData;
	public List<NewBookCityGridInfo> gridmsg;
	/**
	 * Assigned in the constructor, so getInstance() returns null only before the Application
	 * object has been constructed.
	 */
	static BtAPP mainApp; //保存系统全局信息
	public List<HotLineModel> al_hotel_second;
	public ArrayList<GetTravelAgencyItem> al_agencyInfo;
	int hotel_state;
	
	//*********** 第三个界面**************
	public ArrayList<String>third_adImageUrl;
	public ArrayList<Integer>third_adImageId;
	public ArrayList<String>third_adImageid;
 
    //当前选择的按钮
    public int myborder = 0;
    
    /**
     * Starts true and is rewritten by MyGeneralListener.onGetPermissionState: false on a nonzero
     * permission state, true on zero.
     */
    public boolean m_bKeyRight = true;
    /**
     * Static so the map manager is created once per process; initmanager checks it for null before
     * creating one.
     */
    public  static BMapManager mBMapManager = null;

	/**
	 * Each of these option fields is null until its getter first runs, and is reused after that.
	 */
	private DisplayImageOptions adOption;// 广告图片的option
	private DisplayImageOptions bookSelfOption;
	private DisplayImageOptions bookcityOption;
	private DisplayImageOptions travelDetailOption;
	private DisplayImageOptions hotlineOption;
	private DisplayImageOptions LineMagOption;
	
	public NewsDBsqlite newsDBsqlite;
	public NewsListDBsqlite newsListDBsqlite;
	public BtAPP()
	{
		// Set before onCreate runs, so static callers such as MyGeneralListener can reach the
		// context as soon as the framework constructs the app.
		mainApp = this;
		// Called only for its side effect; the returned instance is discarded.
		MsgCenter.getInstance();
	}
	public static BtAPP getInstance()
	{
		 return mainApp;
	}
	
	/**
	 * 获取版本
	 * @return
	 */
	public int GetVersionCode()
	{
		String pName = getPackageName();
		int versionCode = 0;
		try
		{
			// Looks up this app's own package; any exception leaves versionCode at 0.
			PackageInfo pinfo = getPackageManager().getPackageInfo(pName,PackageManager.GET_CONFIGURATIONS);			
			versionCode = pinfo.versionCode;
		}
		catch(Exception e)
		{
			
		}
		// For example, an installed versionCode of 23 returns 23, and a failed lookup returns 0.
		return versionCode;
	}
	
	public String GetVersionStr()
	{
		// Decimal text of GetVersionCode(), for example 23 becomes "23" and a failed lookup
		// becomes "0".
		return GetVersionCode() + "";
	}
	
	/**
	 * 获取匿名用户名
	 * @return
	 */
	public String GetAnonymousName()
	{
		return "";
	}
	
	/**
	 @ 开启应用
	 */
	public void startAPP(){
		// Opens the private preferences file named "TravelWorld"; the editor is created once here
		// and shared through et.
		sp = getSharedPreferences("TravelWorld", MODE_PRIVATE);
		et = sp.edit();

	}
	/**
	  * 初始化 图片加载方式
	  */
	 public void finalBitmapInit()
	 {	
		   // Disk cache folder for the image loader, resolved under the app's own storage as the
		   // relative path TravelWorld/Cache.
		   File cacheDir = StorageUtils
					.getOwnCacheDirectory(getApplicationContext(),
							"TravelWorld/Cache");
			Context context = getApplicationContext();
			
			// Disk-only caching, with detailfailimg shown while loading, for an empty URI and on
			// failure.
			DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(false).cacheOnDisk(true)
					.showImageOnLoading(R.drawable.detailfailimg)
					.showImageForEmptyUri(R.drawable.detailfailimg)
					.showImageOnFail(R.drawable.detailfailimg).build();

			 // Decoded images are capped at 800x1600. Three threads take tasks in FIFO order. The
			 // memory LRU is 3*1024*1024 = 3,145,728 bytes, and the disk cache is 150*1024*1024 =
			 // 157,286,400 bytes or 200 files, named by hash code.
			 ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					context)

					.memoryCacheExtraOptions(800, 1600)
					.diskCacheExtraOptions(800, 1600, null)
					.threadPoolSize(3)
					.threadPriority(Thread.NORM_PRIORITY)
					.tasksProcessingOrder(QueueProcessingType.FIFO)
					.denyCacheImageMultipleSizesInMemory()
					.memoryCache(new LruMemoryCache(3 * 1024 * 1024))
					.memoryCacheSize(3 * 1024 * 1024)
					.memoryCacheSizePercentage(13)
					.diskCache(new UnlimitedDiscCache(cacheDir))
					.diskCacheSize(150 * 1024 * 1024).diskCacheFileCount(200)
					.defaultDisplayImageOptions(defaultOptions)
					.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
					.imageDownloader(new BaseImageDownloader(context))
					.imageDecoder(new BaseImageDecoder(true))
					.defaultDisplayImageOptions(
							DisplayImageOptions.createSimple()).writeDebugLogs()
					.build();

			// The loader must be initialised before any screen asks it to display an image;
			// onCreate calls this before it creates the data holders.
			ImageLoader.getInstance().init(config);
	
		
	 }

	//	自助游
		public DisplayImageOptions getBookCityOption() {
			// Lazy cache: the first call builds the options and every later call returns the same
			// object.
			if (bookcityOption != null) {
				return bookcityOption;
			}
			// Uses the magazine drawable for all three placeholder states. resetViewBeforeLoading
			// clears a reused view's old picture before the new one arrives.
			DisplayImageOptions.Builder optionsbuilder = new DisplayImageOptions.Builder()
					.cacheInMemory(false)
					.cacheOnDisk(true)
					.resetViewBeforeLoading(true)
					.showImageForEmptyUri(R.drawable.magazine)
					.showImageOnLoading(R.drawable.magazine)
					.showImageOnFail(R.drawable.magazine);

			bookcityOption = optionsbuilder.build();
			return bookcityOption;
		}
		
		/**
		 * 点击二级获取图片
		 * @return
		 */
		public DisplayImageOptions getdetailsPictureOption() {
			if (detailsPictureOption != null) {
				return detailsPictureOption;
			}
			// Shows logo while loading, and nopicture for an empty URI or a failed load.
			DisplayImageOptions.Builder optionsbuilder = new DisplayImageOptions.Builder()
					.cacheInMemory(false)
					.cacheOnDisk(true)
					.resetViewBeforeLoading(true)
					.showImageForEmptyUri(R.drawable.nopicture)
					.showImageOnFail(R.drawable.nopicture)
					.showImageOnLoading(R.drawable.logo);

			detailsPictureOption = optionsbuilder.build();
			return detailsPictureOption;
		}
	public DisplayImageOptions getBookSelfOption() {
		if (bookSelfOption != null) {
			return bookSelfOption;
		}
		// Uses logo for the loading, empty and failure states alike.
		DisplayImageOptions.Builder optionsbuilder = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.logo)
				.showImageOnFail(R.drawable.logo)
				.showImageOnLoading(R.drawable.logo);

		bookSelfOption = optionsbuilder.build();
		return bookSelfOption;
	}
	
	public DisplayImageOptions getHotLineOption() {
		if (hotlineOption != null) {
			return hotlineOption;
		}
		// Sets no failure image, unlike the ad and detail options; only the empty-URI and loading
		// placeholders are the logo.
		DisplayImageOptions.Builder optionsbuilder = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.logo)
				.showImageOnLoading(R.drawable.logo);

		hotlineOption = optionsbuilder.build();
		return hotlineOption;
	}	
	
	public DisplayImageOptions getAdOption() {
		if (adOption != null) {
			return adOption;
		}
		// Uses ad_image_default for the loading, empty and failure states alike.
		DisplayImageOptions.Builder optionsbuilder = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.ad_image_default)
				.showImageOnFail(R.drawable.ad_image_default)
				.showImageOnLoading(R.drawable.ad_image_default);

		adOption = optionsbuilder.build();
		return adOption;
	}
	
	/**
	 * 列表 杂志
	 */
	public DisplayImageOptions getLineMagOption() {
		if (LineMagOption != null) {
			return LineMagOption;
		}
		// Same settings as getHotLineOption: logo while loading and for an empty URI, with no
		// failure image.
		DisplayImageOptions.Builder optionsbuilder = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.logo)
				.showImageOnLoading(R.drawable.logo);

		LineMagOption = optionsbuilder.build();
		return LineMagOption;
	}	
	


	/**
	 * 网址的大图
	 */
	public DisplayImageOptions getTravelDetailOption() {
		if (travelDetailOption != null) {
			return travelDetailOption;
		}
		// The only per-screen option that also caches in memory. It shows logo while loading or
		// for an empty URI, and detailfailimg on failure.
		DisplayImageOptions.Builder optionsbuilder = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.logo)
				.showImageOnLoading(R.drawable.logo)
				.showImageOnFail(R.drawable.detailfailimg);

		travelDetailOption = optionsbuilder.build();
		return travelDetailOption;
	}
	
	 public DisplayImageOptions GetGalleryDisplayImageOptions(){
		 // Same lazy pattern; the backing field is declared just below the method.
		 if (travelDisplayImageOptions != null) {
				return travelDisplayImageOptions;
			}
			travelDisplayImageOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.downbgdefault)
					.showImageOnLoading(R.drawable.downbgdefault)
					.cacheInMemory(false).cacheOnDisk(true)
					.build();
	      return travelDisplayImageOptions;
		}
		DisplayImageOptions travelDisplayImageOptions;
		DisplayImageOptions shoperListDisplayImageOptions;
		
		public DisplayImageOptions GetThirdNewsImageOptions(){
		
			
			if(thirdNewsImageOptions != null){
				return thirdNewsImageOptions;
			}
			
			// Logo for the empty and loading states, with disk-only caching.
			thirdNewsImageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.logo)
				.showImageOnLoading(R.drawable.logo)
				.cacheInMemory(false)
				.cacheOnDisk(true)
		        .build();
			return thirdNewsImageOptions;
		}
		DisplayImageOptions thirdNewsImageOptions;
	/**
	 * 初始化执行
	 */
	@Override
	public void onCreate()
	{
		// The order matters: the map manager comes first, preferences are next so sp/et exist, and
		// the image loader is set up before any option is used. super.onCreate() runs last.
		initmanager(this);
		startAPP();//开始初始值
		finalBitmapInit();
		
		
		barTitleData = new ArrayList<BookBarModel>();
		gridmsg = new ArrayList<NewBookCityGridInfo>();
		// The database helpers take the application itself as their context, so they live as long
		// as the process.
		newsDBsqlite = new NewsDBsqlite(BtAPP.this);
		newsListDBsqlite = new NewsListDBsqlite(BtAPP.this);//新闻做乐存储
		msgcenterSql = new MyMsgCenterSQL(BtAPP.this);//消息记录
		super.onCreate();
	}
	
	  // 常用事件监听，用来处理通常的网络错误，授权验证错误等
    public static class MyGeneralListener implements MKGeneralListener {
        
        @Override
        public void onGetNetworkState(int iError) {
            // Only codes 2 and 3 produce a toast; every other network-state code is ignored.
            // getInstance() must already be set for the toast's context.
            if (iError == 2) {
                Toast.makeText(BtAPP.getInstance().getApplicationContext(), "您的网络出错啦！",
                    Toast.LENGTH_LONG).show();
            }
            else if (iError == 3) {
                Toast.makeText(BtAPP.getInstance().getApplicationContext(), "输入正确的检索条件！",
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onGetPermissionState(int iError) {
            // A nonzero state shows an error toast with the code appended and clears m_bKeyRight.
            // Zero sets m_bKeyRight and shows a success toast.
            if (iError != 0) {
                //授权Key错误：
                Toast.makeText(BtAPP.getInstance().getApplicationContext(), 
                        "请在 DemoApplication.java文件输入正确的授权Key,并检查您的网络连接是否正常！error: "+iError, Toast.LENGTH_LONG).show();
                BtAPP.getInstance().m_bKeyRight = false;
            }
            else{
                BtAPP.getInstance().m_bKeyRight = true;
                Toast.makeText(BtAPP.getInstance().getApplicationContext(),
                        "key认证成功", Toast.LENGTH_LONG).show();

            }
               
        }
    }
	
	/**
	 * Runs only when mBMapManager is still null, so repeated calls keep the first manager and
	 * listener.
	 */
	private void initmanager(Context context){
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
			mBMapManager.init(new MKGeneralListener() {
				
				@Override
				public void onGetPermissionState(int permissionState) {
					// This listener only writes to the log; unlike MyGeneralListener, it neither
					// changes m_bKeyRight nor shows toasts.
					if (permissionState != 0) {
						Log.e("mapView init", "认证码错误");
					}else{
						Log.i("mapView init", "认证通过");						
					}
					
				}
				
				@Override
				public void onGetNetworkState(int iError) {
					// Logs only codes 2 and 3; other codes are ignored.
					if (iError == 2) {
						Log.e("mapView init", "你的网络出错啦");						
					}else if(iError == 3){
						Log.e("mapView init", "输入正确的检索条件！");	
					}
					
				}
			});
		}
	}
	
	public String GetIpAddress()
	{
		try 
		{
			// Walks interfaces and their addresses in enumeration order and returns the text of
			// the first non-loopback address found, which may be IPv4 or IPv6.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
					en.hasMoreElements();) 
			{      
				NetworkInterface nif = en.nextElement();
				// Prints each visited interface's display name and name to standard output.
				System.out.println("DisplayName:" + nif.getDisplayName());
				System.out.println("Name:" + nif.getName());
				
				for (Enumeration<InetAddress> enumIpAddr = nif.getInetAddresses(); enumIpAddr.hasMoreElements();) 
				{
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) 
					{
						return inetAddress.getHostAddress();
					}
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			// Returns an empty string on any exception, and also (below) when no non-loopback
			// address exists.
			return "";
		}	
		return "";
	}
	
	/**
	 * 获取系统版本
	 * @return
	 */
	public static String GetSystemVersion()
	{
		// The user-visible Android release string of the device.
		return Build.VERSION.RELEASE;
	}
}
