/*
 * Hosts the app's main tab pager. It sizes a ViewPager to the screen height minus the bottom menu
 * line, fills it with four page fragments through ClassifyPagerAdapter, and links it to the tab
 * indicator. Page changes go to PageChangeListener, which uses the MenuCallback taken from the
 * host activity on attach. Login results reach the pages through onResult, which forwards them to
 * each page that implements ActivityResultListener.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.callback.ActivityResultListener;
import com.lanvovia.fj.mobileclient.callback.MenuCallback;
import com.lanvovia.fj.mobileclient.model.UserBean;
import com.lanvovia.fj.mobileclient.ui.adapter.ClassifyPagerAdapter;
import com.lanvovia.fj.mobileclient.ui.widget.FragmentTabPageIndicator;
import com.lanvovia.fj.mobileclient.ui.widget.ListScrollView;

import java.util.ArrayList;

/**
 * @Title: ContentFragment.java
 * @Description: 主题内容包装片段，通过创建tab页嵌入首页、我的、商城、活动 page 主页
 */
public class ContentFragment extends Fragment {
    private View rootView;
    private FragmentTabPageIndicator tabIndicator;
    ViewPager viewPager;
    private ClassifyPagerAdapter tabAdapter;
    private ArrayList tabTitles = new ArrayList();
    private int[] tabIcons = {R.drawable.foot_main_selector, R.drawable.foot_me_selector, R.drawable.foot_search_selector, R.drawable.foot_service_selector};
    private ListScrollView scrollView;
    private ArrayList pages;
    /**
     * Host activity, cast on attach and called by PageChangeListener.
     */
    MenuCallback callback;
    private boolean firstCreate = true;


    int screenHeight = 0;
    int contentHeight=0;
    int menuLineHeight=0;
    /**
     * 设置viewPager
     */
    private void setupPager() {
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        if (Build.VERSION.SDK_INT < 19) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                screenHeight -= getResources().getDimensionPixelSize(resourceId);
            }
        }
        menuLineHeight = getResources().getDimensionPixelSize(R.dimen.menu_line_height);
        // Example: heightPixels of 1920, a 75 px status bar subtracted below API 19, and a 150 px
        // menu line give 1920 - 75 - 150 = 1695 for contentHeight.
        contentHeight = screenHeight-menuLineHeight;
        //初始化viewpager的高度
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.height = contentHeight;
        viewPager.setLayoutParams(params);


        // Titles are added each time setupPager runs; onCreateView calls it only while rootView is
        // null.
        tabTitles.add("首页");
        tabTitles.add("我的");
        tabTitles.add("商城");
        tabTitles.add("活动");

        pages = createPages();
        tabAdapter = new ClassifyPagerAdapter(getFragmentManager(), tabTitles, pages, tabIcons);
        viewPager.setAdapter(tabAdapter);
        // A limit of 3 with four pages keeps every page alive whichever tab is selected.
        viewPager.setOffscreenPageLimit(3);
        tabIndicator.setViewPager(viewPager);

        tabIndicator.setOnPageChangeListener(pageChangeListener);
        // Sets only the first page's hidden flag; onHiddenChanged is not called.
        BaseFragment baseFragment = tabAdapter.getFragment(0);
        baseFragment.setHidden(true);
    }

    /**
     * 创建tab page
     */
    private ArrayList createPages() {
        ArrayList list = new ArrayList();
        // 首页
        HomeFragment homeFragment = new HomeFragment();
        list.add(homeFragment);

        // 我的
        MobileFragment mobileFragment = new MobileFragment();
        list.add(mobileFragment);

        // 商城
        MarketFragment marketFragment = new MarketFragment();
        list.add(marketFragment);

        // 活动
        ClubListFragment clubFragment = new ClubListFragment();
        list.add(clubFragment);
        return list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The retained instance keeps rootView, so later calls reuse it and its pages instead of
        // inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_content, null);
            findViews();
            setupPager();
        }
        // A reused view can still sit in its old parent, and adding a view that already has a
        // parent throws, so it is detached first.
        ViewGroup vg = (ViewGroup) rootView.getParent();
        if (vg != null) {
            vg.removeView(rootView);
        }
        return rootView;
    }

    private void findViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_main);
        scrollView = (ListScrollView) rootView.findViewById(R.id.sl_test);
        tabIndicator = (FragmentTabPageIndicator) rootView.findViewById(R.id.tpi_main_indicator);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callback = (MenuCallback) activity;
    }
    
    public void onResult(UserBean userBean, int requestCode, int resultCode, Intent intent) {
        // Pages that do not implement ActivityResultListener are skipped; pages stays null until
        // onCreateView has run setupPager.
        for (Object page : pages) {
            BaseFragment fragment = (BaseFragment)page;
            if (!(fragment instanceof  ActivityResultListener)) {
                continue;
            }
                ActivityResultListener listener = (ActivityResultListener) fragment;
                listener.onResult(userBean, requestCode, resultCode, intent);
        }
    }

    /**
     * Created once per instance and attached to the indicator in setupPager.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This calls setRetainInstance(true) on the fragment during onCreate(Bundle), which runs before onCreateView has
        // built the pages.
        setRetainInstance(true);
    }
}
