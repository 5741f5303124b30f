/*
 * Shows the about screen: the app version under a title bar, plus a QR code built at runtime with
 * a logo drawn over its centre. onCreate binds the views, writes "V" plus the version, and then
 * calls showQrCode. showQrCode decodes the logo resource and passes it to createQrCode.
 * createQrCode shrinks the logo with scaleBitmap and merges it into the encoded bit matrix pixel
 * by pixel. The back title button closes the screen.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.ui.BaseActivity;
import com.lanvovia.fj.mobileclient.ui.widget.title.TitleButtonListener;
import com.lanvovia.fj.mobileclient.ui.widget.title.TitleWidget;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

/**
 * 关于界面
 */
public class AboutActivtiy extends BaseActivity implements TitleButtonListener {
	private TitleWidget titleWidget;
	private TextView versionView;
    private ImageView qrView;
	
	/**
	 * 二维码的参数
	 */
	int foregroundColor = 0xff000000;
	int backgroundColor = 0xffffffff;

    //将图片缩放为边长 ratio*2 的正方形
    private Bitmap scaleBitmap(Bitmap origin, int ratio) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        // Width and height are scaled separately, so a non-square source is stretched rather than
        // cropped. With ratio 35 and a 140x100 logo, the factors are 0.5 and 0.7, giving a 70x70
        // result.
        float scale = (float) ratio * 2 / width;
        float scale2 = (float) ratio * 2 / height;
        matrix.setScale(scale, scale2);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        return newBM;
    }

    //生成二维码图片，中间 70x70 的区域绘制 logo
    private Bitmap createQrCode(String url, Bitmap logoBitmap) throws WriterException {
        int QCODE_WIDTH = 400;
        int QCODE_HEIGHT = 400;
        // The 35 here must match the 35 used in the overlay test below, so that every logo pixel
        // read stays inside the 70x70 scaled bitmap.
        Bitmap logo = scaleBitmap(logoBitmap, 35);
        Hashtable<EncodeHintType, Object> hsp = new Hashtable<>();
        // Level H is the highest ZXing error-correction level, which lets the code stay readable
        // even though its centre is painted over by the logo.
        hsp.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hsp.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hsp.put(EncodeHintType.MARGIN, 1);

        BitMatrix matrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, QCODE_WIDTH, QCODE_HEIGHT, hsp);
        int width = matrix.getWidth();// 二维码图片的宽
        int height = matrix.getHeight();// 二维码图片的高

        int offsetWidth = width / 2;
        int offsetHeight = height / 2;
        int[] pixels = new int[width * height];// 保存二维码图片的颜色数据

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The bounds are strict, so the logo covers 69x69 pixels rather than 70x70. With
                // width 400 the offset is 200, x runs from 166 to 234, and the logo column x - 200
                // + 35 runs from 1 to 69, never reaching index 70.
                if (x > offsetWidth - 35 && x < offsetWidth + 35 && y > offsetHeight - 35 && y < offsetHeight + 35) {
                    pixels[y * width + x] = logo.getPixel(x - offsetWidth + 35, y - offsetHeight + 35);
                } else {
                    if (matrix.get(x, y)) {// 根据位矩阵数据，在构造的像素数组中指定像素上填充颜色
                        pixels[y * width + x] = foregroundColor;
                    } else {
                        pixels[y * width + x] = backgroundColor;
                    }
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height); //设置二维码图片的像素数据
        return bitmap;
    }

    //生成二维码，并设置为二维码控件的背景
    private void showQrCode() {
        // The decoded logo is recycled only after createQrCode has drawn from it. If encoding
        // fails, the catch blocks just log the error and qrView keeps no background.
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.qrcode_icon);
        try {
            String strUrl = new String("http://wap.carrier.example/app/apppage/portal/html/personalbiz/loadshare.html"
                    .getBytes(), "UTF-8");
            Bitmap bitmap = createQrCode(strUrl, logo);
            qrView.setBackgroundDrawable(new BitmapDrawable(bitmap));
            logo.recycle();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
	
	@Override
	public void doTitleBtnEvent(View v) {
		// Only the back button is handled. Any other title button id falls through and does
		// nothing.
		switch (v.getId()) {
			case R.id.title_btn_back:
				this.finish();
				break;
	
			default:
				break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prod_intr);
		
		titleWidget = (TitleWidget)findViewById(R.id.prod_intr_title);
		versionView = (TextView)findViewById(R.id.ver_num_btn);
        // The three views must be bound before showQrCode runs, because it writes into qrView.
        qrView = (ImageView) findViewById(R.id.qr_show);
		
		String versionName = "V" + MainApplication.getInstance().getVersion();
		titleWidget.setTitleButtonEvents(this);
		versionView.setText(versionName);
        showQrCode();
	}
}
