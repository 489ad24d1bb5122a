package com.galnovik.network;

import com.galnovik.baseactivity.BtAPP;
import com.galnovik.signaltraveltheworld.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the back-end's addresses from the setting api_host (scheme and host):
 * {host}/api.php/{module}/{action}/{key}/{value}/... for the news API,
 * {host}/Api/027Api.aspx?{key}={value}&... for the magazine API and
 * {host}/magcms/admin.php/{module}/{action}/{key}/{value}/... for the magazine CMS.
 * Values are URL-encoded; a last key without a value is sent with an empty value.
 */
public class UrlFactory {

	public static String GetHost() {
		return BtAPP.getInstance().getString(R.string.api_host);
	}

	public static String GetNewsUrl(String module, String action, String... keyValues) {
		// For example, GetNewsUrl("news", "list", "id", "5") gives {host}/api.php/news/list/id/5.
		return GetHost() + "/api.php/" + module + "/" + action + pairs("/", "/", keyValues);
	}

	public static String GetNewsUrl2(String module, String action, String... keyValues) {
		return GetNewsUrl(module, action, keyValues);
	}

	public static String GetUrlMagazine(String... keyValues) {
		// substring(1) drops the leading "&". At least one key is needed, because with none,
		// substring(1) of the empty result throws.
		return GetHost() + "/Api/027Api.aspx?" + pairs("=", "&", keyValues).substring(1);
	}

	public static String GetUrl(String... keyValues) {
		return GetUrlMagazine(keyValues);
	}

	public static String GetMagazineUrl(String module, String action, String... keyValues) {
		return GetHost() + "/magcms/admin.php/" + module + "/" + action + pairs("/", "/", keyValues);
	}

	/** sep + key + join + value for each pair, e.g. "/k/v" or "&k=v". */
	private static String pairs(String join, String sep, String[] keyValues) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < keyValues.length; i += 2) {
			// Keys go as given; only values are encoded.
			sb.append(sep).append(keyValues[i]).append(join);
			if (i + 1 < keyValues.length) {
				sb.append(encode(keyValues[i + 1]));
			}
		}
		return sb.toString();
	}

	private static String encode(String value) {
		try {
			// String.valueOf sends a null value as "null". URLEncoder turns a space into "+".
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
