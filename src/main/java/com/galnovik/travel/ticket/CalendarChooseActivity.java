/*
 * Shows a vertical stack of month calendars starting from the current month, so the user can pick
 * a use date for a ticket. initLoad builds one ChooseMyCalendar per month from getDateList, marks
 * the previously chosen day taken from BuyTicketActivity.ENDDATE, and limits taps to the dates in
 * the "UseDate" extra. A valid tap writes the day back to that static field and closes the screen,
 * so the caller reads the choice from it and not from a result intent.
 */
package com.galnovik.travel.ticket;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.http.util.ConnectDialog;
import com.galnovik.signaltraveltheworld.R;
import com.travel.custompulllsit.ChooseMyCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarChooseActivity extends BaseActivity implements View.OnClickListener,
		ChooseMyCalendar.OnDaySelectListener {

	private Button book_details_back;
	private SimpleDateFormat simpleDateFormat;
	private String nowday,sp_inday,useDate;
	private ChooseMyCalendar calendarView;
	private SimpleDateFormat sd2;
	private SimpleDateFormat sd1;
	private SharedPreferences.Editor editor;
	private LinearLayout ll_date;
	/**一天的毫秒数*/
	private long nd = 1000 * 24 * 60 * 60;
	
	@Override
	   protected void onCreate(Bundle savedInstanceState) {   
	        super.onCreate(savedInstanceState);   
	        setContentView(R.layout.activity_calendar);   
	        initView();   
	        
	    }
	/*初始化控件*/
	private void initView(){
		book_details_back = (Button) findViewById(R.id.book_details_back);
		ll_date = (LinearLayout) findViewById(R.id.ll_date);
		
		initListener();
		initLoad();
		
		
	}
	/*添加监听*/
	private void initListener(){
		book_details_back.setOnClickListener(this);
	}
	/*初始化加载数据*/
	private void initLoad(){
		
		useDate = this.getIntent().getExtras().getString("UseDate");
		// The previous choice is read from the static field that onDaySelectListener writes.
		sp_inday = BuyTicketActivity.ENDDATE;
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Today's "yyyy-MM-dd" string is the lower bound checked in onDaySelectListener.
		nowday = simpleDateFormat.format(new Date());
		sd1 = new SimpleDateFormat("yyyy");
		sd2 = new SimpleDateFormat("dd");
		
		/*显示dialog*/
		ConnectDialog.showDialog(this, "数据初始化中，请稍后...");
		// Three or four month strings, from getDateList.
		List<String> listDate = getDateList();
		ArrayList<ChooseMyCalendar> list = new ArrayList<ChooseMyCalendar>();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		for(int i=0;i<listDate.size();i++){
			calendarView = new ChooseMyCalendar(this);
			calendarView.setLayoutParams(params);
			Date date = null;
			try {
				// Each month is parsed at its 1st: today's day of month would roll a short month
				// over into the next one.
				date = simpleDateFormat.parse(listDate.get(i).substring(0, 8) + "01");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if(!"".equals(sp_inday)){
				calendarView.setInDay(sp_inday);
			}
			
			calendarView.setChoosableDate(useDate);//设置可以点的日期
			calendarView.setTheDay(date);//设置当月
			calendarView.setOnDaySelectListener(this);
			list.add(calendarView);
		}
		initData(list);
		ConnectDialog.dialog.dismiss();
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				ArrayList<ChooseMyCalendar> list = (ArrayList<ChooseMyCalendar>) msg.obj;
				initData(list);
				ConnectDialog.dialog.dismiss();
				break;
			}
		}
	};
	
	private void initData(ArrayList<ChooseMyCalendar> list){
		if(list!=null){
			for(int i=0;i<list.size();i++){
				ll_date.addView(list.get(i));
			}
		}
	}
/**
 * 从当前月开始连续几个月的日期
 * @return
 */
	@SuppressLint("SimpleDateFormat") 
	public List<String> getDateList() {
		// Each entry is "yyyy-MM-dd" using today's day of month; only the year and month are used
		// later, since initLoad parses each month at its 1st.
		List<String> list = new ArrayList<String>();
		Date date = new Date();
		int d = date.getMonth(); 
		int nowMon = d + 1;
		String yyyy = sd1.format(date);
		String dd = sd2.format(date);
		// Months 9 to 12 are spelled out so that months past December roll into the next year;
		// months 1 to 8 plus three stay within 12, so getMon can be used for them.
		if(nowMon==9){
			list.add(simpleDateFormat.format(date));
			list.add(yyyy+"-10-"+dd);
			list.add(yyyy+"-11-"+dd);
			// The fourth month is added only when today is not the 1st: in month 5, a later day
			// gives months 05 to 08, while the 1st gives 05 to 07.
			if(!dd.equals("01")){
				list.add(yyyy+"-12-"+dd);
			}
		}else if(nowMon==10){
			list.add(yyyy+"-10-"+dd);
			list.add(yyyy+"-11-"+dd);
			list.add(yyyy+"-12-"+dd);
			if(!dd.equals("01")){
				list.add((Integer.parseInt(yyyy)+1)+"-01-"+dd);
			}
		}else if(nowMon==11){
			list.add(yyyy+"-11-"+dd);
			list.add(yyyy+"-12-"+dd);
			list.add((Integer.parseInt(yyyy)+1)+"-01-"+dd);
			if(!dd.equals("01")){
				list.add((Integer.parseInt(yyyy)+1)+"-02-"+dd);
			}
		}else if(nowMon==12){
			list.add(yyyy+"-12-"+dd);
			list.add((Integer.parseInt(yyyy)+1)+"-01-"+dd);
			list.add((Integer.parseInt(yyyy)+1)+"-02-"+dd);
			if(!dd.equals("01")){
				list.add((Integer.parseInt(yyyy)+1)+"-03-"+dd);
			}
		}else{
			list.add(yyyy+"-"+getMon(nowMon)+"-"+dd);
			list.add(yyyy+"-"+getMon(nowMon+1)+"-"+dd);
			list.add(yyyy+"-"+getMon(nowMon+2)+"-"+dd);
			if(!dd.equals("01")){
				list.add(yyyy+"-"+getMon(nowMon+3)+"-"+dd);
			}
		}
		return list;
	}
	
	/**
	 * 将月的1~9变成01~09
	 * @param mon
	 * @return
	 */
	public String getMon(int mon){
		String m;
		if(mon<10){
			m = "0"+mon;
		}else{
			m=""+mon;
		}
		return m;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/*返回*/
		case R.id.book_details_back:
			finish();
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onDaySelectListener(View view, String date) {
		if(!TextUtils.isEmpty(useDate)){
			try{
				// The tapped day must appear as a substring of the useDate string.
				if(useDate.indexOf(date)!=-1){
					// Removing dashes, spaces and colons turns "yyyy-MM-dd" into an eight-digit
					// yyyyMMdd number, so comparing numbers matches calendar order and days before
					// today are rejected.
					long curr = Long.valueOf(nowday.replaceAll("[-\\s:]", ""));
					long choosable = Long.valueOf(date.replaceAll("[-\\s:]", ""));
					if(choosable>=curr){
						// Clears the highlight and label on the cell held in the static
						// ChooseMyCalendar.viewIn before the new day is stored.
						if(!"".equals(sp_inday)){
							ChooseMyCalendar.viewIn.setBackgroundColor(Color.WHITE);
							((TextView) ChooseMyCalendar.viewIn.findViewById(R.id.tv_calendar_day)).setTextColor(Color.BLACK);
							
							((TextView) ChooseMyCalendar.viewIn.findViewById(R.id.tv_calendar)).setText("");
						}
						// The choice is handed back only through this static field; the next
						// initLoad also reads it as sp_inday.
						BuyTicketActivity.ENDDATE=date;
						finish();
					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Splits a comma-separated string into a list, so "a,b" gives a list of "a" and "b".
	 */
	public List<String> exchangeString(String str) {
		List<String> listStr = new ArrayList<String>();
		String[] date = str.split(",");
		for(int i=0;i<date.length;i++){
			listStr.add(date[i]);
		}
		return listStr;
	}
}
