/*
 * Base64-encodes a string's UTF-8 bytes on one line, since NO_WRAP adds no line breaks. Null
 * input, or an encoding error, gives an empty string.
 */
package com.lanvovia.fj.mobileclient.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class StringCodec {

    public static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return Base64.encodeToString(s.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
