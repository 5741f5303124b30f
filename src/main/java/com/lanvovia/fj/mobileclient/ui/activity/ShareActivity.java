/*
 * Share screen that shows fixed promotional text and a four-entry grid that slides up on open;
 * grid clicks go to ShareItemClickListener. The WeChat paths check that the WeChat package is
 * installed and then send a web page through WeChatShareHelper. shareToWeibo sends an ACTION_SEND
 * intent to the Weibo app and falls back to shareByMessage when Weibo is absent. The ShareSDK
 * paths go through ShareHelper, whose results arrive on shareHandler. ShareSDK is started in
 * onCreate and stopped in onDestroy.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.model.CountEntity;
import com.lanvovia.fj.mobileclient.ui.BaseActivity;
import com.lanvovia.fj.mobileclient.ui.adapter.ShareAdapter;
import com.lanvovia.fj.mobileclient.ui.share.ShareHelper;
import com.lanvovia.fj.mobileclient.ui.widget.MaxGridView;
import com.lanvovia.fj.mobileclient.ui.widget.title.TitleButtonListener;
import com.lanvovia.fj.mobileclient.ui.widget.title.TitleWidget;
import com.lanvovia.fj.mobileclient.utils.WeChatShareHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享
 */
public class ShareActivity extends BaseActivity implements TitleButtonListener {

    private TitleWidget titleWidget;


    private TextView contentText;
    private MaxGridView gridView;
    private ShareAdapter shareAdapter;

    /**
     * Parallel to shareNames: index i of each array describes one grid cell, and the loop in
     * onCreate uses this array's length.
     */
    private Integer[] shareIcons = {R.drawable.share_to_icon_wxq, R.drawable.share_to_icon_wx,
            R.drawable.share_to_icon_weibo,R.drawable.share_to_icon_dx};

    private String[] shareNames = {"朋友圈", "微信好友", "新浪微博", "短信"};

    /**
     * Not reassigned in this class, so the empty-content branches only apply if this default
     * changes.
     */
    private String shareContent = "拒绝排队等候，我选择【手机营业厅】——示例通信";

    private WeChatShareHelper shareHelper;
    Handler shareHandler = new ShareResultHandler(this);

    /**
     * 分享公共代码 分享到其他平台
     */
    final void shareByShareSdk() {

        String content = shareContent;
        if (TextUtils.isEmpty(content)) {
            showToastText("请输入分享内容");
        } else {
            // Appends two spaces and the landing-page link to the content text.
            ShareHelper.getInstance().shareByType(shareHandler, this, 1, "手机营业厅（福建）",
                    content + "  " + "http://wap.operator.example/app/apppage/portal/html/personalbiz/loadshare.html");
        }


    }

    /**
     * 分享到微信朋友圈
     */
    final void shareToWeChatMoments() {

        if (isAppInstalled("com.tencent.mm")) {

            // The Moments path passes a fixed title with shareContent as the description.
            shareHelper.shareWebpage(0, this, "示例通信手机营业厅", shareContent, "http://wap.operator.example/app/apppage/portal/html/personalbiz/loadshare.html", "");
        } else {
            Toast.makeText(getApplicationContext(), "请安装微信客户端", Toast.LENGTH_LONG).show();

        }

    }

    /**
     * 分享到微信好友
     */
    final void shareToWeChatFriends() {
        if (isAppInstalled("com.tencent.mm")) {
            // The friends path passes shareContent as both title and description.
            shareHelper.shareWebpage(1, this, shareContent, shareContent, "http://wap.operator.example/app/apppage/portal/html/personalbiz/loadshare.html", "");
        } else {
            Toast.makeText(getApplicationContext(), "请安装微信客户端", Toast.LENGTH_LONG).show();
        }

    }

    private void shareByMessage() {
        String content = shareContent;

        if (TextUtils.isEmpty(content)) {
            showToastText("请输入分享内容");
        } else {
            // Posts the content plus link through ShareHelper.shareWeiboByType; this is the
            // fallback for shareToWeibo.
            ShareHelper.getInstance().shareWeiboByType(shareHandler, this, 1, content + "  " + "http://wap.operator.example/app/apppage/portal/html/personalbiz/loadshare.html");
        }
    }


    /**
     * 进入时动画
     */
    private void playEnterAnimation() {

        // Moves the grid from 600 px below its place up to its place over 500 ms, once.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 600, 0);
        animation.setDuration(500);
        animation.setRepeatCount(0);
        gridView.startAnimation(animation);
        gridView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share);

        shareHelper = new WeChatShareHelper(this);
        titleWidget = (TitleWidget) findViewById(R.id.share_title);
        titleWidget.setTitleButtonEvents(this);

        contentText = ((TextView) findViewById(R.id.share_content_et));
        contentText.setText(shareContent);

        gridView = (MaxGridView) findViewById(R.id.gridview_share);
        List<CountEntity> categorys = new ArrayList<CountEntity>();
        categorys.clear();
        for (int i = 0; i < shareIcons.length; i++) {
            CountEntity entity = new CountEntity();
            // The drawable resource id is stored in the entity's count field for ShareAdapter to
            // read.
            entity.setCount(shareIcons[i]);
            entity.setName(shareNames[i]);
            categorys.add(entity);
        }
        shareAdapter = new ShareAdapter(this, categorys);

        gridView.setAdapter(shareAdapter);

        gridView.setOnItemClickListener(new ShareItemClickListener(this));

        // Must run before any ShareHelper call; it is paired with stopSDK in onDestroy.
        ShareSDK.initSDK(this);

        playEnterAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareSDK.stopSDK(this);
    }


    /**
     * Scans every installed package and compares the exact package name, without stopping at the
     * first match. It returns false when the package manager gives back a null list.
     */
    public boolean isAppInstalled(String uri) {

        PackageManager pm = getPackageManager();

        boolean installed = false;

        List<PackageInfo> pinfo = pm.getInstalledPackages(0);

        if (pinfo != null) {

            for (PackageInfo packageInfo : pinfo) {

                if (uri.equals(packageInfo.packageName)) {

                    installed = true;

                }

            }

            return installed;

        }

        return false;

    }


    @Override
    public void doTitleBtnEvent(View v) {

        // Only the back button is handled, and it closes the screen.
        switch (v.getId()) {

            case R.id.title_btn_back:
                finish();
                break;
        }

    }


    public void shareToWeibo() {

        if (isAppInstalled("com.sina.weibo")) {
            Intent intent = new Intent();
            intent.setPackage("com.sina.weibo");
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, "手机营业厅（福建）");
            intent.putExtra(Intent.EXTRA_TEXT, shareContent + "  " + "http://wap.operator.example/app/apppage/portal/html/personalbiz/loadshare.html");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("image/*");
            startActivity(intent);
        } else {
            shareByMessage();
        }

    }


}
