/*
 * Contact screen with two navigation buttons and four call buttons. viewInit binds all six to one
 * shared listener, which dispatches on the view id. Back closes the screen, home opens
 * BookCityActivity through skipPage and then closes this one, and each numbered button passes its
 * own fixed number to the inherited tellPhone.
 */
package com.galnovik.more;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.bookcitypage.BookCityActivity;
import com.galnovik.signaltraveltheworld.R;

/** 
 * 联系我们
 * 
 *
 */

public class CellWe extends BaseActivity{

	private Button back,backhome;
	private Button NO1,NO2,NO3,NO4;

	/**
	 * 界面创建函数
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cellwe_view);
		
		datainit();
		viewInit();   // 初始化界面
		
	}
	
	public void datainit(){
		
	}

	public void viewInit(){

		back = (Button)findViewById(R.id.back_more);
		backhome = (Button)findViewById(R.id.back_home);
		// onClickListener is a field initializer, so it is already assigned when viewInit runs
		// from onCreate.
		back.setOnClickListener(onClickListener);
		backhome.setOnClickListener(onClickListener);
		
		NO1 = (Button) findViewById(R.id.NO1);
		NO2 = (Button) findViewById(R.id.NO2);
		NO3 = (Button) findViewById(R.id.NO3);
		NO4 = (Button) findViewById(R.id.NO4);
		NO1.setOnClickListener(onClickListener);
		NO2.setOnClickListener(onClickListener);
		NO3.setOnClickListener(onClickListener);
		NO4.setOnClickListener(onClickListener);
		
	}
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_more:
				CellWe.this.finish();
				System.gc();
				break;
			case R.id.back_home:
				skipPage(BookCityActivity.class, 3);
				CellWe.this.finish();
				System.gc();
				break;
				
			case R.id.NO1:
				tellPhone("010-00000001");
				break;
			case R.id.NO2:
				tellPhone("010-00000002");
				break;
			case R.id.NO3:
				tellPhone("010-00000003");
				break;
			case R.id.NO4:
				tellPhone("13800000000");
				break;
			// Ids not bound in viewInit end up here and do nothing.
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from the inherited list after the base teardown has run.
		list.remove(this);
		
	}
	
}
