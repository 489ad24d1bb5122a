/*
 * Compound calendar view that shows one month as a grid of day numbers, with year and month
 * labels, and lets the caller page by month or year. currDate drives everything: each go method
 * changes currYear or currMonth, rebuilds currDate as the first of that month from a yyyy-MM-dd
 * string, and calls setDayData. setDayData then recomputes the year, the month and the grid list
 * from currDate. The list holds empty strings for the cells before the first weekday, followed by
 * "1" to "N". Day clicks on or after today are reported as yyyy-MM-dd strings.
 */
package com.travel.custompulllsit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovik.signaltraveltheworld.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarView extends LinearLayout {

	private ImageView img_before_year, img_before_month, img_next_year,
			img_next_month;
	private TextView tv_year, tv_month;
	private GridViewAdapter adapter;

	private View.OnClickListener mOnClickListener;
	
	/**
	 * Grid contents shared by setDayData, the adapter and the item click listener: blank padding
	 * cells first, then day numbers as strings.
	 */
	private ArrayList<String> list;
	private Context context;
	/**
	 * These are derived from currDate by setDayData, and each go method adjusts one of them before
	 * rebuilding currDate from both.
	 */
	private int currMonth, currYear;
	private Date currDate;
	
	/**日历展示*/
	private NoScrollGridView gridView;
	
	/**选择日期事件*/
	private OnDaySelectListener mOnDaySelectListener ;

	public CalendarView(Context context) {
		super(context);
		this.context = context;
		initData();
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initData();
	}

	/* 初始化数据 */
	private void initData() {
		list = new ArrayList<String>();
		// Attaching to this view means the children are found inside this layout itself.
		View view = LayoutInflater.from(context).inflate(R.layout.calendar_layout, this, true);
		tv_year = (TextView) view.findViewById(R.id.tv_year);
		tv_month = (TextView) view.findViewById(R.id.tv_month);

		gridView = (NoScrollGridView) view.findViewById(R.id.gridView);
		
		img_before_year = (ImageView) view.findViewById(R.id.img_before_year);
		img_before_month = (ImageView) view.findViewById(R.id.img_before_month);

		img_next_year = (ImageView) view.findViewById(R.id.img_next_year);
		img_next_month = (ImageView) view.findViewById(R.id.img_next_month);
		
		gridView.setOnItemClickListener(mOnItemClickListener);
		// The calendar starts on the month containing today.
		currDate = new Date();
		setDayData();
	}

	/* 设置日历数据 */
	private void setDayData() {
		list.clear();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(currDate);//设置为当前月份
		
		// Moving to the 1st makes the weekday lookup below give the number of padding cells.
		calendar.set(Calendar.DAY_OF_MONTH, 1);//变更当前日期
		currYear = calendar.get(Calendar.YEAR);//获取当前正确的年
		currMonth = (calendar.get(Calendar.MONTH) + 1);//获取当前正确的月

		// If the 1st is a Wednesday, DAY_OF_WEEK is 4, giving 3 blank cells; a 30-day month then
		// has 33 list entries.
		int tempSum = countNeedHowMuchEmpety(calendar);
		int dayNumInMonth = getDayNumInMonth(calendar);

		for (int i = 0; i < tempSum; i++) {
			String str = "";
			list.add(str);
		}
		for (int i = 1; i < dayNumInMonth + 1; i++) {
			list.add(String.valueOf(i));
		}
		// A new adapter is created on every rebuild, but it wraps the same list instance.
		adapter = new GridViewAdapter(list);
		gridView.setAdapter(adapter);

		tv_year.setText(String.valueOf(currYear));
		tv_month.setText(String.valueOf(currMonth));
		
	}

	/* 设置监听 */
	public void setViewOnClickListener(OnClickListener listener) {
		// The listener can tell the four arrows apart by view id, and the get ResId methods return
		// those ids.
		mOnClickListener = listener;
		img_before_year.setOnClickListener(mOnClickListener);
		img_before_month.setOnClickListener(mOnClickListener);
		img_next_year.setOnClickListener(mOnClickListener);
		img_next_month.setOnClickListener(mOnClickListener);
	}

	/**
	 * 设置选定日期事件
	 * @param listener
	 */
	public void setOnDaySelectListener(OnDaySelectListener listener){
		mOnDaySelectListener = listener;
	}
	
	/*设置要展示的时间*/
	public void setShowDate(Date showDate){
		// Stores the date and rebuilds the grid, which also updates the year and month fields.
		currDate = showDate;
		setDayData();
	}
	
	public void goNextYear() {
		currYear++;
		currDate = combinationString();
		setDayData();
	}

	public void goNextMonth() {
		// currMonth can reach 13 or 0 here. SimpleDateFormat parses leniently by default, so
		// "2024-13-1" becomes January 2025 and setDayData re-derives the correct year and month.
		currMonth++;
		currDate = combinationString();
		setDayData();
	}

	public void goBeforeYear() {
		currYear--;
		currDate = combinationString();
		setDayData();
	}

	public void goBeforeMonth() {
		currMonth--;
		currDate = combinationString();
		setDayData();
	}

	public int getNextYearResId() {
		return R.id.img_next_year;
	}

	public int getNextMonthResId() {
		return R.id.img_next_month;
	}

	public int getBeforeYearResId() {
		return R.id.img_before_year;
	}

	public int getBeforeMonthResId() {
		return R.id.img_before_month;
	}

	public int getCurrYear() {
		return currYear;
	}

	public int getCurrMonth() {
		return currMonth;
	}
	
	/*根据当前年月组合成当月1号的日期*/
	private Date combinationString(){
		return combinationString(1);
	}
	/*根据当前年月和给定日组合成年-月-日的日期*/
	private Date combinationString(int day){
		// Builds strings such as "2024-3-7" without zero padding; the yyyy-MM-dd parse still
		// accepts single-digit fields.
		String str = new StringBuilder().append(currYear).append("-").append(currMonth).append("-").append(day).toString();
		// Returns null if parsing fails, because StrToDate catches the exception.
		return StrToDate(str, "yyyy-MM-dd");
	}

	/* 获取某月份天数 */
	private int getDayNumInMonth(Calendar cal) {
		// getActualMaximum gives 28 to 31 for the month, including February in leap years.
		return cal.getActualMaximum(Calendar.DATE);
	}

	/* 计算某月空出多少 */
	private int countNeedHowMuchEmpety(Calendar cal) {
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the grid starts on Sunday and
		// the result is 0 to 6.
		int firstDayInWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return firstDayInWeek;
	}

	class GridViewAdapter extends BaseAdapter {

		private ArrayList<String> list;

		public GridViewAdapter(ArrayList<String> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_date_item, null);
				holder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Columns 0 and 6 of every seven-cell row, Sunday and Saturday, get the weekend color.
			if( ((position + 1) % 7) == 0 ||  ((position ) % 7) == 0){
				holder.tv_day.setTextColor(Color.parseColor("#339900"));
			}
			// Blank leading cells hold "" and are skipped before parseInt; days before today are
			// grayed.
			if(!TextUtils.isEmpty(list.get(position)) && combinationString(Integer.parseInt(list.get(position))).getTime() < today()){
				holder.tv_day.setTextColor(Color.parseColor("#999999"));
			}
				
			holder.tv_day.setText((String) getItem(position));

			return convertView;
		}
	}

	static class ViewHolder {
		TextView tv_day;
	}

	/*
	 * 日期转字符串
	 */
	public String DateToStr(Date date, String type) {
		String str = "";
		try {
			SimpleDateFormat format = new SimpleDateFormat(type);
			str = format.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return str;
	}

	/* 今天零点 */
	private long today() {
		// Formats the current time as a date string and parses it back, which drops the time of
		// day and leaves local midnight in milliseconds.
		return StrToDate(DateToStr(new Date(), "yyyy-MM-dd"), "yyyy-MM-dd").getTime();
	}

	/*
	 * 字符串时间转date
	 */
	public Date StrToDate(String str, String type) {
		SimpleDateFormat format = new SimpleDateFormat(type);
		Date date = null;
		try {
			date = format.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	
	/**OnItemClickListener 点击事件*/
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			// Padding cells hold empty strings and are ignored.
			if (list != null && !TextUtils.isEmpty(list.get(position))){
				//判断若传入的时间小于当天，则不予许点击
				if(mOnDaySelectListener!=null && (combinationString(Integer.parseInt(list.get(position))).getTime())>= today()){
					// The reported date is zero-padded, so day 7 of March 2024 gives "2024-03-07".
					mOnDaySelectListener.onDaySelectListener(DateToStr(combinationString(Integer.parseInt(list.get(position))), "yyyy-MM-dd") );
				}
			}
		}
	};
	
	
	/**===================回调===================*/
	/**选择了日期*/
	public interface OnDaySelectListener{
		public void onDaySelectListener(String day);
	}
}
