/*
 * Supplies the rows of the personal centre list: each position gets an icon from imageIds and a
 * label from nameInfos, except the last, which is replaced by a logout button. Every getView call
 * inflates a fresh row view, and one ViewHolder object is reused for all rows. The logout button
 * opens deleteDialog, which asks for confirmation, stops push through the host BaseActivity, logs
 * out and starts the login screen.
 */
package com.galnovik.personal.center;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.bookcitypage.LoaginDialog;
import com.galnovik.login_register.AccountManager;
import com.galnovik.login_register.LoginActivity;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.travel.book.BookViewHolder;

public class PersonalCenterAdapter extends BaseAdapter {

	/**
	 * Host activity, used here for inflating, starting activities, stopping push and finishing.
	 */
	private BaseActivity mContext;
	private ViewHolder holder;
	private LoaginDialog outDialog;
	Button button;
	
	/**
	 * Must hold at least as many entries as nameInfos, because getView indexes both arrays with
	 * the same position.
	 */
	private int[] imageIds={R.drawable.my_personal_info,
							R.drawable.my_order_info,
							R.drawable.my_coupon_info,
							R.drawable.messagebg,
							R.drawable.activity_personcenter_idea,
							R.drawable.activity_personcenter_share,
							R.drawable.activity_personcenter_delete,
							R.drawable.activity_personcenter_delete};
	
	/**
	 * Its length sets getCount, eight rows; the last entry is never shown as text, because that
	 * row becomes the logout button.
	 */
	private String[] nameInfos={"个人信息",
								"我的订单",
								"我的优惠券",
								"消息中心",
								"意见反馈",
								"分享给好友",
								"手动清理缓存",
								"手动清理缓存",};
	
	public PersonalCenterAdapter(BaseActivity context) {
		mContext = context;
		
	}

	@Override
	public int getCount() {
		return nameInfos.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, rather than a row object.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (holder == null) {
			holder = new ViewHolder();
		}

		// convertView is ignored and a new row is inflated each time, so no recycled view carries
		// content from another position.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.personal_center_item, null);

		holder.image = (ImageView) BookViewHolder.get(convertView, R.id.personal_center_item_image);
		holder.name = (TextView) BookViewHolder.get(convertView, R.id.personal_center_item_name);

		holder.image.setImageResource(imageIds[position]);
		holder.name.setText(nameInfos[position]);
		// 最后一项换成退出登录按钮
		if(position==nameInfos.length-1&&nameInfos.length>=1){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.personcenter_list_button, null);
			button=(Button) convertView.findViewById(R.id.button1);
			button.setText("退出登录");
			button.setClickable(false);
			button.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					deleteDialog();
					
				}});
		}
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView name;
	}
	
	/**
	 * As the activity's version, this logout stops push; it finishes the personal centre's own
	 * screen, but not HomeActivity, whose tab shows these rows too.
	 */
	public void deleteDialog(){
        View deleteview = LayoutInflater.from(mContext).inflate(R.layout.out_dialog_prompt_view, null); 
        
        outDialog=new LoaginDialog(mContext, R.style.lookmode);
        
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
            	// No toast is shown on this path, unlike the activity's confirmation handler.
            	mContext.stopJpush();
            	AccountManager.getinstance().LogOut();
   		    			
        			outDialog.dismiss();
        			
        			Intent intent = new Intent();
        			intent.setClass(mContext, LoginActivity.class);
        			//如果退出成功就去登陆界面
        			mContext.startActivity(intent);
        			// Only a PersonalCenterActivity host is finished; any other BaseActivity stays
        			// open beneath the login screen.
        			if (mContext instanceof PersonalCenterActivity) {
        				mContext.finish();
        			}
        			mContext.overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
            }   
        });   
    }
	
}
