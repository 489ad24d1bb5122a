/*
 * Integer codes shared by the order screens. One group codes the screens that can be opened, a
 * second the states an order can be in, and the last value is the login or register request code.
 */
package com.galnovik.personal.center.model;

public class OrderConst {
	/**
	 * Screen codes run from 0 to 9, each value used once.
	 */
	public final static int personrequest = 1;// 打开个人管理界面
	public static final int secondrequest = 0;// 跳往Order管理界面
	public static final int myorder = 2;// 打开订购
	public static final int mycoupond = 3;// 打开我的优惠券
	public static final int mymessagecenter = 4;// 打开信息中心
	public static final int feedback = 5;// 打开意见反馈
	public static final int sharetofrend = 6;// 分享给朋友
	public static final int bookself = 7;// 收藏管理

	public static final int ordertorequest = 8;// 订单管理
	public static final int ordertorereult = 9;// 订单管理界面

	/**
	 * Order states step by ten from 10 to 130, so new states can go in the gaps. The login code
	 * 300 sits apart from both groups so it cannot clash with them.
	 */
	public static final int STATE_UNPAID = 10;// 待支付
	public static final int STATE_PAID = 20;// 已支付
	public static final int STATE_CANCELED = 30;// 取消
	public static final int STATE_UNTOURED = 40;// 待出行
	public static final int STATE_TOURED = 50;// 已出行
	public static final int STATE_UNREMARKED = 60;// 待点评
	public static final int STATE_REMARKED = 70;// 已点评
	public static final int STATE_FINISH = 80;// 订单完成
	public static final int STATE_COMMENT = 90;// 商家回复评价
	public static final int STATE_COMMENTED = 100;// 用户评论
	public static final int STATE_REPAY = 110;// 退订
	public static final int STATE_CANCEL_ORDERBACK = 120;// 取消退单
	public static final int STATE_REFOUND_ORDERBACK = 130;// 已退订
	public static final int LOGIN_REGISTER_REQUESTCODE = 300;// 登陆注册返回值
}
