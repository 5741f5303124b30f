/*
 * Shares a web page to WeChat through the IWXAPI that the constructor creates and registers.
 * shareWebpage wraps the link, title and description in a WXMediaMessage and attaches a thumbnail
 * built from the bundled share icon only when imgUrl is empty. It tags the request with a
 * time-based transaction id and sends it to a chat when type is 0 and to the timeline for any
 * other type.
 */
package com.lanvovia.fj.mobileclient.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lanvovia.fj.mobileclient.R;

import java.io.ByteArrayOutputStream;

public class WeChatShareHelper {
	int counterB = 0;
	int counterC = 0;
	int counterD = 0;
	public IWXAPI api;
	
	private Context context;
	
	public WeChatShareHelper(Context context) {
		this.context = context;
		//将应用的appId注册到微信
		registerWeChat(this.context);
	}
	
	
	private String buildTransaction(final String type) {
		// For example, type webpage at 12345 ms gives webpage12345; a null type gives just the
		// millisecond count.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis());
	}
	

	/**
	 * Always encodes as PNG at quality 100. When needRecycle is true the
	 * source bitmap is recycled and must not be used afterwards.
	 */
	public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean needRecycle) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		if(needRecycle){
			bitmap.recycle();
		}
		byte[] result = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//缩放图片
	public Bitmap scaleBitmap(Bitmap bitmap) {
		int w = bitmap.getWidth();         
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix(); 
		// Scales to 80 by 90 pixels whatever the aspect ratio; for example, a 160×90 source is
		// scaled by 0.5 and 1.0.
		matrix.postScale((float)80 / w, (float)90 / h);
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
	}
	



	public void shareWebpage(
			int type ,
			Context context,
			String title,
			String descContent,
			String linkUrl,
			String imgUrl) {
		// Nothing is sent for a null or empty link.
		if (linkUrl != null && !linkUrl.equals("")) {
			Log.i("sharetag", imgUrl);
			//初始化一个 WXWebpageObject 对象 
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = linkUrl;
			//用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = descContent;
			// Any non-empty imgUrl leaves the message without thumbnail data.
			if("".equals(imgUrl)){
				Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_share);
				// needRecycle recycles the scaled copy once it is encoded; the decoded icon itself
				// is not recycled here.
				msg.thumbData  = bitmapToPngBytes(scaleBitmap(bmp), true);
			}
			//构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction  = buildTransaction("webpage");
			req.message = msg;
			if (type == 0) {
				req.scene = SendMessageToWX.Req.WXSceneSession;
			} else {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}
			//调用api接口，发送数据到微信
			api.sendReq(req);
		}
	}
	
	//将应用的appId注册到微信
	void registerWeChat(Context context) {
		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");
	}
}
