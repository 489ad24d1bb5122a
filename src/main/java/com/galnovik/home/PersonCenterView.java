/*
 * Shows the personal center menu and maps each tapped row to a screen, a tab switch or a cache
 * clear. Clearing asks for confirmation in a dialog, then deletes the cache folder recursively.
 * The outcome is reported through a handler that closes the progress dialog and shows a toast:
 * message 0 when the folder is missing, 1 when it existed.
 */
package com.galnovik.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.bookcitypage.LoaginDialog;
import com.galnovik.more.Feedback;
import com.galnovik.more.PersonInfo;
import com.galnovik.more.Recommend_tofrends;
import com.galnovik.personal.center.MyCouponActivity;
import com.galnovik.personal.center.MyMsgCenterActivity;
import com.galnovik.personal.center.PersonalCenterAdapter;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.tools.LoadingDialog;
import com.galnovik.tools.Tool;

import java.io.File;

/**
 * 个人中心
 */
public class PersonCenterView extends BaseView implements OnClickListener,OnItemClickListener{
		
	Button personal_center_back;	
	TextView personal_center_title;
	ListView personcenterList;
	Intent intent;
	/**
	 * Kept so the second row can switch the host to tab 1.
	 */
	GalnovikTabbar tabbar;
	/**
	 * Created on each confirmed clear; the handler dismisses it, so it must exist before any
	 * message is sent.
	 */
	private LoadingDialog loadingDialog;
	private LoaginDialog deleteDialog;
	/**
	 * The image cache's folder (BtAPP's disk cache), which "clear cache" deletes recursively,
	 * including the Cache folder itself.
	 */
	private final String TRAVELPATH=Tool.getSdcardRootDir() + "Cache/";
	
	public PersonCenterView(BaseActivity context, int layoutId,GalnovikTabbar tab) {
		super(context, layoutId, tab);
		tabbar=tab;
		initView();
	}
	/**
	 * 控件的实例化
	 */
	private void initView(){

		personal_center_back=(Button)getView().findViewById(R.id.personal_center_back);
		personal_center_title = (TextView)getView().findViewById(R.id.personal_center_title);
		personcenterList      = (ListView )getView().findViewById(R.id.personal_center_list);
		
		personal_center_title.setText("个人中心");
		personal_center_back.setOnClickListener(this);

		personcenterList.setOnItemClickListener(this);
		PersonalCenterAdapter personcenterAdapter = new PersonalCenterAdapter(getContext());
		personcenterList.setAdapter(personcenterAdapter);
	}
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Row positions follow the adapter's order: 0 is personal info, 1 switches to tab 1, and 2
		// to 6 are labelled in their cases; any other position does nothing.
		switch (arg2) {
		case 0:
			intent=new Intent(getContext(),PersonInfo.class);
			// Every screen opened here uses request code 1.
			getContext().startActivityForResult(intent,1);
			break;
		case 1:
			tabbar.switchViewTab(1);
			break;
		case 2://我的优惠券
			intent=new Intent(getContext(),MyCouponActivity.class);
			getContext().startActivityForResult(intent,1);
			break;
		case 3://我的消息
			intent=new Intent(getContext(),MyMsgCenterActivity.class);
			getContext().startActivityForResult(intent,1);
			break;
		case 4://意见反馈
			intent=new Intent(getContext(),Feedback.class);
			getContext().startActivityForResult(intent,1);
			break;
		case 5://推荐给朋友
			intent=new Intent(getContext(),Recommend_tofrends.class);
			getContext().startActivityForResult(intent,1);
			break;
		case 6://清除缓存
			deleteDialog();  
			break;
		default:
			break;
		}
	}
	public void deleteDialog(){
		View deleteview  =  LayoutInflater.from(getContext())
				.inflate(R.layout.out_dialog_prompt_view, null);
		((TextView)deleteview.findViewById(R.id.textView1)).setText("确定要清除缓存吗？");		
		deleteDialog=new LoaginDialog(getContext(),R.style.lookmode);
		// The buttons are looked up in deleteview after it is handed to the dialog, so the
		// listeners act on the same inflated view the dialog shows.
		deleteDialog.showDialog(deleteview, 0, 0);
		
		Button no = (Button)deleteview.findViewById(R.id.noOut);
		Button yes= (Button)deleteview.findViewById(R.id.yesOut);
		no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();				
			}
		});
		yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			    loadingDialog = new LoadingDialog(getContext());
			    loadingDialog.showProgressDialog("清除缓存中...");
			    File file = new File(TRAVELPATH);	
			    // Existence is read before deleting, because once deleteFile has run the folder is
			    // gone and exists() would return false.
			    boolean exists = file.exists();
				deleteFile(file);//删除文件夹下的文件
				// A missing folder has had its message 0 from deleteFile.
				if (exists) {
					mHandler.sendEmptyMessage(1);
				}
				deleteDialog.dismiss();
			}
		});
	}
	
	/**
	 * 删除指定文件夹下所有文件
	 */
	public   void deleteFile(File file) {
			// Called on the top folder, this posts message 0; children come from listFiles, so
			// they exist when visited.
			if(!file.exists()) {
				mHandler.sendEmptyMessage(0);
			}else{
			if (file.isFile()) {
				file.delete();
			}
			else if (file.isDirectory()) {
				File[] childFile = file.listFiles();
				// listFiles returns null when the directory cannot be listed; that case and an
				// empty folder are deleted directly. Non-empty folders are emptied depth-first and
				// then removed.
				if (childFile == null || childFile.length == 0) {
					file.delete();
				}
				else{
					for (File f : childFile) {
						deleteFile(f);
					}
					file.delete();
				}
			}
		}
	}
	/**
	 * 清空缓存handler
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			loadingDialog.dismiss();
			switch (msg.what) {
			case 0:
				Toast.makeText(getContext(), "缓存文件夹不存在" , Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(getContext(), "删除缓存成功！", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	public void stopJpush(){
		// Stops JPush using the application context.
		JPushInterface.stopPush(getContext().getApplicationContext());
	}
}
