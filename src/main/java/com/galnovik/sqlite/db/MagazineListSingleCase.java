/*
 * Holds one process-wide list of BookCityModel objects behind synchronized static methods, so
 * threads share a single list.
 */
package com.galnovik.sqlite.db;

import com.galnovik.bookcitypage.BookCityModel;

import java.util.ArrayList;
import java.util.List;

public class MagazineListSingleCase {
	
	public static List<BookCityModel> magazineList;
	/**
	 * The list is created lazily on first access, so this getter never returns null unless
	 * setMagazineList stored null.
	 */
	public static synchronized List<BookCityModel> getMagazineList() {
		if(magazineList==null){
			magazineList=new ArrayList<BookCityModel>();
		}
		return magazineList;
	}
	public static synchronized void setMagazineList(
			List<BookCityModel> magazinedata) {
		// This stores the caller's list reference, so later changes through either reference
		// affect the same list.
		MagazineListSingleCase.magazineList = magazinedata;
	}
	/**
	 * The field is used directly, so getMagazineList or a setMagazineList call with a non-null
	 * list must come first.
	 */
	public static synchronized void addMusicData(BookCityModel magazinedata){
		magazineList.add(magazinedata);
	}
	public static synchronized void removeMusicData(BookCityModel magazinedata){
		magazineList.remove(magazinedata);
	}
}
