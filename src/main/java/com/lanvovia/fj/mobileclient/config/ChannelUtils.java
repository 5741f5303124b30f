/*
 * Reads the "channel" meta-data value through DeviceUtils and returns the empty string when it is
 * absent.
 */
package com.lanvovia.fj.mobileclient.config;

import android.content.Context;

import com.lanvovia.fj.mobileclient.utils.DeviceUtils;

/**
 * 渠道号，取自manifest的meta-data "channel"
 */
public final class ChannelUtils {

    public static String getChannelNo(Context ctx) {
        String channel = DeviceUtils.getMetaData(ctx, "channel");
        return channel == null ? "" : channel;
    }
}
