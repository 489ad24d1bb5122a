/*
 * Shows the personal centre screen: a title bar with a back button and a list whose rows come from
 * PersonalCenterAdapter. onCreate sets the content view before titleInit and viewInit run, because
 * their findViewById calls need that layout in place. Clicks on the back button and on list rows
 * arrive here, and each opens another screen through the shared intent field. deleteDialog asks
 * for confirmation and, on yes, stops push, logs out and moves to the login screen.
 */
package com.galnovik.personal.center;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.bookcitypage.LoaginDialog;
import com.galnovik.home.HomeActivity;
import com.galnovik.login_register.AccountManager;
import com.galnovik.login_register.LoginActivity;
import com.galnovik.more.Feedback;
import com.galnovik.more.PersonInfo;
import com.galnovik.more.Recommend_tofrends;
import com.galnovik.signaltraveltheworld.R;

/**
 * 个人中心
 */
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	TextView personal_center_title;// 标题
	Button goBack;// 回退home键
	Button goNext;// 跳转主页
	ListView myList;
	PersonalCenterAdapter myAdapter;
	Intent intent;
	private LoaginDialog outDialog;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center_layout);
		titleInit();
		viewInit();
	}
	

	/**
	 * 标题
	 */
	private void titleInit() {
		goBack = (Button) this.findViewById(R.id.personal_center_back);
		goNext = (Button) this.findViewById(R.id.personal_center_home);

		goBack.setOnClickListener(this);
		goNext.setOnClickListener(this);
		// The home button keeps its listener but is hidden; INVISIBLE still reserves its space in
		// the title bar, unlike GONE.
		goNext.setVisibility(View.INVISIBLE);
	
		personal_center_title = (TextView) this.findViewById(R.id.personal_center_title);
		personal_center_title.setText("个人中心");
	}
	
	
	/**
	 * 适配器 单击事件
	 */
	private void viewInit() {
		myList=(ListView)findViewById(R.id.personal_center_list);
		myAdapter=new PersonalCenterAdapter(this);
		myList.setAdapter(myAdapter);
		myList.setOnItemClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_center_back:
			
			// Starts HomeActivity without finishing this screen, so this activity stays on the
			// back stack below it.
			intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
			
			break;
		case R.id.personal_center_home:
			showShortToast("跳转到主页！");
			break;
		default:
			break;
		}

	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions follow the row order of the adapter's nameInfos: 0 is personal info through 5,
		// share. Position 6 only writes a log line. Position 7, the logout row, falls to default
		// and does nothing here, because its button handles its own clicks.
		switch (position) {
		case 0:
			intent=new Intent(this,PersonInfo.class);
			startActivity(intent);
			break;
		case 1:
			intent=new Intent(this,MyOrderActivity.class);
			startActivity(intent);
			break;
		case 2:
			intent=new Intent(this,MyCouponActivity.class);
			startActivity(intent);
			break;
		case 3:
			intent=new Intent(this,MyMsgCenterActivity.class);
			startActivity(intent);
			break;
			//意见反馈
		case 4:
			intent=new Intent(this,Feedback.class);
			startActivity(intent);
			break;
			//分享给好友
		case 5:
			intent=new Intent(this,Recommend_tofrends.class);
			startActivity(intent);
			break;
			//手动清理缓存
		case 6:
			Log.e("click", "click");
			break;
		
		default:
			break;
		}
		
	}
	
	
	public void deleteDialog(){
        View deleteview = LayoutInflater.from(this).inflate(R.layout.out_dialog_prompt_view, null); 
        
        outDialog=new LoaginDialog(this, R.style.lookmode);
        
        // The dialog is shown first, and then the two buttons are looked up in deleteview, the
        // same view handed to the dialog.
        outDialog.showDialog(deleteview,0,0);
        
        Button no = (Button)deleteview.findViewById(R.id.noOut);   
        Button yes = (Button)deleteview.findViewById(R.id.yesOut);   
  
        no.setOnClickListener(new View.OnClickListener() {   
            public void onClick(View v) {   
               outDialog.dismiss();   
            }   
        });   
        yes.setOnClickListener(new View.OnClickListener() {   
            public void onClick(View v) {  
            	// Push is stopped before the account logs out, and the dialog is dismissed before
            	// this activity finishes.
            	stopJpush();
            	AccountManager.getinstance().LogOut();
        			
        			outDialog.dismiss();
        			
        			Toast.makeText(PersonalCenterActivity.this, "注销成功!", Toast.LENGTH_SHORT).show();
        			
        			Intent intent = new Intent();
        			intent.setClass(PersonalCenterActivity.this, LoginActivity.class);
        			//如果退出成功就去登陆界面
        			startActivity(intent);
        			finish();
        			// overridePendingTransition applies to the transition just started, so it has
        			// to follow startActivity and finish.
        			overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
            	
            }   
        });   
    }
	
}
