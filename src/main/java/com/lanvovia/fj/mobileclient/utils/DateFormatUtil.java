/*
 * Formats a millisecond epoch time with the given SimpleDateFormat pattern, in the default time
 * zone and locale; a new formatter is created on each call.
 */
package com.lanvovia.fj.mobileclient.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {
	public static  String formatTime(String formatString, long time) {
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat(formatString);
		return sdf.format(date);
	}
}
