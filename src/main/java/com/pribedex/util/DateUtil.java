package com.pribedex.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	/** the current time in the given SimpleDateFormat pattern, e.g. "yyyyMMddHHmmss" */
	public static String getDate(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
