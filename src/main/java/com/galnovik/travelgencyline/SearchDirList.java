/*
 * Searches stored region menu entries by title and opens a detail screen for the chosen result.
 * The search button runs searchData, which queries SQLite with a LIKE pattern. It fills listData
 * plus two parallel lists of picture URLs and phone numbers, then refreshes MyAdapter, which holds
 * that same listData object. A row click passes its index and both parallel lists to
 * DirectoryDetailsActivity. The text watcher only toggles views and never runs a search.
 */
package com.galnovik.travelgencyline;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.sqlite.db.RegionMenuInfoSQL;
import com.galnovik.sqlite.db.RegionMenuModle;
import com.galnovik.sqlite.db.SQLValues;
import com.galnovik.travelgency.DirectoryDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索到列表显示结果
 */
public class SearchDirList extends BaseActivity implements View.OnClickListener {
	private Context context;
	private List<RegionMenuModle> listData;
	private MyAdapter myAdapter;
	private ListView dirList;
	private EditText eatSearch;
	private TextView nomsm;
	private Button startSearch;
	private Button clearcontent;
	/**
	 * Read from the launching intent's "title" extra and forwarded unchanged to the detail screen
	 * on each row click.
	 */
	private String title = null;
	private String periouds;
	Button backDir;

	/**
	 * 存放搜索返回结果的图片URL
	 */
	private ArrayList<String> picurllist = new ArrayList<String>();
	/**
	 * 存放电话的数组
	 */
	private ArrayList<String> phonenumberlist = new ArrayList<String>();

	public synchronized void setMyAdapter(MyAdapter myAdapter) {
		this.myAdapter = myAdapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchdirlist_view);
		context = this;
		title = getIntent().getStringExtra("title");
		periouds = getIntent().getStringExtra("pearid");
		dataInit();
		viewInit();
	}

	public void dataInit() {
		listData = new ArrayList<RegionMenuModle>();
	}

	public void viewInit() {
		backDir = (Button) findViewById(R.id.backdir);
		eatSearch = (EditText) findViewById(R.id.editSearch);
		eatSearch.addTextChangedListener(watcher);
		dirList = (ListView) findViewById(R.id.listdir);
		// The adapter wraps the same list object that searchData clears and refills, so
		// notifyDataSetChanged is enough to show new results.
		myAdapter = new MyAdapter(listData);
		dirList.setAdapter(myAdapter);
		myAdapter.setListData(listData);
		dirList.setOnItemClickListener(onItemClickListener);
		nomsm = (TextView) findViewById(R.id.nosms);
		clearcontent = (Button) findViewById(R.id.clearcontent);
		backDir.setOnClickListener(this);
		clearcontent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				eatSearch.setText("");
			}
		});
		startSearch = (Button) findViewById(R.id.searchbtn);
		startSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field only shows a toast. Non-empty text hides the keyboard through
				// hindKey and then runs the query.
				if (eatSearch.getText().toString().equals("")) {
					Toast.makeText(context, "请输入搜索内容！", Toast.LENGTH_SHORT)
							.show();
				} else {
					hindKey();
					searchData(eatSearch.getText().toString());
				}
			}
		});
	}

	/**
	 * 搜索的数据
	 */
	public void searchData(String s) {
		// The three lists are cleared together and must stay the same length and order, because
		// the detail screen indexes the picture and phone lists by row position.
		listData.clear();
		picurllist.clear();
		phonenumberlist.clear();
		myAdapter.notifyDataSetChanged();

		if (!s.equals("")) {
			// The text is wrapped in % on both sides and bound as an argument, so "lon" matches
			// any title containing "lon". Quotes typed by the user stay literal, but % and _ still
			// act as wildcards.
			Cursor cursor = RegionMenuInfoSQL.sqLiteDatabase
					.query(SQLValues.REGIONTMENULIST_TABLE, null,
							"linelisttitle like ?",
							new String[] { "%" + s + "%" }, null, null, null);
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				RegionMenuModle regionMenuListModle = new RegionMenuModle();
				// Columns are read by position 1 to 7, so this depends on the table's column
				// order. Column 0 is never read.
				String line_listStyle = cursor.getString(1);
				String periodid = cursor.getString(2);
				String line_listID = cursor.getString(3);
				String line_listtitle = cursor.getString(4);
				String line_listpic = cursor.getString(5);
				String lineid_list = cursor.getString(6);
				String line_listphone = cursor.getString(7);
				Log.e("------------电话-----", line_listphone + "-----------");

				regionMenuListModle.setMaglinestyle(line_listStyle);
				regionMenuListModle.setMagperiodid(periodid);
				regionMenuListModle.setMaglinelistpageid(line_listID);
				regionMenuListModle.setMaglinelisttitle(line_listtitle);
				regionMenuListModle.setMaglinelistpic(line_listpic);
				regionMenuListModle.setMaglineid(lineid_list);
				regionMenuListModle.setMphone(line_listphone);
				cursor.moveToNext();
				picurllist.add(line_listpic);
				phonenumberlist.add(line_listphone);
				listData.add(regionMenuListModle);
			}

			// Any match shows the list and hides nomsm; zero rows hide the list and show a toast.
			if(cursor.getCount() > 0) {
				dirList.setVisibility(View.VISIBLE);
				nomsm.setVisibility(View.GONE);
			}else {
				dirList.setVisibility(View.GONE);
				nomsm.setVisibility(View.GONE);
				Toast.makeText(context, "没有搜到相关信息!", Toast.LENGTH_SHORT)
				.show();
			}
			

			cursor.close();

			myAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Trims a leading prefix from a title for display. A 5-character title loses its first 3
	 * characters, and longer titles lose their first 4, so "ABCDE" gives "DE" and "ABCDEFG" gives
	 * "EFG". Titles of 4 characters or fewer pass through unchanged. A null title throws
	 * NullPointerException on length().
	 */
	public String getNewLinetitle(String linetitle) {
		if (linetitle.length()==5) {
			linetitle = linetitle.substring(3, linetitle.length());
		} else if(linetitle.length()>4){
			linetitle = linetitle.substring(4, linetitle.length());
		}
		return linetitle;
	}
	private boolean isShowResult = true;
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Only the length matters here. Non-empty text shows the clear button; an empty field
			// hides the list and the clear button and shows nomsm, while listData stays as it was.
			if (s.length() > 0) {
				clearcontent.setVisibility(View.VISIBLE);
			} else {
				nomsm.setVisibility(View.VISIBLE);
				dirList.setVisibility(View.GONE);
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

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {

			// A row whose title equals the no-result message only shows a toast. Any other row
			// opens DirectoryDetailsActivity.
			if (listData.get(position).getMaglinelisttitle()
					.equals("没有搜到相关信息!")) {
				Toast.makeText(context, "请重新输入查找信息!", Toast.LENGTH_SHORT).show();
			} else {

				Intent intent = new Intent();
				intent.putExtra("statecode", 40);
				intent.putExtra("title", title);
				// The detail screen receives the row position plus the full picture and phone
				// lists, so it relies on those lists matching listData index for index.
				intent.putExtra("currentindex", position);
				intent.putStringArrayListExtra("picurllist", picurllist);
				intent.putStringArrayListExtra("phonellist", phonenumberlist);
				intent.setClass(SearchDirList.this,
						DirectoryDetailsActivity.class);
				startActivityForResult(intent, 0);
				overridePendingTransition(R.anim.right_in_anim,
						R.anim.left_out_anim);

			}

		}
	};

	public class MyAdapter extends BaseAdapter {

		private List<RegionMenuModle> listData;

		public void setListData(List<RegionMenuModle> listData) {
			this.listData = listData;
			notifyDataSetChanged();
		}

		public MyAdapter(List<RegionMenuModle> listData) {
			this.listData = listData;
		}

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int arg0) {
			return listData.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			MyView myView = null;
			if (convertView == null) {
				myView = new MyView();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.searchdirlist_item, null);
				myView.traveryname = (TextView) convertView
						.findViewById(R.id.traveryname);
				convertView.setTag(myView);
			} else {
				myView = (MyView) convertView.getTag();
			}

			// Each row shows the shortened title from getNewLinetitle, and the text color is reset
			// on every bind.
			myView.traveryname.setText(getNewLinetitle(listData.get(position)
					.getMaglinelisttitle()));
			myView.traveryname.setTextColor(0xff000000);
			 
			return convertView;
		}
	}

	public class MyView {
		TextView traveryname;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		list.remove(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

}
