/*
 * Shows one month as a grid of day cells that the user can tap, marking today, past days, days out
 * of range and a chosen check-in or check-out day. setTheDay starts everything: init fills gvList
 * with blank cells and "yyyy-MM,d" entries, inflates the layout and sets a calendarGridViewAdapter
 * on the grid. inday, outday and isOutDateSelect are read when init builds the adapter, so their
 * setters must run before setTheDay. Tapping a day cell passes a "yyyy-MM-dd" string to the
 * registered OnDaySelectListener.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovik.signaltraveltheworld.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyCalendarByOne extends LinearLayout {

	/**
	 * May stay null, in which case taps on day cells do nothing.
	 */
	private OnDaySelectListener callBack;

	/**
	 * Only its year and month are used to choose which month is drawn.
	 */
	private Date theInDay;

	/**
	 * Compared as a "yyyy-MM-dd" string with each cell's date; empty means no check-in day is
	 * chosen.
	 */
	private String inday="";

	private String outday="";

	/**
	 * The calendar's own context, which its adapter inflates the cells with.
	 */
	private Context context;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMM");

	/**
	 * Computed once when the class loads, so it keeps that day's date for as long as the process
	 * runs.
	 */
	private static String nowday = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	
	private  List<String> gvList;

	private static SimpleDateFormat dateFormat2 = new SimpleDateFormat(
			"yyyy-MM-dd");

	/**
	 * When false, the adapter gets no outday and treats the check-out day as unset.
	 */
	private boolean isOutDateSelect = false;
	
	/**
	 * Used to turn a millisecond difference into whole days by integer division.
	 */
	static long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数

	public MyCalendarByOne(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
	}

	public MyCalendarByOne(Context context) {
		super(context);
		this.context = context;
	}

	public void setInDay(String day){
		inday = day;
	}
	
	public void setOutDay(String day){
		outday = day;
	}
	
	/**
	 * Calls init, so the in/out days and the out-date flag must already be set.
	 */
	public void setTheDay(Date dateIn){
		this.theInDay=dateIn;
		init();
	}
	
	
	public boolean isOutDateSelect() {
		return isOutDateSelect;
	}

	public void setOutDateSelect(boolean isOutDateSelect) {
		this.isOutDateSelect = isOutDateSelect;
	}

	private void init() {

		gvList = new ArrayList<String>();

		Calendar cal = Calendar.getInstance();
		cal.setTime(theInDay);

		// Moves to day 1 so that DAY_OF_WEEK gives the weekday the month starts on.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		int tempSum = countNeedHowMuchEmpety(cal);
		int dayNumInMonth = getDayNumInMonth(cal);
		
		// Builds the "yyyy-MM" prefix for every cell, with the month zero-padded, for example
		// month 3 becomes "03".
		setGvListData(tempSum,dayNumInMonth,new StringBuilder()
				.append(cal.get(Calendar.YEAR)).append("-")
				.append(getMonth(cal.get(Calendar.MONTH) + 1)).toString());

		View view = LayoutInflater.from(context).inflate(R.layout.comm_calendar, this, true);
		TextView tv_year = (TextView) view.findViewById(R.id.tv_year);
		// The year label is shown only for years after the current one.
		if(cal.get(Calendar.YEAR)>Calendar.getInstance().get(Calendar.YEAR)){
			tv_year.setVisibility(View.VISIBLE);
			tv_year.setText(cal.get(Calendar.YEAR)+"年");
		}
		TextView tv_month = (TextView) view.findViewById(R.id.tv_month);
		// Date.getMonth is zero-based, hence the +1.
		tv_month.setText(String.valueOf(theInDay.getMonth()+1));
		NoScrollGridView gv = (NoScrollGridView) view
				.findViewById(R.id.gv_calendar);
		calendarGridViewAdapter gridViewAdapter;
		if(isOutDateSelect){
			gridViewAdapter= new calendarGridViewAdapter(gvList, inday, outday);
		}else {
			gridViewAdapter = new calendarGridViewAdapter(gvList, inday);
		}
		gv.setAdapter(gridViewAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each item is "yyyy-MM,d"; blank padding cells are " , " and split into " " and "
				// ".
				String[] date = ((calendarGridViewAdapter) parent.getAdapter())
						.getItem(position).split(",");
				String day = date[1];
				// Blank padding cells carry " " as their day and are ignored.
				if (!" ".equals(day)) {
					if (Integer.parseInt(day) < 10) {
						day = "0" + date[1];
					}

					String choiceDay = new StringBuilder().append(date[0])
							.append("-").append(day).toString();
					if (callBack != null) {
						callBack.onDaySelectListener(view, choiceDay);
					}

				}
			}
		});
	}

	/**
	 * For example, a 31-day month whose day 1 is a Wednesday gets 3 blank entries and then 31 day
	 * entries, 34 items in all.
	 */
	private void setGvListData(int tempSum, int dayNumInMonth, String YM) {
		gvList.clear();
		for (int i = 0; i < tempSum; i++) {
			gvList.add(" , ");
		}
		for (int j = 1; j <= dayNumInMonth; j++) {
			gvList.add(new StringBuilder().append(YM).append(",")
					.append(String.valueOf(j)).toString());
		}
	}

	/**
	 * Pads single-digit months with a leading zero so that the built dates match the "yyyy-MM-dd"
	 * pattern.
	 */
	private String getMonth(int month) {
		String mon;
		if (month < 10) {
			mon = "0" + month;
		} else {
			mon = "" + month;
		}
		return mon;
	}

	/**
	 * 取得该月的天数
	 * 
	 * @param cal
	 * @return
	 */
	private int getDayNumInMonth(Calendar cal) {
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 计算出月初需要空多少格子
	 * 
	 * @param cal
	 * @return
	 */
	private int countNeedHowMuchEmpety(Calendar cal) {
		// DAY_OF_WEEK counts Sunday as 1, so a month starting on Sunday needs 0 blank cells and
		// one starting on Saturday needs 6.
		int firstDayInWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;

		return firstDayInWeek;
	}

	/**
	 * 
	 * 说明：calendarAdapter说明：选择的某天的回调
	 * 
	 */
	public void setOnDaySelectListener(OnDaySelectListener listener) {
		callBack = listener;
	}

	public interface OnDaySelectListener {
		void onDaySelectListener(View view, String day);
	}

	/**
	 * Holds the same list that init filled and renders each entry as one grid cell.
	 */
	class calendarGridViewAdapter extends BaseAdapter {
		List<String> gvList;
		String inday;//入住日期
		String outday;//离开日期

		/**
		 * 未计算离店日期
		 * @param gvList
		 * @param inday
		 */
		public calendarGridViewAdapter(List<String> gvList, String inday) {
			this.gvList = gvList;
			this.inday = inday;
		}

		/**
		 * 计算离店日期
		 * @param gvList
		 * @param inday
		 * @param outday
		 */
		public calendarGridViewAdapter(List<String> gvList, String inday,
				String outday) {
			this.gvList = gvList;
			this.inday = inday;
			this.outday = outday;
		}

		public int getCount() {
			return gvList.size();
		}

		public String getItem(int position) {
			return gvList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			GrideViewHolder holder;
			// Inflates a cell and caches its two TextViews in a holder; recycled cells reuse the
			// holder stored in their tag.
			if (convertView == null) {
				holder = new GrideViewHolder();
				convertView = View.inflate(context,R.layout.common_calendar_gridview_item, null);
				holder.tv = (TextView) convertView.findViewById(R.id.tv_calendar);
				holder.tvDay = (TextView) convertView.findViewById(R.id.tv_calendar_day);
				convertView.setTag(holder);
			} else {
				holder = (GrideViewHolder) convertView.getTag();
			}
			String[] date = getItem(position).split(",");
			holder.tvDay.setText(date[1]);

			// Colours the first and last position of every group of seven cells, which are Sunday
			// and Saturday when the grid has seven columns.
			if ((position + 1) % 7 == 0 || position % 7 == 0) {
				holder.tvDay.setTextColor(context.getResources().getColor(R.color.green));
			}

			// 判断日期
			if (!date[1].equals(" ")) {
				String day = date[1];
				// Pads the day to two digits so that the built date can be compared with nowday,
				// inday and outday.
				if (Integer.parseInt(date[1]) < 10) {
					day = "0" + date[1];
				}
				// 判断今日
				if (new StringBuilder().append(date[0]).append("-")
						.append(day).toString().equals(nowday)) {
					// The cell for today shows the text "今天" in place of its day number.
					holder.tvDay
							.setTextColor(context.getResources().getColor(
									R.color.jacinth));
					holder.tvDay.setTextSize(15.0f);
					holder.tvDay.setText("今天");
				}
				// 过去的日期置灰
				try {
					// Both strings are parsed at midnight, so only whole earlier days are greyed.
					if (dateFormat2.parse(
							new StringBuilder().append(date[0]).append("-")
									.append(day).toString()).getTime() < dateFormat2
							.parse(nowday).getTime()) {
						holder.tvDay.setTextColor(context.getResources()
								.getColor(R.color.gray));
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// 没定离店日期之前
				if (TextUtils.isEmpty(outday) && !TextUtils.isEmpty(inday)) {
					// 距今天超过89天的日期置灰
					try {
						// For example, a day 90 days after today gives 90, which is more than 89,
						// so it is greyed.
						if ((dateFormat2.parse(
								new StringBuilder().append(date[0]).append("-")
										.append(day).toString()).getTime() - dateFormat2
								.parse(nowday).getTime())
								/ (nd) > 89) {
							holder.tvDay.setTextColor(context.getResources()
									.getColor(R.color.gray));
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}

					if (new StringBuilder().append(date[0]).append("-")
							.append(day).toString().equals(inday)) {

						// The check-in cell gets a sky-blue background, white text and the label
						// "入住".
						convertView.setBackgroundColor(context.getResources()
								.getColor(R.color.sky_blue));
						holder.tvDay.setTextColor(Color.WHITE);
						holder.tvDay.setText(date[1]);
						holder.tv.setText("入住");
						// view keeps the last highlighted cell.
						view=convertView;
					}

				} else if (!TextUtils.isEmpty(outday)
						&& !TextUtils.isEmpty(inday)) {
					// Once both days are set, days on or before the check-in day and days more
					// than 90 days after today are greyed.
					try {
						if (dateFormat2.parse(
								new StringBuilder().append(date[0]).append("-")
										.append(day).toString()).getTime() <=dateFormat2.parse(inday)
								.getTime()) {
							holder.tvDay.setTextColor(context.getResources()
									.getColor(R.color.gray));
							}
						// 距今天超过90天的日期置灰
						if ((dateFormat2.parse(
								new StringBuilder().append(date[0]).append("-")
										.append(day).toString()).getTime() - dateFormat2
								.parse(nowday).getTime())
								/ (nd) > 90) {

							holder.tvDay.setTextColor(context.getResources()
									.getColor(R.color.gray));
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// The check-out cell is highlighted in the same way and labelled "离店".
					if (new StringBuilder().append(date[0]).append("-")
							.append(day).toString().equals(outday)) {
						convertView.setBackgroundColor(context.getResources()
								.getColor(R.color.sky_blue));
						holder.tvDay.setTextColor(Color.WHITE);
						holder.tvDay.setText(date[1]);
						holder.tv.setText("离店");
						view=convertView;
					}
				}
			}
			return convertView;
		}
	}

	/**
	 * Caches a cell's label and day TextViews so that recycled cells skip findViewById.
	 */
	static class GrideViewHolder {
		TextView tv;
		TextView tvDay;
	}
	/**
	 * Set by the adapter each time it renders the check-in or check-out cell.
	 */
	public View view ;
}
