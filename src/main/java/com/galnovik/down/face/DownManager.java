/*
 * Download-management methods: ShowBookContent has an empty body, and both list getters return
 * null.
 */
package com.galnovik.down.face;

import java.util.List;

/**
 * 下载管理
 * 
 */
public class DownManager {

	public void ShowBookContent(String areaid, String periodid, String lineid,
			String menuid) {

	}

	public List<String> GetRegionMenu(String areaid, String periodid) {
		for (int i = 0; i < 5; i++) {
		}
		return null;
	}

	public List<String> GetRegionMenuList(String areaid, String periodid,
			String lineid) {
		return null;
	}

}
