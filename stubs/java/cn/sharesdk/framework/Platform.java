// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (one share target).
package cn.sharesdk.framework;

import android.content.Context;

public abstract class Platform {

    /** Action code reported to the listener for a share. */
    protected static final int ACTION_SHARE = 9;

    /** The context kept by ShareSDK.initSDK. */
    protected static Context context;

    protected PlatformActionListener listener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public abstract void share(ShareParams params);

    public static class ShareParams {
        /**
         * This is empty in this stub, while ShareSDK's ShareParams keeps the share type.
         */
        public void setShareType(int type) {
        }
    }
}
