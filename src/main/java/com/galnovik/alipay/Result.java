package com.galnovik.alipay;

/**
 * The result string that PayTask.pay returns, in the form
 * resultStatus={9000};memo={...};result={...}: "9000" is a successful payment, memo the text to
 * show otherwise.
 */
public class Result {
	private String resultStatus;
	private String memo;

	public Result(String rawResult) {
		resultStatus = getValue(rawResult, "resultStatus");
		memo = getValue(rawResult, "memo");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getTips() {
		return memo;
	}

	/**
	 * The text between the braces of key={...}, or null when the key is absent.
	 */
	private static String getValue(String rawResult, String key) {
		String prefix = key + "={";
		// rawResult must not be null; the first place the key appears counts, even if it lies
		// inside another value.
		int start = rawResult.indexOf(prefix);
		if (start < 0) {
			return null;
		}
		start += prefix.length();
		// The value ends at the first "}" after it, so "memo={}" gives "" and a value holding "}"
		// is cut there.
		return rawResult.substring(start, rawResult.indexOf("}", start));
	}
}
