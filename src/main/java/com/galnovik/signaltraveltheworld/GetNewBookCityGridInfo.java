/*
 * Parses a book-city reply into grid column entries plus four lists decoded with Gson.
 * CreateFromJson fills status, info and ad, and on status 1 builds one NewBookCityGridInfo per
 * data element before decoding the bookpro, area, city and hotcity arrays. The getters return null
 * until a status 1 parse has reached the matching array.
 */
package com.galnovik.signaltraveltheworld;

import com.galnovik.net.tools.CommonConvert;
import com.galnovik.network.BaseJsonItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetNewBookCityGridInfo extends BaseJsonItem {
	static String TAG = "GetNewsColumnItems";
	private ArrayList<BookPro> bookPros;
	private ArrayList<Area> areas;
	private ArrayList<City> citys;
	private ArrayList<HotCity> hotcity;
	int i;
	public List<NewBookCityGridInfo> getGridInfo = new ArrayList<NewBookCityGridInfo>();

	@Override
	public boolean CreateFromJson(JSONObject result) {
		try {
			status = result.getInt("status");
			info = result.getString("info");
			// ad is read before the status check, so a reply without an ad key fails even when
			// status is not 1.
			ad = result.getString("ad");
			if (status == 1) {
				JSONArray data = result.getJSONArray("data");
				for (i = 0; i < data.length(); i++) {
					CommonConvert detail = new CommonConvert(
							data.getJSONObject(i));
					
					NewBookCityGridInfo grid = new NewBookCityGridInfo();
					grid.id = detail.getString("id");
					grid.colname = detail.getString("colname");
					grid.ispermiss = detail.getString("ispermiss");
					grid.order = detail.getString("order");
					grid.level = detail.getString("level");
					grid.image = detail.getString("image");
					grid.fid = detail.getString("fid");
					grid.border = detail.getString("border");
					// An empty info_type defaults to 1; any other value is copied as is.
					if(detail.getString("info_type").equals("")){
						grid.info_type = "1";
					} else {
						grid.info_type = detail.getString("info_type");
					}
					getGridInfo.add(grid);
				}
				
				// All four arrays are required when status is 1; a missing one throws, so the
				// method returns false with the grid list already filled and later lists left
				// unset.
				Gson gson = new Gson();
				
				JSONArray array_bookpro = result.getJSONArray("bookpro");
				bookPros = gson.fromJson(array_bookpro.toString(),
						new TypeToken<ArrayList<BookPro>>() {
						}.getType());
				
				JSONArray array_area = result.getJSONArray("area");
				areas = gson.fromJson(array_area.toString(),
						new TypeToken<ArrayList<Area>>() {
						}.getType());
				
				JSONArray array_city= result.getJSONArray("city");
				citys = gson.fromJson(array_city.toString(),
						new TypeToken<ArrayList<City>>() {
						}.getType());
				
				JSONArray array_hotcity = result.getJSONArray("hotcity");
				
				hotcity = gson.fromJson(array_hotcity.toString(),
						new TypeToken<ArrayList<HotCity>>() {
						}.getType());
			}
 
			 
			return true;
		} catch (Exception e) {
			status = -1;
			info = e.toString();

			return false;
		}
	}

	
	

	public  ArrayList<BookPro> getBookPros() {
		return bookPros;
	}

	public  void setBookPros(ArrayList<BookPro> bookPros) {
		this.bookPros = bookPros;
	}

	public  ArrayList<Area> getAreas() {
		return areas;
	}

	public  void setAreas(ArrayList<Area> areas) {
		this.areas = areas;
	}

    public  ArrayList<City> getCitys() {
		return citys;
	}

	public  void setCitys(ArrayList<City> citys) {
		this.citys = citys;
	}

	public  ArrayList<HotCity> getHotcity() {
		return hotcity;
	}

	public  void setHotcity(ArrayList<HotCity> hotcity) {
		this.hotcity = hotcity;
	}
	
	
}
