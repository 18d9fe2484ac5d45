package com.pribedex.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * String helpers used by the log queries, the entity display links and the page scripts.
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

	/** escapes a value for a quoted page-script string, so it can neither end the string nor the script; null stays null */
	public static String escapeJs(String value) {
		if (value == null)
			return null;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' || c == '"' || c == '\'')
				sb.append('\\').append(c);
			else if (c == '\n')
				sb.append("\\n");
			else if (c == '\r')
				sb.append("\\r");
			else if (c == '<')
				sb.append("\\u003c");
			else
				sb.append(c);
		}
		return sb.toString();
	}
}
