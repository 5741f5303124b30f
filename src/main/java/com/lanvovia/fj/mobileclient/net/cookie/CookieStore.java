/*
 * Keeps cookies in memory, grouped by the URL's host. saveCookie stores only the leading
 * name=value pair of a Set-Cookie value, and getCookie joins a host's pairs back into one Cookie
 * value. Every method is synchronized on the single instance.
 */
package com.lanvovia.fj.mobileclient.net.cookie;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 应用自己的cookie（按host保存在内存中）
 */
public class CookieStore {

    private static CookieStore instance = new CookieStore();

    private final Map<String, Map<String, String>> cookies = new HashMap<String, Map<String, String>>();

    public static CookieStore getInstance() {
        return instance;
    }

    /**
     * 保存Set-Cookie值中的第一个name=value
     */
    public synchronized void saveCookie(String url, String setCookieValue) {
        if (TextUtils.isEmpty(setCookieValue)) {
            return;
        }
        // Attributes after the first semicolon are dropped, e.g. "sid=abc; Path=/" keeps
        // "sid=abc".
        String pair = setCookieValue.split(";")[0];
        int eq = pair.indexOf('=');
        // A value with no '=' or with an empty name is skipped.
        if (eq <= 0) {
            return;
        }
        String host = Uri.parse(url).getHost();
        Map<String, String> hostCookies = cookies.get(host);
        if (hostCookies == null) {
            hostCookies = new LinkedHashMap<String, String>();
            cookies.put(host, hostCookies);
        }
        // The same name on the same host replaces the value; LinkedHashMap keeps the order in
        // which names were first added.
        hostCookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
    }

    public synchronized String getCookie(String url) {
        Map<String, String> hostCookies = cookies.get(Uri.parse(url).getHost());
        if (hostCookies == null || hostCookies.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : hostCookies.entrySet()) {
            if (sb.length() > 0) {
                // Pairs are joined with ';' and no space, e.g. "a=1;b=2".
                sb.append(';');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    public synchronized void clear() {
        cookies.clear();
    }
}
