/*
 * Shared holder for the bottom tab bar, created lazily on first request. Its arrays run in
 * parallel: index i in each one refers to the same tab, giving that tab's view ids, the views
 * looked up from those ids, its icon drawables and the layout of its page. GalnovikTabbar fills
 * the view arrays and reads the rest.
 */
package com.galnovik.home;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovik.signaltraveltheworld.R;

/**
 * 首页栏目
 */
public class BottomViewItem {
	
	/**
	 * Holds the one shared instance handed out by getInstance, so every GalnovikTabbar fills the same
	 * view arrays.
	 */
	public static BottomViewItem instance;
	
	/**
	 * 首页栏目个数
	 */
	public int viewNum = 4;
	
	/**
	 * 图标
	 */
	public ImageView[] images = new ImageView[viewNum];
	
	/**
	 * 文字
	 */
	public TextView[] texts = new TextView[viewNum];
	
	/**
	 * 线性布局
	 */
	public LinearLayout[] linears = new LinearLayout[viewNum];
	
	/**
	 * id
	 */
	public int[] images_id = {R.id.personal_center_image,R.id.my_order_image,R.id.login_register_image,R.id.magazine_image};
	
	/**
	 * Each id array keeps the tab order of images_id and must hold at least viewNum entries,
	 * because initTab indexes every one of them from 0 to viewNum - 1.
	 */
	public int[] texts_id = {R.id.personal_center_text,R.id.my_order_text,R.id.login_register_text,R.id.magazine_text};
	
	public int[] linears_id = {R.id.personal_center_linear,R.id.my_order_linear,R.id.login_register_linear,R.id.magazine_linear};
	
	/**
	 * 图标
	 */
	public int[] images_selected = {R.drawable.home,R.drawable.newbookcityactivitymyorder,R.drawable.login_register_selected,R.drawable.magazine_selected};

	/**
	 * setViewTab applies these drawables to every icon on each switch, so a selected tab is marked
	 * only by its layout background.
	 */
	public int[] images_unselected = {R.drawable.newbookcityactivityfirstpage,R.drawable.newbook_myorder,R.drawable.newbookcityactivityloginregist,R.drawable.newbookcityactivitypeerentrance};
	
	/**
	 * 资源ID
	 */
	public int[] layouts_id = {R.layout.home_view,R.layout.personal_center_layout,R.layout.personal_center_layout,R.layout.home_magazine_view};
	
	/**
	 * Builds the instance on the first call and returns that same object afterwards, so a second
	 * tab bar overwrites the views stored by the first.
	 */
	public static BottomViewItem getInstance(){
		if(instance == null){
			instance = new BottomViewItem();
		}
		return instance;
	}

}
