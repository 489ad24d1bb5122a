/*
 * Message-center screen that lists push messages stored in the app's msgcenterSql database and
 * lets the user delete one with a long press. onCreate registers a MessageReceiver before building
 * the list; each matching broadcast posts what=1 to the handler, which rereads every row from the
 * database into al_push and refreshes the adapter. al_push is the one list shared with
 * MyMsgCenterAdapter, so it is cleared and refilled in place rather than replaced. The receiver is
 * unregistered in onDestroy.
 */
package com.galnovik.personal.center;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.baseactivity.BtAPP;
import com.galnovik.bookcitypage.LoaginDialog;
import com.galnovik.home.HomeActivity;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.sqlite.db.PushMsg;
import com.galnovik.sqlite.db.SQLValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyMsgCenterActivity extends BaseActivity implements OnClickListener,OnItemClickListener,OnItemLongClickListener{
private Button backbtn;
private ListView listview;
private LoaginDialog outDialog;
String msginfo;
List<HashMap<String, Object>> al_msg=new ArrayList<HashMap<String,Object>>();
/**
 * Shared with MyMsgCenterAdapter by reference; every reload clears and refills this same list so
 * the adapter sees the change after notifyDataSetChanged.
 */
ArrayList<PushMsg> al_push=new ArrayList<PushMsg>();
MyMsgCenterAdapter msgAdapter;
private LinearLayout loading_empty_prompt_linear;
int clicknum=0;
/**
 * Position of the row last long-pressed; the delete dialog's confirm button removes the item at
 * this index.
 */
int id=0;
String message,extras,currenttime;
int sqlid;
boolean isvisibility=false;
public MessageReceiver mMessageReceiver;
/**
 * Action that MessageReceiver matches; the receiver then reads the KEY_MESSAGE and KEY_EXTRAS
 * extras from the broadcast.
 */
public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
public static final String KEY_TITLE = "title";
public static final String KEY_MESSAGE = "message";
public static final String KEY_EXTRAS = "extras";
View view;
/**
 * Static so other code can check whether this screen is resumed; set in onResume and cleared in
 * onPause.
 */
public static boolean isForeground = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msgcenter);
		
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Receiver priority only changes the delivery order of ordered broadcasts among registered
		// receivers.
		filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		// Registered before the list is built and paired with unregisterReceiver in onDestroy.
		registerReceiver(mMessageReceiver, filter);
		
		initview();
		
		
	}
	private void initview() {
		backbtn=(Button) findViewById(R.id.msg_center_back);
		listview=(ListView) findViewById(R.id.msg_center_list);
		loading_empty_prompt_linear = (LinearLayout)findViewById(R.id.loading_empty_prompt_linear);
		backbtn.setOnClickListener(this);
		listview.setOnItemLongClickListener(this);
		initlist();
	}
	/**
	 * Builds one PushMsg per database row from the message, extras and time columns, then attaches
	 * a new adapter over al_push. The empty prompt is VISIBLE only with zero rows; INVISIBLE
	 * otherwise keeps its space in the layout.
	 */
	private void initlist() {
		al_push.clear();
		Cursor cursor=BtAPP.getInstance().msgcenterSql.getcursor();
		while(cursor.moveToNext()){
			PushMsg pushMsg=new PushMsg();
			pushMsg.setMessage(cursor.getString(cursor.getColumnIndex(SQLValues.SQL_MESSAGE)));
			pushMsg.setExtras(cursor.getString(cursor.getColumnIndex(SQLValues.SQL_KEYVALUES)));
			pushMsg.setTime(cursor.getString(cursor.getColumnIndex(SQLValues.SQL_TIME)));
			al_push.add(pushMsg);
		}
		Log.e("al_push", al_push.size()+"");
		msgAdapter=new MyMsgCenterAdapter(this, al_push);
		listview.setAdapter(msgAdapter);
		if(al_push.size()<=0){
			loading_empty_prompt_linear.setVisibility(View.VISIBLE);
		}else{
			loading_empty_prompt_linear.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.msg_center_back:
				Intent myintent = new Intent();
				setResult(Activity.RESULT_OK, myintent);
				finish();
				break;
		}		
	}
	
	/**
	 * Created on the main thread with the activity, so the database reread and
	 * notifyDataSetChanged run on the UI thread. It rebuilds al_push like initlist but keeps the
	 * existing adapter and hides the empty prompt with GONE.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==1){
				al_push.clear();
				Cursor cursor=BtAPP.getInstance().msgcenterSql.getcursor();
				loading_empty_prompt_linear.setVisibility(View.GONE);
				while(cursor.moveToNext()){
					PushMsg pushMsg=new PushMsg();
					pushMsg.setMessage(cursor.getString(cursor.getColumnIndex(SQLValues.SQL_MESSAGE)));
					pushMsg.setExtras(cursor.getString(cursor.getColumnIndex(SQLValues.SQL_KEYVALUES)));
					pushMsg.setTime(cursor.getString(cursor.getColumnIndex(SQLValues.SQL_TIME)));
					Log.e("time", cursor.getString(cursor.getColumnIndex(SQLValues.SQL_TIME))
							+"");
					al_push.add(pushMsg);
				}
				Log.e("al_pushmsg", al_push.size()+"");
				msgAdapter.notifyDataSetChanged();
			}
		}
	};
	
	 /**
	  * Shows a confirm dialog for the long-pressed row; its two buttons either just dismiss it or
	  * delete the message.
	  */
	 public void deleteDialog(){
		 View deleteview=LayoutInflater.from(this).inflate(R.layout.out_dialog_prompt_view, null);
		outDialog=new LoaginDialog(this, com.galnovik.signaltraveltheworld.R.style.lookmode); 
		outDialog.showDialog(deleteview, 0, 0);
		 TextView btsgstr=(TextView) deleteview.findViewById(R.id.textView1);
		btsgstr.setText("确定删除本条消息吗？");
		
		Button no=(Button) deleteview.findViewById(R.id.noOut);
		Button yes=(Button) deleteview.findViewById(R.id.yesOut);
		no.setText("取消");
		yes.setText("确定");
		no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				 outDialog.dismiss();
				
			}
		});
		yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The stored time serves as the row's key for deletion; the database row is
				// removed before the list entry, while al_push.get(id) still points at the chosen
				// item.
				BtAPP.getInstance().msgcenterSql.deletesql(al_push.get(id).getTime());
				al_push.remove(id);
				msgAdapter.notifyDataSetChanged();
				 outDialog.dismiss();
				 // After a delete the empty prompt follows the same rule as initlist: visible only
				 // when the last message is gone.
				 if(al_push.size()<=0){
						loading_empty_prompt_linear.setVisibility(View.VISIBLE);
					}else{
						loading_empty_prompt_linear.setVisibility(View.INVISIBLE);
					}
            			
			}
		});
		
	}
	@Override
	public void onItemClick(AdapterView<?> view, View arg1, int arg2, long arg3) {
		
		
	}
	 @Override
	    protected void onResume() {
	        isForeground = true;
	        
	        super.onResume();
	    }
	    @Override
	    protected void onPause() {
	        isForeground = false;
	        
	        super.onPause();
	    }
	    public class MessageReceiver extends BroadcastReceiver{

			@Override
			public void onReceive(Context context, Intent intent) {
				Log.e("aaaaaaaaaaa", "aaaaaaaaaaa"+MESSAGE_RECEIVED_ACTION.equals(intent.getAction()));
				 if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
					 // message and extras are kept in fields, but the handler reloads every row
					 // from the database rather than using them.
					 message= intent.getStringExtra(KEY_MESSAGE);
			      extras= intent.getStringExtra(KEY_EXTRAS);
			      Log.e("1111111111", message + extras);
					 handler.sendEmptyMessage(1);
				 }
			         
				
			}
	    	
	    }
	    @Override
	    protected void onDestroy() {
	    	unregisterReceiver(mMessageReceiver);
	        super.onDestroy();
	    }
	@Override
	public boolean onItemLongClick(AdapterView<?> view, View arg1, int arg2,
			long arg3) {
		// Remembers the pressed position for the dialog; returning false leaves the long press
		// marked as not consumed.
		id=arg2;
		 this.view=arg1;
		 BtAPP.getInstance().msgcenterSql.getcursor();
		 deleteDialog();
		return false;
	}
	@Override
	public boolean onKeyDown (int keyCode,KeyEvent event) {
		boolean is = true;
		// The first back press starts HomeActivity with ispersonback set, the same as the coupon
		// screen, instead of finishing this one.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {	 
			Intent intent = new Intent(this, HomeActivity.class);
			HomeActivity.ispersonback=true;
			startActivity(intent);
		}else{		
			is=super.onKeyDown(keyCode, event);
		}
		return is;		 
	}
		 
}
