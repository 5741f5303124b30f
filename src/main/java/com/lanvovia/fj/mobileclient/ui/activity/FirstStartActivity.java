/*
 * Runs the first-start guide: a ViewPager with three pages and no other logic. The first two pages
 * are inflated item_guide_page views showing the first two guide images. The last page is the
 * loading_last_view layout, whose enter button starts StartHomeClickListener. The page-change
 * callbacks and the onPause and onResume overrides do nothing beyond calling super.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.ui.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 *
 */
public class FirstStartActivity extends Activity implements ViewPager.OnPageChangeListener {

    /** 每个页面视图对象 **/
    private List<View> pages;
    /** 页卡总数 **/
    private int pageCount;
    /** 引导页 ViewPager**/
    private ViewPager guidePager;
    /** 分页的显示点view的布局 **/
    private LinearLayout dotLayout;
    /** 进入主界面按钮  **/
    private LinearLayout enterButton;
    /** 引导页的图片id **/
    private static final int[] guideImageIds = { R.drawable.loading_one, R.drawable.loading_two,
        R.drawable.loading_three};

    /**
     * Inflates one guide page and sets the given drawable as its image background. The position
     * argument does not affect the result.
     */
    private View createGuidePage(Context context, final int imgResId, int position) {
        View pageView = LayoutInflater.from(context).inflate(R.layout.item_guide_page, null);
        ImageView pageIv = (ImageView)pageView.findViewById(R.id.imgPage);
        pageIv.setBackgroundResource(imgResId);
        return pageView;
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        dotLayout = (LinearLayout)findViewById(R.id.layout_dotView);
        guidePager = (ViewPager)findViewById(R.id.vp_guide);
        // The activity listens to page changes itself, but all three callbacks are empty, so
        // swiping triggers no work here.
        guidePager.setOnPageChangeListener(this);

        pages = new ArrayList<View>();
        pages.add(createGuidePage(this,guideImageIds[0],0));
        pages.add(createGuidePage(this,guideImageIds[1],1));

        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View finalPage = inflater.inflate(R.layout.loading_last_view,null);
        enterButton = (LinearLayout) finalPage.findViewById(R.id.enter);
        enterButton.setOnClickListener(new StartHomeClickListener(this));
        // The button page is added last, so the user reaches the enter button only after swiping
        // through the image pages.
        pages.add(finalPage);

        // 页卡总数
        pageCount = pages.size();
        guidePager.setAdapter(new ViewPagerAdapter(pages));
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
