/*
 * Adapter for the message board list, holding rows in display order. setData appends each message
 * and, when the message has a reply, a second row built from the reply fields only. getView
 * renders a row as a user message when userName is non-empty and as an administrator reply
 * otherwise. Clear empties the rows before a reload.
 */
package com.galnovik.travelgency;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovik.http.util.UtilToosByDate;
import com.galnovik.net.tools.Util;
import com.galnovik.signaltraveltheworld.R;

import java.util.ArrayList;
import java.util.List;

public class LeaveAdapter extends BaseAdapter {
	Context context;
	/**
	 * Rows accumulate across pages, with each reply row directly after its message.
	 */
	ArrayList<LeaveWordItem> arrayList;
	
	/**
	 * Only refreshes the list; rows are added through setData.
	 */
	public synchronized void setLeavemsgdata(List<LeaveModel> leavemsgdata) {
		
		notifyDataSetChanged();
	}
	
	public LeaveAdapter(Context context){
		this.context = context;
		arrayList = new ArrayList<LeaveWordItem>();
	}
	
	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer rather than the row object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyView myView = null;
		// Child views are looked up once per inflated row and cached in the MyView tag for
		// recycled rows.
		if(convertView==null){
			myView = new MyView();
			convertView = LayoutInflater.from(context).inflate(R.layout.leave_msg_item, null);
			myView.name = (TextView) convertView.findViewById(R.id.userleave);
			myView.msgContent = (TextView) convertView.findViewById(R.id.msgContent);
			myView.msgtime = (TextView) convertView.findViewById(R.id.msgtime);
			myView.userName = (TextView) convertView.findViewById(R.id.leave_message_username);
			myView.leave_message = (TextView) convertView.findViewById(R.id.leave_message);
			
			myView.replyName = (TextView) convertView.findViewById(R.id.reply_username);
			
			
			
			convertView.setTag(myView);
		}else{
			myView = (MyView)convertView.getTag();
		}
		// Reply rows built in setData have no userName, so they take the else branch.
		if(!Util.IsEmpty(arrayList.get(position).userName)){
			myView.userName.setText("用户名:");
			myView.msgtime.setText(UtilToosByDate.getDate(arrayList.get(position).time));
			myView.name.setText(arrayList.get(position).userName);
			myView.msgContent.setText(arrayList.get(position).comment);
			// Both branches set the visibility of name and replyName, so a recycled row of the
			// other kind keeps nothing stale.
			myView.replyName.setVisibility(View.GONE);
			myView.leave_message.setText("留    言:");
			myView.name.setVisibility(View.VISIBLE);
		}else{
			myView.name.setVisibility(View.GONE);
			myView.userName.setText("管理员");
			myView.leave_message.setText("回复用户名");
			myView.replyName.setVisibility(View.VISIBLE);
			myView.replyName.setText(arrayList.get(position).replyto);
			myView.msgContent.setText(": "+arrayList.get(position).reply);
			// replytime must parse as a long; a non-numeric value throws NumberFormatException
			// here.
			myView.msgtime.setText(Util.getTime(Long.parseLong(arrayList.get(position).replytime)));
		}
		
		return convertView;
	}
	
	
	
	/**
	 * Appends and never replaces. Example: two items with the first one replied give three rows:
	 * message, reply, message. An empty list adds nothing and skips the refresh.
	 */
	public void setData(ArrayList<LeaveWordItem> aL){
		if(aL.size()!=0){
			for(int i=0;i<aL.size();i++){
				LeaveWordItem item = aL.get(i);
				arrayList.add(item);
				// A reply is shown as its own row right after the message
				if(!Util.IsEmpty(item.reply)){
					LeaveWordItem tempItem = new LeaveWordItem();
					
					tempItem.reply = item.reply;
					tempItem.replytime = item.replytime;
					// replyto carries the original author's name so the reply row can show whom it
					// answers.
					tempItem.replyto = item.userName;
					arrayList.add(tempItem);
					
				}
			}
			
			notifyDataSetChanged();
		}
	}
	
	public void Clear(){
		arrayList.clear();
		notifyDataSetChanged();
		
	}
	
	
	
	public class MyView{
		TextView leave_message;
		TextView msgtime;
		TextView userName;
		TextView replyName;
		TextView msgContent;
		TextView name;
		TextView userLeave;
		
	}

}
