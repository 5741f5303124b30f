// Stand-in for ShareSDK's Sina Weibo platform: there is no Weibo app here, so every share reports onError.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void share(Platform.ShareParams params) {
        listener.onError(this, ACTION_SHARE, new Throwable("no Sina Weibo client"));
    }

    public static class ShareParams extends Platform.ShareParams {
        public String text, imagePath, imageUrl;
    }
}
