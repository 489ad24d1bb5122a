/*
 * Wires the four bottom tabs of HomeActivity to a ViewContainer. The constructor looks up each
 * tab's views into the shared BottomViewItem, registers itself as click listener and view factory,
 * then shows tab 0. A click maps the clicked layout id back to its index and calls switchViewTab,
 * which restyles all tabs and then flips the container. Without a login, only tab 0 flips and the
 * other tabs show a login prompt, and tab 3 also needs a user type other than VISITOR. createView
 * builds the page object for an index and keeps it in newView, which HomeActivity casts to forward
 * activity results.
 */
package com.galnovik.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovik.bookcitypage.LoaginDialog;
import com.galnovik.login_register.AccountManager;
import com.galnovik.login_register.LoginActivity;
import com.galnovik.signaltraveltheworld.R;

public class GalnovikTabbar implements IViewFactory, View.OnClickListener {

	/**
	 * 页面切换
	 */
	public static ViewContainer viewContainer;

	/**
	 * 焦点
	 */
	int mCurrentFocus = -1;
	/**
	 * Receives the previous mCurrentFocus each time setViewTab runs.
	 */
	int lastIndex = -1;

	/**
	 * 首页 View
	 */
	public BaseView newView = null;

	/**
	 * 各个分栏目
	 */
	BottomViewItem item;

	/**
	 * 跳转
	 */
	public Intent intent;

	int clicktabbarnum;

	public int ordertologin_request = 1;
	
	/**
	 * 提示弹窗
	 */
	private LoaginDialog outDialog, magazine_dialog;
	
	/**
	 * 游客
	 */
	private String VISITOR = "1";
	
	HomeActivity mContext;
	
	/**
	 * Must be built after the activity has set its content view, because initTab finds every tab
	 * view by id in it.
	 */
	public GalnovikTabbar(HomeActivity context) {
		this.mContext = context;
		item = BottomViewItem.getInstance();
		initTab();
	}

	/**
	 * 初始化底部栏目并显示首页
	 */
	private void initTab() {
		for (int i = 0; i < item.viewNum; i++) {
			item.linears[i] = (LinearLayout) mContext.findViewById(item.linears_id[i]);
			item.linears[i].setOnClickListener(this);
			item.images[i] = (ImageView) mContext.findViewById(item.images_id[i]);
			item.texts[i] = (TextView) mContext.findViewById(item.texts_id[i]);
		}
		// Static, so it always points at the container of the tab bar built most recently.
		viewContainer = (ViewContainer) mContext.findViewById(R.id.home_view_container);
		viewContainer.setViewFactory(this);
		switchViewTab(0);
	}

	/**
	 * 用户点击栏目的操作。
	 * 
	 * @param index
	 */
	public void switchViewTab(int index) {
		Log.e("switch", "switch");
		setViewTab(index);
		// Tab 0 is the only page shown without checking the account.
		if (index == 0) {
			viewContainer.flipToView(0);
		} else if (index != 0) {
			if (AccountManager.getinstance().isLogin()) {
				if(index == 1) {
					viewContainer.flipToView(1);
				}else if (index == 2) {
					viewContainer.flipToView(2);
				}else if (index == 3) {
					// A null user type is handled the same as VISITOR: the visitor dialog opens
					// instead of page 3.
					if (AccountManager.getinstance().getUsertype() != null) {
						if (AccountManager.getinstance().getUsertype()
								.equals(VISITOR)) {
							magazineDialog();
						} else {
							viewContainer.flipToView(3);
						}
					} else {
						magazineDialog();
					}
				}
			} else {
				// setViewTab already ran above, so the refused tab stays highlighted until a
				// dialog button calls switchViewTab(0).
				deleteDialog();
			}
		}
	}

	/**
	 * 未登录提示框。
	 */
	public void deleteDialog() {
		View deleteview = LayoutInflater.from(mContext).inflate(R.layout.out_dialog_prompt_view, null);
		outDialog = new LoaginDialog(mContext, R.style.lookmode);
		// The dialog is shown before its texts and buttons are set, on the view that was passed to
		// it.
		outDialog.showDialog(deleteview, 0, 0);
		((TextView) deleteview.findViewById(R.id.textView1)).setText("请先登录！");
		Button no = (Button) deleteview.findViewById(R.id.noOut);
		Button yes = (Button) deleteview.findViewById(R.id.yesOut);
		no.setText("取消");
		yes.setText("确定");
		no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				outDialog.dismiss();
				// Returns both the highlight and the page to tab 0.
				switchViewTab(0);
			}
		});
		yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				outDialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(mContext, LoginActivity.class);
				// The login screen is started without a request code, so the page shown on return
				// is chosen by HomeActivity.onResume.
				mContext.startActivity(intent);
				
				mContext.overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
			}
		});
	}

	/**
	 * 游客模式弹框。
	 */
	public void magazineDialog() {
		View magazineview = LayoutInflater.from(mContext).inflate(R.layout.magezie_dialog, null);
		magazine_dialog = new LoaginDialog(mContext, R.style.lookmode);
		magazine_dialog.showDialog(magazineview, 0, 0);
		// In this layout the button with id noOut is the only action, and it sends the user back
		// to tab 0.
		Button yes = (Button) magazineview.findViewById(R.id.noOut);
		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				magazine_dialog.dismiss();
				switchViewTab(0);
			}
		});
	}

	/**
	 * 提示框，确定后回到首页。
	 */
	public void showAlertDialog() {
		AlertDialog.Builder dialog;
		dialog = new AlertDialog.Builder(mContext);
		dialog.setTitle("提示");
		dialog.setMessage("查看或预定相关信息，请点击首页相关栏！");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				switchViewTab(0);
			}
		});
		// Since it can't be cancelled, the dialog closes only through the positive button, which
		// switches to tab 0.
		dialog.setCancelable(false);
		dialog.create().show();
	}

	/**
	 * 设置选中栏目背景样式：选中为 drawable/pressed，其余为 drawable/nopress。
	 * 
	 * @param index
	 */
	public void setViewTab(int index) {
		// Runs on every switch, including refused ones, so the focus and the highlight follow the
		// requested index even when the page doesn't change.
		lastIndex = mCurrentFocus;
		mCurrentFocus = index;
		for (int i = 0; i < item.viewNum; i++) {
			item.images[i].setBackgroundResource(item.images_unselected[i]);
			item.texts[i].setTextColor(Color.BLACK);
			// For example, with index 2, linears[2] gets pressed and linears 0, 1 and 3 get
			// nopress.
			item.linears[i].setBackgroundResource(i== index ? R.drawable.pressed:R.drawable.nopress);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < item.viewNum; i++) {
			// The loop keeps going after a match. Because the layout ids are distinct, at most one
			// switch happens.
			if (v.getId() == item.linears_id[i]) {
				switchViewTab(i);
			}
		}
	}

	@Override
	public View createView(int index) {
		// An index outside 0 to 3 leaves newView unchanged, so the view of the page built before
		// it is returned, and it throws if no page has been built yet.
		switch (index) {
		case 0:
			newView = new HomeView(mContext, item.layouts_id[index], this);
			break;
		case 1:
			newView = new MyOrderNewView(mContext, item.layouts_id[index], this);
			
			break;
		case 2:
			newView = new PersonCenterView(mContext, item.layouts_id[index],this);
		
			break;
		case 3:
			newView = new MagazineView(mContext, item.layouts_id[index], this);
	
			break;

		default:
			break;
		}
		return newView.getView();
	}

	@Override
	public BaseView setBaseView(View view) {
		// Expects the view's tag to hold a BaseView, and the cast throws otherwise. The result
		// also replaces newView.
		newView = (BaseView) view.getTag();
		return newView;
	}
}
