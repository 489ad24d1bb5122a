/*
 * Reads one JSON response into the inherited status, info and ad fields, and into one of two
 * public lists chosen by tag. With status 1 and tag 1, each data row becomes a GetMeunInfo whose
 * nested menu rows become its children. With tag 0, each row becomes a HotLineModel. The lists are
 * not cleared here, so parsing twice into one object appends to them.
 */
package com.galnovik.firstpagegriditem;

import com.galnovik.net.tools.CommonConvert;
import com.galnovik.travel.hot.GetNewsListItems;
import com.galnovik.travel.hot.HotLineModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the menu response; tag 1 fills al_getmeau with menu entries and their children, tag 0
 * fills al_hotel_second with hot line items; the rows are also read as GetNewsListItems.
 */
public class DoGetMenuOnsence extends GetNewsListItems {
	static String TAG = "GetNewsListItems";

	public List<GetMeunInfo> al_getmeau = new ArrayList<GetMeunInfo>();
	public List<HotLineModel> al_hotel_second = new ArrayList<HotLineModel>();
	GetMeunInfo getmeauinfo;
	GetMeauChildInfo getmenuchild;
	public CommonConvert convert, hotel_convert,menuConvert;
	int i;
	public int tag;

	@Override
	public boolean CreateFromJson(JSONObject j) {
		boolean bresult = false;
		// The superclass parses first; status and info are then read again from the same object
		// below.
		super.CreateFromJson(j);
		try {
			status = j.getInt("status");
			info = j.getString("info");
			tag = j.getInt("tag");
			ad = j.getString("ad");

			// The menu branch needs status 1, but the tag 0 branch below runs whatever the status
			// is, and other tags parse nothing yet still return true.
			if (status == 1 && tag == 1) {
				if (!j.isNull("data")) {
					JSONArray array = j.getJSONArray("data");
					for (i = 0; i < array.length(); i++) {
						convert = new CommonConvert(array.getJSONObject(i));
						getmeauinfo = new GetMeunInfo();
						getmeauinfo.setId(convert.getString("id"));
						getmeauinfo.setColname(convert.getString("colname"));
						getmeauinfo.setImage(convert.getString("image"));
						getmeauinfo.setThprice(convert.getString("thprice"));
						al_getmeau.add(getmeauinfo);

						// A row whose menu array comes back null is kept with no children.
						JSONArray menuArray = convert.getJSONArray("menu");
						if (menuArray != null) {
							for (int j2 = 0; j2 < menuArray.length(); j2++) {
								menuConvert = new CommonConvert(menuArray.getJSONObject(j2));
								getmenuchild = new GetMeauChildInfo();
								getmenuchild.setId(menuConvert.getString("id"));
								getmenuchild.setColname(menuConvert.getString("colname"));
								// Children go into the entry added just above, so each child stays
								// with its own parent row.
								getmeauinfo.al_getmenuchild.add(getmenuchild);
							}
						}

					}
				}
			} else if (tag == 0) {

				// Unlike the menu branch, a missing data key throws here and ends in the catch
				// below.
				JSONArray hotel_data = j.getJSONArray("data");
				for (int i = 0; i < hotel_data.length(); i++) {
					hotel_convert = new CommonConvert(hotel_data.getJSONObject(i));
					HotLineModel hotel_hotline = new HotLineModel();
					hotel_hotline.id = hotel_convert.getString("id");
					hotel_hotline.price = hotel_convert.getString("price");
					hotel_hotline.thumb = hotel_convert.getString("thumb");
					hotel_hotline.title = hotel_convert.getString("title");
					hotel_hotline.hot = hotel_convert.getString("hot");
					hotel_hotline.time = hotel_convert.getString("time");
					// The JSON key description is stored in the content field.
					hotel_hotline.content = hotel_convert.getString("description");
					hotel_hotline.tour = hotel_convert.getString("tour");
					hotel_hotline.number = hotel_convert.getString("number");
					hotel_hotline.name = hotel_convert.getString("name");
					hotel_hotline.phone = hotel_convert.getString("phone");
					hotel_hotline.mobile = hotel_convert.getString("mobile");
					hotel_hotline.address = hotel_convert.getString("address");
					hotel_hotline.thprice = hotel_convert.getString("thprice");
					al_hotel_second.add(hotel_hotline);
				}

			}
			// any response parsed without an exception counts as success
			bresult = true;
		} catch (Exception e) {
			// Any failure sets status to -1, keeps the exception text in info and returns false;
			// rows added before the failure stay in the lists.
			status = -1;
			info = e.toString();
		}

		return bresult;
	}

}
