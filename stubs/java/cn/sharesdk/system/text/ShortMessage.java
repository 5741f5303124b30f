// Stand-in for ShareSDK's short message platform: opens the phone's SMS composer and reports onComplete.
package cn.sharesdk.system.text;

import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public class ShortMessage extends Platform {

    public static final String NAME = "ShortMessage";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void share(Platform.ShareParams params) {
        ShareParams sp = (ShareParams) params;
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + sp.address));
        intent.putExtra("sms_body", sp.text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
    }

    public static class ShareParams extends Platform.ShareParams {
        public String address, title, text;
    }
}
