// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.WXMediaMessage (never sent here).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    public String title, description;
    public byte[] thumbData;

    /**
     * The media object is dropped here, while the WeChat SDK keeps it in mediaObject.
     */
    public WXMediaMessage(IMediaObject mediaObject) {
    }

    public interface IMediaObject {
    }
}
