/*
 * Adapter over the caller's own PushMsg list, showing each message with a formatted time. It keeps
 * the list by reference, so the activity refreshes it by editing that list and calling
 * notifyDataSetChanged. Each row's holder is stored in the view's tag, but its two text views are
 * looked up again on every bind.
 */
package com.galnovik.personal.center;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovik.net.tools.Util;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.sqlite.db.PushMsg;

import java.util.ArrayList;

public class MyMsgCenterAdapter extends BaseAdapter {

	Context context;
	ArrayList<PushMsg> al_push;
	
	public MyMsgCenterAdapter(Context context,ArrayList<PushMsg> al_push) {
		this.context=context;
		this.al_push=al_push;
	}
	
	@Override
	public int getCount() {
		return al_push.size();
	}

	@Override
	public Object getItem(int position) {
		return al_push.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	 HandlerView handlerView;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is made on each call; it is kept only when the row is freshly inflated,
		// otherwise the tagged one replaces it.
		handlerView=new HandlerView();
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.activity_msgcenter_list, null);
			convertView.setTag(handlerView);
		}else{
			handlerView=(HandlerView)convertView.getTag();
		}
		handlerView.msg_list_time=(TextView)convertView.findViewById(R.id.msg_list_time);
		handlerView.msg_list_push=(TextView)convertView.findViewById(R.id.msg_list_push);
		String time="";
		// A null message or time makes trim throw; the empty catch leaves time as "" so the row
		// shows no time.
		try {
			time=al_push.get(position).getTime().trim();
		} catch (Exception e) {
			
		}
		// Only a non-empty value other than the text "null" is parsed as a long and formatted by
		// Util.getTime; for example " 123 " trims to "123" and parses to 123.
		if(time.length()>0&&!time.equals("null")&&time!=null){
			long cuDate=Long.parseLong(time);
			handlerView.msg_list_time.setText(Util.getTime(cuDate));
			Log.e("2222", cuDate+"");
		}else{
			handlerView.msg_list_time.setText("");
			Log.e("333", "没值");
		}
		
		
		handlerView.msg_list_push.setText(al_push.get(position).getMessage());
		return convertView;
	}
	
	public class HandlerView{
		TextView msg_list_time;
		TextView msg_list_push;
	}

}
