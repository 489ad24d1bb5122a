/*
 * Shows one month as a selectable day grid, built only when setTheDay is called. setInDay must
 * therefore come first, because inday is handed to the adapter at build time. Each cell is a
 * "yyyy-MM,d" string, or " , " for padding, and both the adapter and the click handler split it on
 * the comma. Cell colors depend on the static choosableDate, which is searched for "yyyy-MM-dd"
 * substrings and compared with today. Clicks on real days pass the zero-padded date to the
 * listener.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChooseMyCalendar extends LinearLayout {

	private Date theInDay;
	/**
	 * Static, so every instance and its adapter read the same value, and setChoosableDate on any
	 * instance affects all grids at their next draw.
	 */
	private static String choosableDate;
	private List<String> gvList;
	/**
	 * Static so that the static adapter can inflate cells and look up colors; it holds whichever
	 * context was passed last.
	 */
	private static Context context;
	private String inday = "";
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMM");
	/**
	 * Assigned by getView to the most recently bound day cell.
	 */
	public static View viewIn;
	public static String positionIn;
	static long nd = 1000 * 24 * 60 * 60;// 一天的milliseconds
	/**
	 * Fixed once when the class loads; every comparison with today uses this value.
	 */
	private static String nowday = new SimpleDateFormat("yyyy-MM-dd")
			.format(new Date());
	private static SimpleDateFormat dateFormat2 = new SimpleDateFormat(
			"yyyy-MM-dd");

	public ChooseMyCalendar(Context context) {
		super(context);
		this.context = context;
	}

	public ChooseMyCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setInDay(String inday) {
		this.inday = inday;
	}

	public void setTheDay(Date dateIn) {
		this.theInDay = dateIn;
		init();
	}

	public void setChoosableDate(String choosableDate) {
		this.choosableDate = choosableDate;
	}

	private void init() {
		gvList = new ArrayList<String>();
		Calendar cal = Calendar.getInstance();
		cal.setTime(theInDay);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		int tempSum = countNeedHowMuchEmpety(cal);
		int dayNumInMonth = getDayNumInMonth(cal);

		// For March 2024, YM is "2024-03" and the cells read "2024-03,1" to "2024-03,31", preceded
		// by five " , " cells because the 1st is a Friday.
		setGvListData(tempSum, dayNumInMonth,
				new StringBuilder().append(cal.get(Calendar.YEAR)).append("-")
						.append(getMonth(cal.get(Calendar.MONTH) + 1))
						.toString());
		View view = LayoutInflater.from(context).inflate(R.layout.comm_calendar, this, true);
		TextView tv_year = (TextView) view.findViewById(R.id.tv_year);
		// Date.getYear() 返回的是年份减去1900
		if (cal.get(Calendar.YEAR) > new Date().getYear() + 1900) {
			tv_year.setVisibility(VISIBLE);
			tv_year.setText(new StringBuilder().append(cal.get(Calendar.YEAR))
					.append("年").toString());
		}
		TextView tv_month = (TextView) view.findViewById(R.id.tv_month);
		// Date.getMonth is zero-based, hence the +1.
		tv_month.setText(String.valueOf(theInDay.getMonth() + 1));
		NoScrollGridView gv = (NoScrollGridView) view
				.findViewById(R.id.gv_calendar);
		calendarGridViewAdapter gridViewAdapter = new calendarGridViewAdapter(
				gvList, inday);
		gv.setAdapter(gridViewAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				String day = "";
				String[] date = ((calendarGridViewAdapter) adapterView
						.getAdapter()).getItem(position).split(",");
				// A padding cell splits into " " and " ", so the blank check below skips it.
				day = date[1];
				if (!" ".equals(day)) {
					// Zero-pads the day so that, for example, "2024-03" and "7" form "2024-03-07".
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

	/* 设置日历数据 */
	private void setGvListData(int tempSum, int dayNumInMonth, String YM) {
		gvList.clear();
		for (int i = 0; i < tempSum; i++) {
			// Padding keeps the comma so that split always yields two parts.
			String str = " , ";
			gvList.add(str);
		}
		for (int i = 1; i <= dayNumInMonth; i++) {
			gvList.add(new StringBuilder().append(YM).append(",")
					.append(String.valueOf(i)).toString());
		}
	}

	// 对月份前面加位数
	private String getMonth(int month) {
		String mon;
		// For example, 3 becomes "03" and 12 stays "12".
		if (month < 10)
			mon = "0" + month;
		else
			mon = "" + month;
		return mon;
	}

	/* 获取某月份天数 */
	private int getDayNumInMonth(Calendar cal) {
		return cal.getActualMaximum(Calendar.DATE);
	}

	/* 计算某月空出多少 */
	private int countNeedHowMuchEmpety(Calendar cal) {
		int firstDayInWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return firstDayInWeek;
	}

	static class calendarGridViewAdapter extends BaseAdapter {

		List<String> gvList;
		String inday;

		public calendarGridViewAdapter(List<String> gvList, String inday) {
			this.gvList = gvList;
			this.inday = inday;
		}

		@Override
		public int getCount() {
			return gvList.size();
		}

		@Override
		public String getItem(int position) {
			return gvList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GrideViewHolder holder = null;
			if (null == convertView) {
				holder = new GrideViewHolder();
				convertView = inflate(context,
						R.layout.common_calendar_gridview_item, null);
				holder.tv = (TextView) convertView
						.findViewById(R.id.tv_calendar);
				holder.tvDay = (TextView) convertView
						.findViewById(R.id.tv_calendar_day);
				convertView.setTag(holder);
			} else {
				holder = (GrideViewHolder) convertView.getTag();
			}
			String[] date = getItem(position).split(",");
			holder.tvDay.setText(date[1]);
			// With no choosable dates every cell, padding included, is gray.
			if (TextUtils.isEmpty(choosableDate)) {
				holder.tvDay.setTextColor(context.getResources().getColor(
						R.color.gray));
			}
			if (!date[1].equals(" ")) {
				String day = date[1];
				if (Integer.parseInt(date[1]) < 10) {
					day = "0" + date[1];
				}
				// 判断是否有数据
				if (!TextUtils.isEmpty(choosableDate)
						&& choosableDate.indexOf(new StringBuilder().append(date[0])
						.append("-").append(day).toString()) != -1) {
					// 判断是否小于今天
					long curr = Long.valueOf(nowday.replaceAll("[-\\s:]", ""));
					long choosable = Long.valueOf(new StringBuilder()
							.append(date[0]).append("-").append(day).toString()
							.replaceAll("[-\\s:]", ""));
					// Only days strictly after today turn blue, so today falls to gray here before
					// being recolored below.
					if (choosable > curr) {
						holder.tvDay.setTextColor(context.getResources()
								.getColor(R.color.sky_blue));
					} else {
						holder.tvDay.setTextColor(context.getResources()
								.getColor(R.color.gray));
					}
				} else {
					holder.tvDay.setTextColor(context.getResources().getColor(
							R.color.gray));
				}
				// Runs after the availability coloring, so today's cell always shows the "今天"
				// label in the highlight color.
				if (new StringBuilder().append(date[0]).append("-").append(day)
						.toString().equals(nowday)) {
					holder.tvDay.setTextColor(context.getResources().getColor(
							R.color.jacinth));
					holder.tvDay.setTextSize(15);
					holder.tvDay.setText("今天");
				}
				// inday must be in yyyy-MM-dd form to match; a matching cell resets its text to
				// the day number, overriding the today label.
				if (!"".equals(inday)
						&& new StringBuilder().append(date[0]).append("-")
								.append(day).toString().equals(inday)) {
					// 已选日期变蓝色
					convertView.setBackgroundColor(context.getResources()
							.getColor(R.color.sky_blue));
					holder.tvDay.setTextColor(Color.WHITE);
					holder.tvDay.setText(date[1]);
					holder.tv.setText("已选购");
					viewIn = convertView;
					positionIn = date[1];
				}

				viewIn = convertView;
			}
			return convertView;
		}

	}

	static class GrideViewHolder {
		TextView tv;
		TextView tvDay;
	}

	// ======================================================================
	private OnDaySelectListener callBack;

	public void setOnDaySelectListener(OnDaySelectListener o) {
		callBack = o;
	}

	public interface OnDaySelectListener {
		public void onDaySelectListener(View v, String day);
	}
}
