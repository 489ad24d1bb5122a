/*
 * Lets the user enter a search keyword and optionally pick one area of the selected city, then
 * returns both to the caller. The area list comes from AccountManager's cities, matched against
 * the select_city extra, and the list is preselected from the area extra. Confirm sends area and
 * keycode back with RESULTCODE_BY_KEYCODE.
 */
package com.galnovik.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.hotel.adapter.AreaAdapter;
import com.galnovik.http.util.VerificationUtil;
import com.galnovik.login_register.AccountManager;
import com.galnovik.signaltraveltheworld.CityArea;
import com.galnovik.signaltraveltheworld.R;

import java.util.ArrayList;

public class KeyboardSearchActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener
{
	private Button book_details_back;
	private EditText ed_keyboard;
	private ListView listView;
	private AreaAdapter adapter;	
	private Button btn_confirm;
	private Button btn_clear;
	
	private String select_city;
	private ArrayList<CityArea> areas;
	
	/**
	 * Area passed in by the caller; it is returned unchanged on confirm when no area list was
	 * found.
	 */
	private String area;
	
	private static final int REQUESTCODE_BY_KEYCODE = 12;
	/**
	 * Result code set on confirm.
	 */
	private static final int RESULTCODE_BY_KEYCODE = 22;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_keyboard_search);
		initView();
	}
	
	private void initView()
	{
		book_details_back = (Button) findViewById(R.id.book_details_back);
		ed_keyboard = (EditText) findViewById(R.id.ed_keyboard);
		listView = (ListView) findViewById(R.id.listView);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_clear = (Button) findViewById(R.id.btn_clear);
		
		initListener();
		initData();
	}
	
	private void initListener()
	{
		book_details_back.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		btn_clear.setOnClickListener(this);
		
		TextWatcher watcher = new TextWatcher() 
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s) 
			{
				// 有输入时显示清除按钮，无输入时隐藏
				if(s.length() > 0)
				{
					// The isShown checks change visibility only when it differs from the wanted
					// state.
					if(!btn_clear.isShown())
					{
						btn_clear.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					if(btn_clear.isShown())
					{
						btn_clear.setVisibility(View.GONE);
					}
				}
			}
		};
		ed_keyboard.addTextChangedListener(watcher);
	}

	private void initData()
	{
		select_city = getIntent().getStringExtra("select_city");
		area = getIntent().getStringExtra("area");
		String keycode = getIntent().getStringExtra("keycode");
		// Fills in the keyword passed in by the caller.
		VerificationUtil.setViewValue(ed_keyboard, keycode);
		// Each city is tried in turn: first an exact name match, then a match on the first two
		// characters of select_city; the first city that matches supplies the areas.
		if(!TextUtils.isEmpty(select_city) && AccountManager.getinstance().getCitys() != null)
		{
			for(int i = 0; i < AccountManager.getinstance().getCitys().size(); i++)
			{
				if(select_city.equals(AccountManager.getinstance().getCitys().get(i).getName()))
				{
					areas = AccountManager.getinstance().getCitys().get(i).getCityarea();
					break;
				}
				else
				{
					String temp = select_city.substring(0, 2);
					if(temp != null)
					{
						if(temp.equals(AccountManager.getinstance().getCitys().get(i).getName()))
						{
							areas = AccountManager.getinstance().getCitys().get(i).getCityarea();
							break;
						}
					}
				}
			}
		}
		// With no matching city no adapter is set, so the list stays empty and confirm keeps the
		// incoming area.
		if(areas != null)
		{
			adapter = new AreaAdapter(this, areas);
			listView.setAdapter(adapter);
			adapter.setSelectByValue(area);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id)
	{
		// Tapping the selected row again clears the selection; tapping any other row selects that
		// row.
		if(adapter.getState(position))
		{
			adapter.clearSelect();
		}
		else
		{
			adapter.setSelect(position);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.book_details_back:
			finish();
			break;
			
		case R.id.btn_confirm:
			if(adapter != null)
			{
				// The selected value replaces area only when an area list was shown.
				area = adapter.getSelectValue();
			}
			Intent data = new Intent();
			data.putExtra("area", area);
			data.putExtra("keycode", ed_keyboard.getText().toString());
			setResult(RESULTCODE_BY_KEYCODE, data);
			finish();
			break;
			
		case R.id.btn_clear:
			// Clearing the text fires afterTextChanged, which hides this button.
			ed_keyboard.setText("");
			break;

		default:
			break;
		}
	}
}
