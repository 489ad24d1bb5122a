/*
 * Holds shared constants for the HTTP layer: an HTML head and body wrapper with inline styling, a
 * save folder, request path strings, and one helper that turns HTML markup into plain text cut to
 * a length.
 */
package com.galnovik.http.util;

public class Constant {
	public static String START_TAGS = "<html>\n"
			+ "<head>\n"
			+ "<style type=\"text/css\"> \n"
			+ "body{\n"
			+ "font-size: 8.0F;\n"
			+ " font-family: Arial;\n"
			+ " color: #000;\n"
			+ "text-align:justify;\n"
			+ "}\n"
			+ "</style> \n" + "</head>\n" + "<body>";
	public static String END_TAGS = "\n" + "</body>\n" + "</html>";

	public static final String SAVE_FOLDER = "/travel/";
	public static final String COMMENT = "comment";

	

	/**
	 * Strips entities and tags, then truncates. Null or blank input gives an empty string, and a
	 * negative len makes substring throw. Example: "<p>Hi&nbsp;there</p>" with len 5 becomes
	 * "Hithere", then "Hithe......".
	 */
	public static String htmlTagFilter(String inputStr, int len) {
		String outStr = "";
		if (inputStr == null || "".equals(inputStr.trim())) {
			return outStr;
		}
		// Removes entities of 1 to 10 letters (such as &nbsp;), then opening tags, then closing
		// tags. Text between tags is kept.
		outStr = inputStr.replaceAll("\\&[a-zA-Z]{1,10};", "").replaceAll(
				"<[a-zA-Z]+[1-9]?[^><]*>", "").replaceAll("</[a-zA-Z]+[1-9]?>",
				"");
		// The dots are added only when text was cut, so text exactly len long comes back
		// unchanged.
		if (outStr.length() > len) {
			outStr = outStr.substring(0, len);
			outStr += "......";
		}
		return outStr;
	}
	public static final String GETHOTELLIST ="/Data/GetHotelList";   
	public static final String GETHOTELDETAILS ="/Data/GetHotelDetails";   
	public static final String GETHOTELDETAIL="/Data/HotelDetail";       
	
	public static final String GETPAYDES="/Pay/GetPayDes";  
	public static final String SUBHOTELORDER = "/Data/SubHotelOrder";   
	public static final String GETHOTELORDERDETAIL ="/Data/GetHotelOrderDetail";   
	public static final String DOHOTELORDER ="/Data/DoHotelOrder";
	public static final String CANCELDATA="/Data/Cancel";
	public static final String GETREFUND ="GetRefund";         //退款
	public static final String MYHOTELORDERLIST ="/Data/myHotelOrderList";       //得到所有我的订单
	public static final String CANCELREFUND="/Data/Refund";
}
