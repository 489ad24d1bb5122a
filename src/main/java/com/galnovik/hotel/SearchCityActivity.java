/*
 * Filters the city list held by AccountManager as the user types. Each text change rebuilds the
 * shared list with a CityBean for every city whose name contains the trimmed text. The adapter
 * holds that same list object, so notifyDataSetChanged is enough to redraw it. Tapping a row
 * returns its name with result code 23; the back button closes with no result.
 */
package com.galnovik.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.hotel.adapter.CitySelectAdapter;
import com.galnovik.hotel.bean.CityBean;
import com.galnovik.login_register.AccountManager;
import com.galnovik.signaltraveltheworld.City;
import com.galnovik.signaltraveltheworld.R;

import java.util.ArrayList;

/**
 * 类描述：城市搜索。Lists the cities whose name holds the typed text; a tap returns result 23 with
 * "select_city".
 */
public class SearchCityActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, TextWatcher {

	private static final int RESULTCODE_BY_CITY_SEARCH = 23;// 城市搜索结果码
	private EditText ed_search;
	private ArrayList<CityBean> list = new ArrayList<CityBean>();
	private CitySelectAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_city);
		ed_search = (EditText) findViewById(R.id.ed_search);
		ListView listView = (ListView) findViewById(R.id.listView);
		adapter = new CitySelectAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		ed_search.addTextChangedListener(this);
		findViewById(R.id.book_details_back).setOnClickListener(this);
	}

	@Override
	public void afterTextChanged(Editable s) {
		String key = s.toString().trim();
		// The list is cleared first, so empty or whitespace-only input shows no cities at all
		// rather than every city; matching is a case-sensitive contains test.
		list.clear();
		if (key.length() > 0 && AccountManager.getinstance().getCitys() != null) {
			for (City city : AccountManager.getinstance().getCitys()) {
				if (city.getName() != null && city.getName().contains(key)) {
					CityBean bean = new CityBean();
					bean.setName(city.getName());
					list.add(bean);
				}
			}
		}
		// This is called even when nothing matched, so stale rows from the previous text
		// disappear.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// position indexes the same list the adapter shows, so it matches the tapped row.
		intent.putExtra("select_city", list.get(position).getName());
		setResult(RESULTCODE_BY_CITY_SEARCH, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
