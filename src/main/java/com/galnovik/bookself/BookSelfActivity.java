/*
 * Shows the downloaded magazines as a grid, filtered by category through the radio group, which
 * maps to type strings "1", "2" and "3" passed to the inherited magazineInfoSQL. A search box
 * queries magalreadydownTable by title substring and fills a separate list. That list shows a
 * single sentinel row when nothing matches. A long press marks one magazine for deletion, and the
 * back button then clears the mark instead of leaving. A connectivity receiver is registered in
 * onCreate and unregistered in onDestroy, and its Handler stops DownLoadService on message 0.
 */
package com.galnovik.bookself;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.baseactivity.JudgeBroadcastReciver;
import com.galnovik.bookcitypage.BookCityModel;
import com.galnovik.bookcitypage.SearchListAdapter;
import com.galnovik.down.face.sever.DownLoadService;
import com.galnovik.home.HomeActivity;
import com.galnovik.login_register.AccountManager;
import com.galnovik.login_register.LoginActivity;
import com.galnovik.more.MoreActivity;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.sqlite.db.MagazineInfoSQL;
import com.galnovik.travelgencyline.TravelGencyActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BookSelfActivity extends BaseActivity implements
		AdapterView.OnItemLongClickListener {
	private Context context;
	/**
	 * Current shelf list. dataInit and deleteResult replace it with a new list rather than editing
	 * it, so the adapter is handed the new reference through setData afterwards.
	 */
	private List<BookCityModel> data;
	private Button back, searchbtn, more;
	/***************** 搜索 **********************/
	private Button clearcontent, clearbtn;// 清除按钮
	private ListView listView;// 搜索列表
	private SearchListAdapter searchLiatAdapter;// 搜索适配器
	private LinearLayout layoutsratch;
	private EditText editsearch;
	/**
	 * This same instance is given to SearchListAdapter, so searchData edits it in place and only
	 * needs notifyDataSetChanged.
	 */
	private List<BookCityModel> listData = new ArrayList<BookCityModel>();// 搜索数据源
	/*********************************************/
	private boolean isExit;
	private RadioGroup radioGroup;
	private BookselfAdapter bookselfAdapter;
	private GridView gridView;
	private ImageView nulldataView;
	/**
	 * True after a long press. While set, the back button clears the deletion mark instead of
	 * leaving the page.
	 */
	private boolean isdelete;
	private int currentSkipViewsCode = 0;
	private RadioButton radioButton1, radioButton2, radioButton3;
	private JudgeBroadcastReciver judgeBroadcastReciver;

	public static final String MAGE_STYLE_ALL = "1";// 全球讯号
	public static final String MAGE_STYLE_INATION = "2";// 国内讯号
	public static final String MAGE_STYLE_INTERINATION = "3";// 国际讯号

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bookself_activity_view);
		this.context = this;
		// dataInit must run before viewInit because viewInit builds the grid adapter from data.
		dataInit(MAGE_STYLE_ALL);
		viewInit();
		registerReceiverInit();
	}

	/**
	 * 数据初始化
	 * 
	 * @param type
	 */
	public void dataInit(String type) {
		if (data == null) {
			data = new ArrayList<BookCityModel>();
		}
		data.clear();
		
		// The field now points at the list returned by the query. The radio handler passes this
		// new list to bookselfAdapter.setData.
		data = magazineInfoSQL.queryBookselfData(type);
	}

	/**
	 * 页面初始化
	 */
	public void viewInit() {
		this.back = (Button) this.findViewById(R.id.back_bookcity);
		this.searchbtn = (Button) this.findViewById(R.id.searchbtn);
		this.clearbtn = (Button) this.findViewById(R.id.clearcontent);
		this.back.setOnClickListener(onClickListener);
		this.clearbtn.setOnClickListener(onClickListener);
		this.searchbtn.setOnClickListener(onClickListener);
		this.more = (Button) this.findViewById(R.id.more);
		this.more.setOnClickListener(onClickListener);
		this.gridView = (GridView) this.findViewById(R.id.magGridView);
		bookselfAdapter = new BookselfAdapter(context, data,
				magazineInfoSQL, regionMenuInfoSQL);
		this.gridView.setAdapter(bookselfAdapter);
		bookselfAdapter.notifyDataSetChanged();
		this.gridView.setOnItemClickListener(onItemClickListener);
		this.gridView.setOnItemLongClickListener(this);
		this.nulldataView = (ImageView) findViewById(R.id.nulldataviewimg);
		// Needs nulldataView and bookselfAdapter to be assigned first, which is why it comes after
		// both.
		judgeisdatanull();
		this.radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		this.radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
		this.radioButton1 = (RadioButton) this.findViewById(R.id.radio0);
		this.radioButton2 = (RadioButton) this.findViewById(R.id.radio1);
		this.radioButton3 = (RadioButton) this.findViewById(R.id.radio2);

		this.editsearch = (EditText) findViewById(R.id.editSearch);
		this.editsearch.addTextChangedListener(watcher);
		// The watcher added above touches clearcontent and layoutsratch, which are only assigned
		// in searchViewInit, so this must run before any text can be typed.
		searchViewInit();

	}

	/**
	 * 关于搜索视图初始化
	 */
	public void searchViewInit() {
		this.layoutsratch = (LinearLayout) findViewById(R.id.searchlistlayout);
		this.listView = (ListView) findViewById(R.id.listViewsearch);
		this.searchLiatAdapter = new SearchListAdapter(context, listData);
		this.listView.setAdapter(searchLiatAdapter);
		this.listView.setOnItemClickListener(searchOnItemClickListener);
		this.clearcontent = (Button) findViewById(R.id.clearcontent);
		this.clearcontent.setOnClickListener(onClickListener);
	}

	/**
	 * 判断数据是否为空，并显示空页面
	 */
	public void judgeisdatanull() {
		if (data.size() > 0) {
			nulldataView.setVisibility(View.GONE);
		} else {
			nulldataView.setVisibility(View.VISIBLE);
		}

		bookselfAdapter.notifyDataSetChanged();

	}

	/**
	 * 看点击
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.more:// 更多-
				skipPage(MoreActivity.class, 3);
				finish();
				break;
			case R.id.back_bookcity: {// 返回首页
				// The first back press after a long press only removes the mark by passing an
				// empty period id to the adapter.
				if (isdelete) {
					bookselfAdapter.setSetPotion("");
					bookselfAdapter.notifyDataSetChanged();
					isdelete = false;
				} else {
					Intent intent = new Intent();
					// -1 is Activity.RESULT_OK.
					setResult(-1, intent);
					finish();
					overridePendingTransition(R.anim.right_in_anim,
							R.anim.left_out_anim);
				}
			}
				break;
			case R.id.searchbtn:// 搜索
				String editsearchstr = editsearch.getText().toString();
				if (editsearchstr.equals("")) {
					Toast.makeText(context, "请输入搜索期数!", 0).show();
				} else {
					searchData(editsearchstr);
					hindKey();

				}

				break;

			case R.id.clearcontent:// 清除搜索

				// Setting empty text also fires the watcher with length 0, which hides the search
				// layout and the clear button.
				editsearch.setText("");
				listData.clear();
				searchLiatAdapter.notifyDataSetChanged();

				break;// 清空输入内容

			default:
				break;
			}
		}
	};
	/**
	 * 分类切换
	 */
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.searchbtn:
				hindKey();
				break;
			case R.id.radio0:
				// Each category branch reloads the shelf for its type, hands the new list to the
				// adapter, updates the empty image, and gives the checked button one text color
				// and the other two another.
				dataInit(MAGE_STYLE_ALL);
				bookselfAdapter.setData(data);
				judgeisdatanull();
				radioButton1.setTextColor(-495582);
				radioButton2.setTextColor(-14211547);
				radioButton3.setTextColor(-14211547);
				break;
			case R.id.radio1:
				dataInit(MAGE_STYLE_INATION);
				bookselfAdapter.setData(data);
				judgeisdatanull();
				radioButton2.setTextColor(-495582);
				radioButton3.setTextColor(-14211547);
				radioButton1.setTextColor(-14211547);
				break;
			case R.id.radio2:
				dataInit(MAGE_STYLE_INTERINATION);
				bookselfAdapter.setData(data);
				judgeisdatanull();
				radioButton3.setTextColor(-495582);
				radioButton1.setTextColor(-14211547);
				radioButton2.setTextColor(-14211547);
				break;
			default:
				break;
			}
			bookselfAdapter.notifyDataSetChanged();
		}
	};
	/**
	 * 搜索输入框出现
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Any non-empty text shows the search panel and the clear button. Deleting the last
			// character hides both again.
			if (s.length() > 0) {
				clearcontent.setVisibility(View.VISIBLE);
				layoutsratch.setVisibility(View.VISIBLE);
			} else {
				layoutsratch.setVisibility(View.GONE);
				clearcontent.setVisibility(View.GONE);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};
	/**
	 * grdiview事件对象
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			isclick(position);
		}
	};

	/**
	 * 搜索列表事件对象
	 */
	private AdapterView.OnItemClickListener searchOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Users who are not logged in go to login. The sentinel row only shows a toast. Any
			// other row opens TravelGencyActivity with type, pearid and title.
			if (!AccountManager.getinstance().isLogin()) {
				skipPage(LoginActivity.class, 3);
			} else if (listData.get(position).getTitle()
					.equals("没有搜到该期刊!")) {
				Toast.makeText(context, "重新输入搜索信息！", 0).show();
			} else {
				Intent intent = new Intent();
				intent.putExtra("type", listData.get(position).getType());
				intent.putExtra("pearid", listData.get(position).getPeriodid());
				intent.putExtra("title", listData.get(position).getTitle());
				intent.setClass(BookSelfActivity.this, TravelGencyActivity.class);
				startActivity(intent);
			}
		}
	};

	/**
	 * 点击
	 * 
	 * @param po
	 *            点中位置
	 */
	private void isclick(int po) {

		// Example: taps at 0 ms and 300 ms open one page, and a tap at 600 ms opens another. The
		// reset runs on the Timer's own thread.
		if (!isExit) {
			isExit = true;
			skipTravelGencyActivity(po);
			Timer timer = new Timer();
			TimerTask timerTask = new TimerTask() {

				@Override
				public void run() {
					isExit = false;
				}
			};
			timer.schedule(timerTask, 500);
		}

	}

	/**
	 * 跳转至期刊详情页
	 */
	public void skipTravelGencyActivity(int po) {
		Intent intent = new Intent();
		BookCityModel model = data.get(po);
		intent.putExtra("type", model.getType());
		intent.putExtra("pearid", model.getPeriodid());
		intent.putExtra("title", model.getTitle());
		// Only the grid path adds skipstate 1000. The search path opens the same activity without
		// it.
		intent.putExtra("skipstate", 1000);
		intent.setClass(context, TravelGencyActivity.class);
		startActivity(intent);
	}

	/**
	 * 搜索数据
	 */
	public void searchData(String searchstr) {
		// The list is cleared first, so an empty search string leaves an empty list.
		listData.clear();
		searchLiatAdapter.notifyDataSetChanged();
		if (!searchstr.equals("")) {
			// The pattern wraps the input in %, so "12" matches any title containing 12. Columns
			// are read by index 2 to 7, so the table's column order must stay as expected.
			Cursor cursor = MagazineInfoSQL.sqLiteDatabase
					.query("magalreadydownTable",
							null,
							"magTitle like ?",
							new String[] { "%"+ searchstr + "%" },
							null, null, null);
			// The loop is bounded by getCount and advances with moveToNext, so each matching row
			// is read exactly once.
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				BookCityModel model = new BookCityModel();
				String magZineId = cursor.getString(2);
				String magCover = cursor.getString(3);
				String magTitle = cursor.getString(4);
				String magPeriods = cursor.getString(5);
				String magPubDate = cursor.getString(6);
				String magType = cursor.getString(7);

				model.setPeriodid(magZineId);
				model.setPic(magCover);
				model.setTitle(magTitle);
				model.setMagazinePeriods(magPeriods);
				model.setTime(magPubDate);
				model.setType(magType);
				
				cursor.moveToNext();
				listData.add(model);
				

			}
			
			// With zero matches the list becomes one sentinel row. The adapter draws it red and
			// the click handler refuses it.
			if (cursor.getCount() > 0) {
				listView.setVisibility(View.VISIBLE);
			} else {
				listData.clear();
				BookCityModel model = new BookCityModel();
				String magTitle = "没有搜到该期刊!";
				model.setTitle(magTitle);
				listData.add(model);

			}

			searchLiatAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 删除长按选中的期刊并刷新书架
	 */
	public void deleteResult() {
		// Removes the magazine at magazineid, the position saved by the last long press, and takes
		// the returned list as the new shelf.
		data = magazineInfoSQL.RemoveBookSelf(data.get(magazineid).getPeriodid());
		if (data != null) {
			bookselfAdapter.setData(data);
			bookselfAdapter.notifyDataSetChanged();
		} else {
			bookselfAdapter.notifyDataSetChanged();
		}
		Toast.makeText(context, "删除成功!", 0).show();
		bookselfAdapter.notifyDataSetChanged();
		judgeisdatanull();
	}

	private Handler nethandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// On message 0 from JudgeBroadcastReciver, the download service is stopped and the
			// grid is redrawn.
			case 0: {
				Intent it = new Intent(context, DownLoadService.class);
				context.stopService(it);
				bookselfAdapter.notifyDataSetChanged();
			}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	int magazineid = 0;

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		currentSkipViewsCode = resultCode;
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 按键返回
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back opens HomeActivity after setting its static flag. Returning true stops the default
		// back handling, while other keys go to super.
		case KeyEvent.KEYCODE_BACK: {
			Intent intent = new Intent(BookSelfActivity.this,
					HomeActivity.class);
			HomeActivity.bookselftohome = true;
			startActivity(intent);
		}

			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	public void backNext(int skipCode) {
		Intent intent = new Intent();
		intent.putExtra("currentBarIndex", 0);

		// Codes 1001, 999 and 1003 each finish with that same result code and currentBarIndex 0.
		// Any other code does nothing.
		if (skipCode == 1001) {
			setResult(1001, intent);
			finish();
			overridePendingTransition(R.anim.alpha_have_no,
					R.anim.alpha_no_have);
		} else if (skipCode == 999) {
			setResult(999, intent);
			finish();
			overridePendingTransition(R.anim.alpha_have_no,
					R.anim.alpha_no_have);

		} else if (skipCode == 1003) {
			setResult(1003, intent);
			finish();
			overridePendingTransition(R.anim.alpha_have_no,
					R.anim.alpha_no_have);
		}

	}

	/**
	 * 销毁资源释放
	 */
	protected void onDestroy() {
		list.remove(this);
		// Pairs with registerReceiverInit. The receiver must be unregistered before the activity
		// is destroyed.
		unregisterReceiver(judgeBroadcastReciver);
		super.onDestroy();
	}

	/**
	 * 长按
	 */
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning true consumes the long press, so the grid's item click does not also open the
		// magazine.
		isdelete = true;
		magazineid = position;
		refurbiseStataAdapter1(position);
		return true;
	}

	/**
	 * 刷新适配器视图
	 * 
	 * @param position
	 */
	public void refurbiseStataAdapter1(int position) {
		String periods = data.get(position).getPeriodid();
		// The adapter is told the period id rather than the position, so it can find the marked
		// magazine by id.
		bookselfAdapter.setSetPotion(periods);
		bookselfAdapter.notifyDataSetChanged();
	}

	/**
	 * 网络情况监听
	 */
	public void registerReceiverInit() {
		judgeBroadcastReciver = new JudgeBroadcastReciver(context, nethandler);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered on this activity's context and removed in onDestroy.
		context.registerReceiver(judgeBroadcastReciver, intentFilter);
	}
}
