/*
 * Fetches a response body over an HTTP GET with Apache HttpClient and opens JSON from it. readJSon
 * builds a fixed list URL on the host from UrlFactory, passes it to getHttpJson and prints the
 * text it gets back. getJsonInfo parses a given string and reads its "data" object.
 */
package com.galnovik.basejson.analysis;

import com.galnovik.bookcitypage.BookCityModel;
import com.galnovik.network.UrlFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ReadHttpJson {

	/**
	 * Built once, when the class loads, from the host UrlFactory gives at that moment; it asks for
	 * id 3 and page 0.
	 */
	public static final String GetBookList = UrlFactory.GetHost() + "/Api/027Api.aspx?id="
			+ 3 + "&pageindex=" + 0;

	public List<BookCityModel> readJSon() throws Exception {
		List<BookCityModel> result = null;
		String path = UrlFactory.GetHost() + "/Api/027Api.aspx?id=1&pageindex=0";
		String strResult = getHttpJson(path);
		System.out.println("---------------" + strResult);
		return result;
	}

	public String getHttpJson(String path) throws Exception {
		HttpGet httpRequest = new HttpGet(path);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpRequest);

		String strResult = null;
		// Any status other than 200 leaves the body unread, so the method returns null.
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			strResult = EntityUtils.toString(httpResponse.getEntity());
		}
		return strResult;
	}

	public List<BookCityModel> getJsonInfo(String source) throws Exception {

		List<BookCityModel> resultList = new ArrayList<BookCityModel>();
		JSONObject jsonObject = new JSONObject(source);
		
		// Throws if the parsed object has no "data" key or that key holds no JSON object.
		JSONObject jsonObject2 = (JSONObject) jsonObject.get("data");
		System.out.println("-----1111111111111--------" + jsonObject);

		return resultList;
	}

}
