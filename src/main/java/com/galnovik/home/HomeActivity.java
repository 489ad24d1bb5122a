/*
 * Hosts the home screen. onCreate sets the layout, builds the tab bar in a static field, starts
 * push and update checks, makes a one-time location request and logs out when the token is empty.
 * onActivityResult sets static flags, and onResume reads and clears them to pick which tab to
 * show. Leaving the app needs two back presses within 2000 ms.
 */
package com.galnovik.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.hotel.CityListActivity;
import com.galnovik.login_register.AccountManager;
import com.galnovik.login_register.LoginLocationItem;
import com.galnovik.net.tools.Util;
import com.galnovik.network.UrlFactory;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.toolkit.net.BtHttp;
import com.galnovik.toolkit.net.http.AjaxCallBack;
import com.umeng.update.UmengUpdateAgent;

import java.util.Set;

public class HomeActivity extends BaseActivity {
	
	/**
	 * 首页页面栏目
	 */
	public static GalnovikTabbar tabbar;
	Intent intent;
	
	/**
	 * 再按一次推出
	 */
	boolean isExit;
	
	/**
	 * 延迟
	 */
	Handler mHandler = new Handler() {
		// Runs 2000 ms after the first back press and clears isExit, so a later press starts the
		// two-press sequence again.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};
	
	/**
	 * 极光推送别名
	 */
	String alias = "123456";
	
	/**
	 * 我的订单回退到首页。
	 */
	public static boolean orderActivitytohome;
	
	/**
	 * 个人中心回退到首页使用。
	 */
	public static boolean ispersonback;
	
	/**
	 * 书城回退到首页使用。
	 */
	public static boolean bookselftohome;
	
	boolean istrue = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_layout);
		// Has to come after setContentView, because the tab bar's constructor looks up its views
		// in this layout.
		tabbar = new GalnovikTabbar(HomeActivity.this);
		viewInit();
		jpushinit();
		UmengUpdateAgent.update(HomeActivity.this);
		
		// The login state is read once here, and the listener uses that value even if the user
		// logs in before a location arrives.
		getMyLocation(AccountManager.getinstance().isLogin());
		
		// An empty token forces a logout, whatever isLogin reported above.
		if (Util.IsEmpty(AccountManager.getinstance().getTockus())) {
			AccountManager.getinstance().LogOut();
		}
	}
	
	/**
	 * 使用百度接口获取经纬度，
	 */
	private void getMyLocation(boolean isLogin) {
		// Final so the listener can stop the client, which makes every start a single location
		// fix.
		final LocationClient mLocationClient = new LocationClient(this); // 声明LocationClient类
		LocationClientOption option = new LocationClientOption();
		option.setAddrType("all");
		option.disableCache(true);// 禁止启用缓存定位
		option.setPriority(2);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener() { // 监听函数

					@Override
					public void onReceivePoi(BDLocation arg0) {
						mLocationClient.stop();
						
					}

					@Override
					public void onReceiveLocation(BDLocation arg0) {
						mLocationClient.stop();
						// City and province are overwritten only when non-empty, while longitude
						// and latitude are always stored.
						if (!TextUtils.isEmpty(arg0.getCity())) {
							AccountManager.getinstance().setCurr_city(arg0.getCity());
						}
						if (!TextUtils.isEmpty(arg0.getProvince())) {
							AccountManager.getinstance().setCurr_province(arg0.getProvince());
							AccountManager.getinstance().setSelect_province(arg0.getProvince());
						}
						AccountManager.getinstance().setLongitude(String.valueOf(arg0.getLongitude()));
						AccountManager.getinstance().setLatitude(String.valueOf(arg0.getLatitude()));
						if(isLogin){
							sendLocation(arg0.getLongitude()+"", arg0.getLatitude()+"");
						}
						
					}
				});
		
		mLocationClient.start();
		
	}
	
	private void sendLocation(String lon,String lat){
		BtHttp btHttp = new BtHttp();
		// Values go in as path segments. For example, lon "116.4" and lat "39.9" give host +
		// "/api.php/Data/SetArea/longitude/116.4/latitude/39.9/uid/" + user id. The response goes
		// only to the base callbacks.
		final String url = UrlFactory.GetHost() + "/api.php/Data/SetArea/longitude/"+lon+"/latitude/"+lat+"/uid/"+AccountManager.getinstance().getUserId();
		btHttp.getJson(url, LoginLocationItem.class, new AjaxCallBack<LoginLocationItem>() {

			@Override
			public void onSuccess(LoginLocationItem t) {
				super.onSuccess(t);
				
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		
		});
	}

	private void viewInit() {
		
	}

	/**
	 * 极光推送进行初始化操作。
	 */
	private void jpushinit() {

		JPushInterface.setDebugMode(false);
		JPushInterface.init(HomeActivity.this);
		JPushInterface.setAlias(HomeActivity.this, alias,
				new TagAliasCallback() {

					@Override
					public void gotResult(int arg0, String arg1, Set<String> arg2) {
						// The alias callback only logs and ignores the result code.
						Log.e("TEST_LOG", alias);
					}
				});
		Log.e("TEST_LOG", alias);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request codes 1, 3, 4, 5 and 6 set ispersonback. Android runs onActivityResult
			// before onResume, so onResume then shows tab 2 instead of tab 0.
			case 1:
			case 3:
			case 4:
			case 5:
			case 6:
				Log.e("tabbar", "tabbar-" + tabbar);
				ispersonback = true;
				tabbar.switchViewTab(2);
				tabbar.setViewTab(2);
				break;
			case 7:
				bookselftohome = true;
				tabbar.switchViewTab(3);
				tabbar.setViewTab(3);
				
				break;
			case CityListActivity.REQUESTCODE_BY_BOOKPRO:
				bookselftohome = true;
				tabbar.switchViewTab(3);
				tabbar.setViewTab(3);
				((MagazineView) tabbar.newView).onActivityResult(requestCode, resultCode, data);
				break;
			case 15:
				((HomeView) tabbar.newView).onActivityResult(requestCode, resultCode, data);
				break;
			case 60:
				((MyOrderView) tabbar.newView).onActivityResult(requestCode, resultCode, data);
				break;
			case 300:
				((LoginRegisterView) tabbar.newView).onActivityResult(requestCode, resultCode, data);
				break;
			}
		}
		// Checked whatever the RESULT_OK branch did, so these flags are set on their own result
		// codes.
		if (resultCode == 9 && requestCode == 8) {
			orderActivitytohome = true;
		} else if (resultCode == CityListActivity.RESULTCODE_BY_BOOKPRO
				&& requestCode == CityListActivity.REQUESTCODE_BY_BOOKPRO) {
			bookselftohome = true;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			// Returning false without calling super keeps Back from closing the activity, and exit
			// handles it instead.
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 退出APP操作
	 */
	@Override
	public void exit() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序！", Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			// After the second press, the app sends the launcher to the front and then ends the
			// process.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			System.exit(0);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		Log.e("222221111", "112222222222");
		// The switches run in a fixed order: tab 0 or 2 first, then 3, then 1, and the last one
		// wins. For example, with ispersonback and bookselftohome both true, the screen ends on
		// tab 3. Every flag is cleared, so the next resume falls back to tab 0.
		if (!ispersonback) {
			tabbar.switchViewTab(0);
		} else if (ispersonback) {
			tabbar.switchViewTab(2);
			ispersonback = false;
		}
		if (bookselftohome) {
			tabbar.switchViewTab(3);
		}
		bookselftohome = false;
		if (orderActivitytohome) {
			tabbar.switchViewTab(1);
		}
		orderActivitytohome = false;
		super.onResume();
	}

	@Override
	protected void onPause() {
		istrue = false;
		super.onPause();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch events the views don't handle are never consumed by the activity.
		return false;
	}
}
