/*
 * Holds endpoint URLs built once, when the class loads, by joining the host from UrlFactory with
 * fixed paths and query strings; the menu list URL extends the region menu query with a lineid
 * parameter.
 */
package com.galnovik.api;

import com.galnovik.network.UrlFactory;

public class TravelWorldApi {

	/** 首页地区列表接口 */
	public static final String GetRegionMenu = UrlFactory.GetHost() + "/Api/027Api.aspx?areaid=3&periodid=10614";
	/** 获取地区对应的图片 */
	public static final String GetRegionmenuPic = UrlFactory.GetHost() + "/magcms/admin.php/Data/GetCatalogs";
	/** 书城接口 书城多期列表 */
	public static final String GetBookList = UrlFactory.GetHost() + "/Api/027Api.aspx?id=1&pageindex=0";
	/** 首页地区气泡列表 */
	public static final String GetRegionMenuList = UrlFactory.GetHost() + "/Api/027Api.aspx?areaid=3&periodid=10614&lineid=3083281";
}
