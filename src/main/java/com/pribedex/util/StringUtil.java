package com.pribedex.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * String helpers used by the log queries and the entity display links.
 */
public class StringUtil {

	/** true for null or a string of blanks */
	public static boolean isNullOrEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}

	/** URL-encodes a value in UTF-8, for query strings */
	public static String encodeStringUTF8(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
