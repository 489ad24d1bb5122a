/*
 * Feeds a list of BookCityModel rows to a list view and drives each book's download from its row.
 * Each book's download state is a string kept in the app's shared preferences under its periodid.
 * A click on a row's play area moves that state between downloading and paused, starting
 * DownLoadService through downImage or stopping it, and getView redraws the row's icons from the
 * stored state. setSetPotion picks the row whose delete button shows; pressing it clears the
 * book's state and its rows in the magazine and menu tables.
 */
package com.galnovik.bookcitypage;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovik.baseactivity.BtAPP;
import com.galnovik.down.face.MD5Security;
import com.galnovik.down.face.sever.DownLoadService;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.sqlite.db.BookStateSQL;
import com.galnovik.sqlite.db.MagazineInfoSQL;
import com.galnovik.sqlite.db.RegionMenuInfoSQL;
import com.galnovik.tools.Tool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 书城adapter 图书下载 删除
 */
public class BookCityAdapter extends BaseAdapter {
	/**
	 * These are the values stored in shared preferences under a book's periodid; getView and the
	 * row click compare the stored string against them with equals.
	 */
	public static final String DOWNEND_STATE = "完成";
	public static final String DOWNLOAD_STATE = "下载中";
	public static final String PAUSE_STATE = "暂停中";
	/**
	 * Null stands for no entry, which is how a book with no stored state reads back.
	 */
	public static final String NO_STATE = null;

	private int stopNetState;

	private List<BookCityModel> data = null;
	MagazineInfoSQL magazineInfoSQL = null;
	BookStateSQL bookStateSQL = null;

	// 用来删除整行的数值参数
	private String setPotion = null;
	String currentTime = null;

	private Context context;
	private Date date = new Date();
	public RegionMenuInfoSQL regionMenuInfoSQL;
	/**
	 * Chooses how getView marks new issues: 1, 2 and 3 each select a rule, and any other value, 0
	 * by default, hides every mark.
	 */
	private int newMag = 0;

	public BookCityAdapter(Context context, List<BookCityModel> data,
			MagazineInfoSQL magazineInfoSQL, BookStateSQL bookStateSQ,
			RegionMenuInfoSQL regionMenuInfoSQL) {
		super();

		this.context = context;
		this.data = data;
		this.magazineInfoSQL = magazineInfoSQL;
		this.bookStateSQL = bookStateSQ;
		this.regionMenuInfoSQL = regionMenuInfoSQL;

	}
	
	// 设置新刊标记的显示方式
	public synchronized void setNewMag(int newMag) {
		this.newMag = newMag;
		notifyDataSetChanged();
	}

	// 设置断网状态
	public synchronized void setStopNetState(int notNetState) {
		this.stopNetState = notNetState;
		notifyDataSetChanged();
	}

	// 传递参数来删除整行
	public synchronized void setSetPotion(String setPotion) {
		this.setPotion = setPotion;
		notifyDataSetChanged();
	}

	/**
	 * Holds the given list itself; getCount and getView read it on every redraw, so it must not be
	 * null.
	 */
	public void setData(List<BookCityModel> data) {
		this.data = data;
		this.notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyView myView;
		// Inflates the row and looks up its child views only for a new row; a recycled row brings
		// its holder in its tag.
		if (convertView == null) {
			myView = new MyView();

			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.bookcity_face_item, null);
			myView.img = (ImageView) convertView.findViewById(R.id.imageView1);
			myView.downstate = (TextView) convertView
					.findViewById(R.id.downstate);

			myView.imagenew = (TextView) convertView.findViewById(R.id.newimg);
			myView.nullview = (ImageView) convertView
					.findViewById(R.id.nullview);
			myView.title = (TextView) convertView.findViewById(R.id.title);
			myView.time = (TextView) convertView.findViewById(R.id.time);
			myView.deletebook = (Button) convertView
					.findViewById(R.id.deletebook);

			// 下载动画
			myView.downImage = (ImageView) convertView
					.findViewById(R.id.downing);
			myView.animationDrawable = (AnimationDrawable) myView.downImage
					.getBackground();

			myView.play = (ImageView) convertView.findViewById(R.id.view);
			myView.playStart = (LinearLayout) convertView
					.findViewById(R.id.playstart);

			// The download widgets start hidden; the state branches further down set them on each
			// bind.
			myView.downstate.setVisibility(View.INVISIBLE);
			myView.downImage.setVisibility(View.INVISIBLE);
			myView.play.setVisibility(View.INVISIBLE);
			convertView.setTag(myView);
		} else {
			myView = (MyView) convertView.getTag();
		}

		myView.title.setText(data.get(position).getTitle());
		myView.time.setText(data.get(position).getTime());

		// Mode 1 marks row 0, and marks row 1 when its time string equals row 0's, so times "x",
		// "x", "y" mark rows 0 and 1. Modes 2 and 3 mark only row 0.
		if (newMag == 1) {
			if (position < 2) {
				if (position == 1) {
					if (data.get(0).getTime().equals(data.get(1).getTime())) {
						myView.imagenew.setVisibility(View.VISIBLE);
					}

				} else if (position == 0) {
					myView.imagenew.setVisibility(View.VISIBLE);
				} else {
					myView.imagenew.setVisibility(View.GONE);
				}
			} else {
				myView.imagenew.setVisibility(View.GONE);
			}
		} else if (newMag == 2) {
			if (position == 0) {
				myView.imagenew.setVisibility(View.VISIBLE);
			} else {
				myView.imagenew.setVisibility(View.GONE);
			}
		} else if (newMag == 3) {
			if (position == 0) {
				myView.imagenew.setVisibility(View.VISIBLE);
			} else {
				myView.imagenew.setVisibility(View.GONE);
			}
		} else {
			myView.imagenew.setVisibility(View.GONE);
		}

		ImageLoader.getInstance().displayImage(data.get(position).getPic(),
				myView.img, BtAPP.getInstance().getBookCityOption());
		myView.nullview.setVisibility(View.GONE);

		// 获取该书的状态
		final String downState = BtAPP.getInstance().sp.getString(data
				.get(position).getPeriodid(), null);

		// The holder rides on the play area's tag, so the click handler works on the widgets of
		// whatever book the recycled view now shows.
		myView.playStart.setTag(myView);
		myView.playStart.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				MyView tmpView = (MyView) v.getTag();
				// Reads the state again at click time, because the value captured at bind may be
				// older than the last click.
				final String downState = BtAPP
						.getInstance()
						.sp.getString(data.get(position).getPeriodid(), null);

				Log.e("test", "OnClick Item：" + " position = " + position
						+ "state=" + downState);

				// Without a connection only a toast shows, and the stored state stays as it is.
				if (!Tool.isConn(context)) {

					Toast.makeText(context, "哎呀，没有网络，请设置网络，建议使用wifi！",
							Toast.LENGTH_LONG).show();

				} else {
					// NO_STATE is null, so a click on a book with no stored state does nothing.
					if (downState != BookCityAdapter.NO_STATE) {
						if (downState.equals(DOWNLOAD_STATE)) {
							// 暂停动画
							Log.e("暂停", "OnClick Item：" + " position = "
									+ position + "state=" + downState);
							// 停止整个下载服务
							context.stopService(new Intent(context,
									DownLoadService.class));
							// Redraws this row as paused and saves PAUSE_STATE, so later binds and
							// clicks see the book as paused.
							tmpView.animationDrawable.stop();
							tmpView.downImage.setVisibility(View.GONE);
							tmpView.downstate.setVisibility(View.GONE);
							tmpView.downstate
									.setBackgroundResource(R.drawable.nodownstate);
							tmpView.play.setVisibility(View.VISIBLE);
							tmpView.play
									.setBackgroundResource(R.drawable.zanting_bottom);

							BtAPP.getInstance().et.putString(
									data.get(position).getPeriodid(),
									PAUSE_STATE);
							BtAPP.getInstance().et.commit();
						} else if (downState.equals(PAUSE_STATE)) {
							// 开始动画
							Log.e("开始", "OnClick Item：" + " position = "
									+ position + "state=" + downState);
							// DOWNLOAD_STATE is saved first; downImage then starts the service
							// with this book's image list.
							BtAPP.getInstance().et.putString(
									data.get(position).getPeriodid(),
									DOWNLOAD_STATE);
							BtAPP.getInstance().et.commit();
							// 开始下载即开启下载服务
							downImage(position, data.get(position).getPeriodid());
							tmpView.downstate.setVisibility(View.GONE);
							tmpView.downImage.setVisibility(View.VISIBLE);
							tmpView.animationDrawable.start();
							tmpView.play.setVisibility(View.VISIBLE);
							tmpView.play
							.setBackgroundResource(R.drawable.paursebg);
						} else if (downState.equals(DOWNEND_STATE)) {
							// A finished book is only redrawn as done; its stored state is left
							// unchanged.
							tmpView.animationDrawable.stop();
							tmpView.downImage.setVisibility(View.GONE);
							tmpView.downstate
									.setBackgroundResource(R.drawable.bookdownokimg);
							tmpView.play.setVisibility(View.GONE);
						}

					}

				}

			}

		});

		// 图片显示
		if (downState == null) {
			// Each branch sets the widgets it needs, because the row may be recycled from a book
			// in another state. A stored string that matches none of the constants takes no branch
			// and leaves the widgets as they were.
			myView.downstate.setVisibility(View.VISIBLE);
			myView.downstate.setBackgroundResource(R.drawable.nodownstate);

			myView.animationDrawable.stop();
			myView.play.setVisibility(View.GONE);
			myView.downImage.setVisibility(View.GONE);

		} else if (downState.equals(DOWNLOAD_STATE)) {
			// 执行动画
			myView.animationDrawable.start();
			myView.downImage.setVisibility(View.VISIBLE);
			myView.play.setVisibility(View.VISIBLE);
			myView.play.setBackgroundResource(R.drawable.paursebg);

		} else if (downState.equals(PAUSE_STATE)) {
			// 停止动画
			myView.animationDrawable.stop();
			myView.downImage.setVisibility(View.GONE);
			myView.downstate.setVisibility(View.VISIBLE);
			myView.downstate.setBackgroundResource(R.drawable.nodownstate);
			myView.play.setVisibility(View.VISIBLE);
			myView.play.setBackgroundResource(R.drawable.zanting_bottom);

		} else if (downState.equals(DOWNEND_STATE)) {
			// 停止动画
			myView.animationDrawable.stop();
			myView.downImage.setVisibility(View.GONE);
			myView.downstate.setVisibility(View.VISIBLE);
			myView.downstate.setBackgroundResource(R.drawable.bookdownokimg);
			myView.play.setVisibility(View.GONE);

		}

		// The delete button shows only on the row whose periodid is the very String object passed
		// to setSetPotion; every other row hides it.
		if (data.get(position).getPeriodid() == setPotion) {
			myView.deletebook.setVisibility(View.VISIBLE);

			myView.deletebook.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					// putString with null removes the key, so the book reads as NO_STATE
					// afterwards.
					BtAPP.getInstance().et.putString(data.get(position)
							.getPeriodid(), null);
					BtAPP.getInstance().et.commit();
					String periodID = data.get(position).getPeriodid();
					magazineInfoSQL.bookRemoveBookSelf(periodID);
					regionMenuInfoSQL.RemoveListMenuData(periodID);

					BtAPP.getInstance().et.putString(periodID, null);
					BtAPP.getInstance().et.commit();

					Toast.makeText(context, "移除成功!", Toast.LENGTH_SHORT).show();
					// Clears the selection so that no row shows a delete button after the redraw.
					setPotion = null;
					notifyDataSetChanged();

				}
			});
		} else {
			myView.deletebook.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Returns true when time, split on "/" as year/month/day, has the current year and month and a
	 * day no later than the current day of the week minus 4 plus 21. getDay gives 0 for Sunday up
	 * to 6 for Saturday, so the limit runs from 17 to 23. On a Wednesday (3) the limit is 20, so
	 * day 18 passes and day 21 fails. The month is compared as text, so "03" never equals "3".
	 * Fewer than three parts, or a day that is not a number, throws.
	 */
	public boolean joudgeTime(String time, Date date) {

		String yearc = date.getYear() + 1900 + "";
		String monthc = date.getMonth() + 1 + "";
		int days = date.getDay() - 4 + 21;

		String[] str = time.split("/");
		String year = str[0];
		String month = str[1];
		int day = Integer.parseInt(str[2]);

		if (year.equals(yearc) && month.equals(monthc)) {
			if (day <= days) {

				return true;
			} else {
				return false;
			}

		} else {
			return false;
		}

	}

	// 启动下载服务
	public void downImage(final int position, String periodid) {

		// Takes the image URLs stored for the book and hands them to DownLoadService, with the
		// periodid as currentdownindex and state set to 1.
		ArrayList<String> url = regionMenuInfoSQL.queryImageUrlListData(periodid);

		Intent intent10 = new Intent(context, DownLoadService.class);

		intent10.putExtra("currentdownindex", periodid);
		intent10.putStringArrayListExtra("downlist", url);
		intent10.putExtra("state", 1);
		context.startService(intent10);
		Toast.makeText(context, "我开始下载了", Toast.LENGTH_LONG).show();

	}

	//清空缓存
	public void clearnCaChe(String periodID) {
		// Deletes the cached images of the book's URLs from the images folder under the SD card
		// root; the result of clearSdCardCache is not used.
		String sdCardImagepath = Tool.getSdcardRootDir() + "images/";
		ArrayList<String> url = regionMenuInfoSQL.queryImageUrlListData(periodID);
		clearSdCardCache(sdCardImagepath, url);

	}
	
	// 判断下载服务是否正在运行
	private boolean isServiceRunning() {
		// Scans every running service, with Integer.MAX_VALUE as the limit, for the one class name
		// written here.
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.umeng.common.net.DownloadingService"
					.equals(service.service.getClassName()))
				return true;
		}

		return false;
	}

	/**
	 * Holder kept in each row's tag, so findViewById runs only once per inflated row.
	 */
	public class MyView {
		ImageView play;
		LinearLayout playStart;
		AnimationDrawable animationDrawable;
		Button deletebook;
		TextView downstate;
		TextView imagenew;
		ImageView img;
		ImageView downImage;
		ImageView nullview;
		TextView title;
		TextView time;
	}

	/**
	 * 清除指定系统中的缓存图像
	 * 
	 * @param strImgPath
	 *            系统图像存放地址
	 * @param chacheImgPath
	 *            程序定义的网络图像地址
	 * @return t or f
	 */
	public static boolean clearSdCardCache(final String strImgPath,
			final List<String> chacheImgPath) {
		// Only the files of the given addresses go; a file is named by the MD5 of its address
		// and ".jpg", as DownLoadService stores it.
		File imgDir = new File(strImgPath);
		File[] imgFiles = imgDir.listFiles();
		// A missing or unreadable folder gives null from listFiles and is treated as empty.
		int ilen = imgFiles == null ? 0 : imgFiles.length;
		int count = 0;
		for (int i = 0; i < ilen; i++) {
			String imgUrlPath = imgFiles[i].getName();
			// 通过地址去缓存目录当中取图片并删除相关图片
			for (int j = 0; j < chacheImgPath.size(); j++) {
				try {
					// 将这个整个图片地址通过md5进行加密
					String cacheImgurl = MD5Security
							.md5(chacheImgPath.get(j));
					Log.e("-------fffffffffffffffffff--------", imgUrlPath + "-------"
							+ cacheImgurl);
					// 如果匹配则删除该文件以及发当前的数量进行记录
					if (imgUrlPath.equals(cacheImgurl + ".jpg")) {
						imgFiles[i].delete();
						count++;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// 当删除的数量与实际的数量一致则表示删除成功，否则为删除失败
		if (count == chacheImgPath.size()) {
			return true;
		}
		return false;
	}

}
