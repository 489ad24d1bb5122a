/*
 * Shows a shelf of books as list rows and drives a per-book download through a small state machine
 * kept in the app's shared preferences. The key is the book's period id and the value is one of
 * the state strings below, or null if never downloaded. getView reads that state, draws the row,
 * and wires a click that flips downloading and paused. Pausing stops DownLoadService and resuming
 * starts it through downImage. Each click writes the new state and calls notifyDataSetChanged so
 * the row is redrawn from preferences. setSetPotion marks one book whose row shows a delete button
 * that removes it from both SQL stores and from the list.
 */
package com.galnovik.bookself;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovik.baseactivity.BtAPP;
import com.galnovik.bookcitypage.BookCityModel;
import com.galnovik.down.face.sever.DownLoadService;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.sqlite.db.MagazineInfoSQL;
import com.galnovik.sqlite.db.RegionMenuInfoSQL;
import com.galnovik.tools.Tool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Adapter over a caller-owned list; the delete action removes entries from that same list.
 */
public class BookselfAdapter extends BaseAdapter {

	private Context context;
	private List<BookCityModel> data = null;
	MagazineInfoSQL magazineInfoSQL = null;
	public RegionMenuInfoSQL regionMenuInfoSQL;
	/**
	 * Period id of the book whose row shows the delete button; null means no row shows it.
	 */
	private String setPotion = null;
	public static final String DOWNEND_STATE = "完成";
	public static final String DOWNLOAD_STATE = "下载中";
	public static final String PAUSE_STATE = "暂停中";
	/**
	 * Being null, this lets the state checks below test "no entry in preferences" with == and !=.
	 */
	public static final String NO_STATE = null; // 什么也没下
	String currentTime = null;
	private Date date = new Date();
	public class MyView {
		ImageView img;
		ImageView nullview;
		TextView downstate;
		TextView imagenew;
		TextView time;
		TextView title;
		Button deletebook;
		ImageView downImage;
		LinearLayout playStart;
		ImageView play;
		AnimationDrawable animationDrawable;
	}

	public BookselfAdapter(Context context, List<BookCityModel> data,
			MagazineInfoSQL magazineInfoSQL,
			RegionMenuInfoSQL regionMenuInfoSQL) {
		this.context = context;
		this.data = data;
		this.magazineInfoSQL = magazineInfoSQL;
		this.regionMenuInfoSQL = regionMenuInfoSQL;
	}

	/**
	 * The refresh makes every visible row rebind, so the delete button moves to the newly chosen
	 * book.
	 */
	public synchronized void setSetPotion(String setPotion) {
		this.setPotion = setPotion;
		notifyDataSetChanged();
	}

	/**
	 * Keeps the given list by reference and redraws.
	 */
	public void setData(List<BookCityModel> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public Object getItem(int position) {
		return this.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift when a book is deleted.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int postion, View view, ViewGroup parent) {
		final MyView myView;
		// A new row is inflated only when no recycled view is passed in; the holder is stored in
		// the tag so later binds skip the findViewById lookups.
		if (view == null) {
			myView = new MyView();
			view = LayoutInflater.from(context).inflate(
					R.layout.bookself_item, null);
			myView.img = (ImageView) view
					.findViewById(R.id.bookself_faceimg);
			myView.downstate = (TextView) view.findViewById(R.id.downstate);
			myView.imagenew = (TextView) view.findViewById(R.id.newimg);
			myView.nullview = (ImageView) view.findViewById(R.id.nullview);
			myView.title = (TextView) view.findViewById(R.id.title);
			myView.time = (TextView) view.findViewById(R.id.time);
			myView.deletebook = (Button) view.findViewById(R.id.deletebook);
			myView.downImage = (ImageView) view.findViewById(R.id.downing);
			// The downing image's background must be an AnimationDrawable in the layout, or this
			// cast throws ClassCastException.
			myView.animationDrawable = (AnimationDrawable) myView.downImage
					.getBackground();
			
			myView.play = (ImageView) view.findViewById(R.id.view);
			myView.playStart = (LinearLayout) view.findViewById(R.id.playstart);
			/**文字下载状态和播放状态都隐藏**/
			myView.downstate.setVisibility(View.INVISIBLE);
			myView.downImage.setVisibility(View.INVISIBLE);
			/**播放状态)**/
			myView.play.setVisibility(View.INVISIBLE);
			view.setTag(myView);
		} else {
			myView = (MyView) view.getTag();
		}
		/**赋值**/
		myView.title.setText(data.get(postion).getTitle());
		myView.time.setText(data.get(postion).getTime());
		ImageLoader.getInstance().displayImage(data.get(postion).getPic(),
				myView.img, BtAPP.getInstance().getBookSelfOption());
		myView.nullview.setVisibility(View.GONE);
		// A null value, meaning nothing stored for this period id, is the NO_STATE case.
		final String downState = BtAPP.getInstance().sp.getString(
				data.get(postion).getPeriodid(), null);
		Log.e("test","downState = " + downState + "; position = " + postion);
		// The click listener reads the holder back from the clicked view's tag to reach this row's
		// views.
		myView.playStart.setTag(myView);
		/***实现点击播放等状态******************************************/
		myView.playStart.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				final MyView tmpView = (MyView) arg0.getTag();
				Log.e("test","OnClick Item： position = " + postion + "state="
						+ downState);
				// With no connection only a toast is shown, and the row is not refreshed.
				if (!Tool.isConn(context)) {
					Toast.makeText(context, "哎呀，没有网络，请设置网络，建议使用wifi！",
							Toast.LENGTH_LONG).show();
				}else {
					// This null guard keeps the equals calls below off a null state; a
					// never-downloaded book does nothing here except the refresh.
					if (downState != NO_STATE) {
						if (downState.equals(DOWNLOAD_STATE)) {// 下载
							// 点击暂停
							Log.e("暂停", "OnClick Item： position = " + postion
									+ "state=" + downState);
							// The intent carries no period id, so this stops the download service
							// as a whole.
							context.stopService(new Intent(context,
									DownLoadService.class));
							tmpView.animationDrawable.stop();
							tmpView.downImage.setVisibility(View.GONE);
							tmpView.downstate.setVisibility(View.GONE);
							tmpView.downstate
									.setBackgroundResource(R.drawable.nodownstate);
							tmpView.play.setVisibility(View.VISIBLE);
							tmpView.play
									.setBackgroundResource(R.drawable.zanting_bottom);
							// The paused state is saved so the next bind draws this row as paused.
							BtAPP.getInstance().et.putString(
									data.get(postion).getPeriodid(),
									PAUSE_STATE);
							BtAPP.getInstance().et.commit();

						} else if (downState.equals(PAUSE_STATE)) {// 暂停
							// 点击开始
							Log.e("开始", "OnClick Item： position = " + postion
									+ "state=" + downState);
							// The downloading state is committed before the service is started, so
							// a redraw shows the spinner while the download runs.
							BtAPP.getInstance().et.putString(
									data.get(postion).getPeriodid(),
									DOWNLOAD_STATE);
							BtAPP.getInstance().et.commit();
							downImage(postion, data.get(postion).getPeriodid());
							tmpView.downstate.setVisibility(View.GONE);
							tmpView.downImage.setVisibility(View.VISIBLE);
							tmpView.animationDrawable.start();

							tmpView.play.setVisibility(View.VISIBLE);
							tmpView.play
									.setBackgroundResource(R.drawable.paursebg);
						} else if (downState.equals(DOWNEND_STATE)) { // 完成
							tmpView.animationDrawable.stop();
							tmpView.downImage.setVisibility(View.GONE);
							tmpView.downstate
									.setBackgroundResource(R.drawable.bookdownokimg);
							// 完事了就不用播放状态了
							tmpView.play.setVisibility(View.GONE);
						}

					}
							
					// downState was captured when the row was bound; rebinding re-reads
					// preferences so the next click sees the state just written.
					notifyDataSetChanged();
				}
			}
		});

		// Rendering mirrors the stored state: none shows the not-downloaded badge, downloading
		// shows the animation with a pause button, paused shows the badge with a resume button,
		// and done shows the finished badge with no button.
		if (downState == NO_STATE) { // 未下载状态：
			myView.downstate.setVisibility(View.VISIBLE);
			myView.downstate.setBackgroundResource(R.drawable.nodownstate);
			myView.animationDrawable.stop();

			myView.play.setVisibility(View.GONE);
			myView.downImage.setVisibility(View.GONE);
		} else if (downState.equals(DOWNLOAD_STATE)) { // 下载中状态
			myView.animationDrawable.start();
			myView.downImage.setVisibility(View.VISIBLE);

			myView.play.setVisibility(View.VISIBLE);
			myView.play.setBackgroundResource(R.drawable.paursebg);
		} else if (downState.equals(PAUSE_STATE)) { // 暂停状态
			myView.animationDrawable.stop();
			myView.downImage.setVisibility(View.GONE);
			myView.downstate.setVisibility(View.VISIBLE);
			myView.downstate.setBackgroundResource(R.drawable.nodownstate);

			myView.play.setVisibility(View.VISIBLE);
			myView.play.setBackgroundResource(R.drawable.zanting_bottom);
		} else if (downState.equals(DOWNEND_STATE)) { // 下载完成状态
			myView.animationDrawable.stop();
			myView.downImage.setVisibility(View.GONE);
			myView.downstate.setVisibility(View.VISIBLE);
			myView.downstate.setBackgroundResource(R.drawable.bookdownokimg);
			// 下载完成就不用播放状态了
			myView.play.setVisibility(View.GONE);
		}
		// 选中的书显示删除按钮
		if (data.get(postion).getPeriodid() == setPotion) {
			myView.deletebook.setVisibility(View.VISIBLE);
			// Deleting clears the saved state and removes the book from both SQL stores. It then
			// clears the selection, removes the item at the position captured at bind time, and
			// redraws.
			myView.deletebook.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					BtAPP.getInstance().et.putString(
							data.get(postion).getPeriodid(), null);
					BtAPP.getInstance().et.commit();
					magazineInfoSQL.bookRemoveBookSelf(data.get(postion)
							.getPeriodid());
					regionMenuInfoSQL.RemoveListMenuData(data.get(postion)
							.getPeriodid());
					BtAPP.getInstance().et.putString(
							data.get(postion).getPeriodid(), null);
					BtAPP.getInstance().et.commit();
					Toast.makeText(context, "移除成功!", Toast.LENGTH_SHORT)
							.show();
					setPotion = null;
					data.remove(postion);
					notifyDataSetChanged();

				}
			});
		} else {
			myView.deletebook.setVisibility(View.INVISIBLE);
		}

		return view;
	}

	/**
	 * 
	 * @param time
	 * @return 是否是最新书
	 */
	@SuppressWarnings("deprecation")
	public boolean joudgeTime(String time, Date date) {
		// The deprecated Date getters count years from 1900 and months from zero, so the offsets
		// give calendar values. Year and month are then compared as strings, so "03" would not
		// match "3".
		String yearc = (date.getYear() + 1900) + "";
		String monthc = (date.getMonth() + 1) + "";
		int today = (date.getDay() + 17);
		// time must be slash-separated with at least three parts and a numeric third part, or this
		// throws.
		String[] strs = time.split("/");
		String year = strs[0];
		String month = strs[1];
		int day = Integer.parseInt(strs[2]);
		// The day window admits only today - 1, where today comes from getDay() plus 17; year and
		// month must also match.
		if ((year.equals(yearc) && month.equals(monthc) && day < today && day > (today - 2))) {
			return true;
		} else {
			return false;
		}
	}

	/*********************************************
	 * 
	 * 根据下载集合执行下载任务
	 * 
	 *********************************************/
	public void downImage(int index, String Periodid) {
		// The URL list is looked up through the item at index, while the Periodid argument is what
		// the service receives as "currentdownindex".
		ArrayList<String> url = regionMenuInfoSQL.queryImageUrlListData(data
				.get(index).getPeriodid());
		Intent intent = new Intent(context, DownLoadService.class);
		intent.putExtra("currentdownindex", Periodid);
		intent.putStringArrayListExtra("downlist", url);
		// The service gets the URL list under "downlist" and the integer 1 under "state".
		intent.putExtra("state", 1);
		context.startService(intent);
		Toast.makeText(context, "我开始下载了。", Toast.LENGTH_LONG).show();
	}

	/**
	 * 
	 * 判断服务是否开启
	 * 
	 * @return
	 */
	private boolean isServiceRunning() {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.umeng.common.net.DownloadingService"
					.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
