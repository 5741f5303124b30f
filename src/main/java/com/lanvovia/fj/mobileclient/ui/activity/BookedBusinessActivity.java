/*
 * Shows booked services as four swipeable tabs, each a PackageAllowanceFragment2 given the id "1"
 * to "4". onCreate sets up the title bar and then calls initTabs. initTabs pairs the titles list
 * with the fragment list by index inside a BusinessTabAdapter, attaches the adapter to the
 * ViewPager, and links the tab indicator to the pager. The MenuCallback methods are empty, and the
 * back title button finishes the screen.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.callback.MenuCallback;
import com.lanvovia.fj.mobileclient.ui.BaseActivity;
import com.lanvovia.fj.mobileclient.ui.adapter.BusinessTabAdapter;
import com.lanvovia.fj.mobileclient.ui.fragments.PackageAllowanceFragment2;
import com.lanvovia.fj.mobileclient.ui.widget.FragmentTabPageIndicator;
import com.lanvovia.fj.mobileclient.ui.widget.title.TitleButtonListener;
import com.lanvovia.fj.mobileclient.ui.widget.title.TitleWidget;

import java.util.ArrayList;

/**
 * 已订业务界面
 */
public class BookedBusinessActivity extends BaseActivity implements MenuCallback, TitleButtonListener {

    private TitleWidget titleWidget;

    // 定义tabs的标题tab
    private ArrayList<String> titles = new ArrayList<String>();

    private FragmentTabPageIndicator indicator;
    private ViewPager viewPager;
    private ArrayList tabPages;
    private BusinessTabAdapter pagerAdapter;

    /**
     * 为viewPage设置页面改变事件监听器
     */
    ViewPager.OnPageChangeListener pageChangeListener = new BookedBusinessPageListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tab fragments are built anew below, so the saved ones are not restored.
        super.onCreate(null);
        setContentView(R.layout.activity_booked_business);
        
        titleWidget = (TitleWidget) this.findViewById(R.id.booked_business_title);
        titleWidget.setTitle("已订业务");
        titleWidget.setTitleButtonEvents(this);
        
        indicator = (FragmentTabPageIndicator) findViewById(R.id.booked_business_indicator);
        viewPager = (ViewPager) findViewById(R.id.vp_booked_business);
        this.initTabs();
    }

    /**
     * This appends to titles without clearing it first, so it is meant to run once, from onCreate.
     */
    private void initTabs() {
        titles.add("我的套餐");
        titles.add("增值业务");
        titles.add("基础功能");
        titles.add("其他");

        tabPages = createTabPages();

        pagerAdapter = new BusinessTabAdapter(getSupportFragmentManager(), titles, tabPages);

        viewPager.setAdapter(pagerAdapter);
        // 设置缓存页面的数量
        viewPager.setOffscreenPageLimit(3);

        // The page listener goes on the indicator after setViewPager, because the indicator now
        // sits between the pager and page-change events.
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * 提供一组fragments
     */
    private ArrayList createTabPages() {
        ArrayList fragments = new ArrayList();
        fragments.add(new PackageAllowanceFragment2("1"));
        fragments.add(new PackageAllowanceFragment2("2"));
        fragments.add(new PackageAllowanceFragment2("3"));
        fragments.add(new PackageAllowanceFragment2("4"));
        return fragments;
    }

    @Override
    public void transferMsg(View view) {

    }

    @Override
    public void isOpenMenu(View view) {

    }

    @Override
    public void isCloseMenu(View view) {

    }

    @Override
    public void onPageChange(View menuView) {

    }

    @Override
    public void doTitleBtnEvent(View v) {
        switch (v.getId()) {
            case R.id.title_btn_back:
                this.finish();
                break;

            default:
                break;
        }

    }

}
