/*
 * Formats a timestamp or Date with a SimpleDateFormat pattern and substitutes defaults for missing
 * input.
 */
package com.lanvovia.fj.mobileclient.log;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static String formatDate(long time, String pattern) {
        return formatDate(new Date(time), pattern);
    }

    public static String formatDate(Date date, String pattern) {
        // A fresh formatter per call keeps concurrent callers, such as pool threads writing logs,
        // from sharing a SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat();
        pattern = TextUtils.isEmpty(pattern) ? "yyyyMMdd" : pattern;
        format.applyPattern(pattern);
        date = date == null ? new Date() : date;
        // A formatting exception yields an empty string instead of propagating.
        String result = "";
        try {
            result = format.format(date);
        } catch (Exception e) {

        }
        return result;
    }
}
