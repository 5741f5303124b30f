/*
 * Holds process-wide mutable flags, counters and request values as public static fields that any
 * class can read or overwrite; buildCookieHeader appends extraCookie to outgoing cookies.
 */
package com.lanvovia.fj.mobileclient.config;

import java.util.List;

/**
 * 应用内部状态
 */
public final class AppState
{
    public static List items = null;

    public static boolean firstLaunch = true;

    public static int count = 0;

    public static boolean loading = false;

    public static Double amount = 0.0;

    public static boolean paused = false;

    public static boolean debugMode = false;

    public static boolean exiting = false;

    public static String[] headers = null;

    public static String[] imageUrls = null;

    /**
     * cookie 其他字段
     */
    public static String extraCookie = "";

    public static String cmToken = "";
}
