/*
 * Shows remaining package allowance in three tabs: data, voice and SMS. Each tab is a
 * PackageAllowanceFragment built with a type code string. setupViewPager fills the titles and
 * fragments in the same order, hands both to a BusinessTabAdapter, and binds the tab indicator to
 * the pager. Page changes go through the indicator to PackageAllowancePageListener.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.callback.MenuCallback;
import com.lanvovia.fj.mobileclient.ui.BaseActivity;
import com.lanvovia.fj.mobileclient.ui.adapter.BusinessTabAdapter;
import com.lanvovia.fj.mobileclient.ui.fragments.PackageAllowanceFragment;
import com.lanvovia.fj.mobileclient.ui.widget.FragmentTabPageIndicator;
import com.lanvovia.fj.mobileclient.ui.widget.title.TitleButtonListener;
import com.lanvovia.fj.mobileclient.ui.widget.title.TitleWidget;

import java.util.ArrayList;

/**
 * 
 * 套餐余量
 * 
 */
public class PackageAllowanceActivity extends BaseActivity implements
		MenuCallback, TitleButtonListener {
	private ViewPager viewPager;
	private TitleWidget titleWidget;
	private FragmentTabPageIndicator tabIndicator;
	/**
	 * Filled in setupViewPager. Its order must match the fragment order from createFragments.
	 */
	private ArrayList titles = new ArrayList();
	private ArrayList fragments;
	private BusinessTabAdapter pagerAdapter;

	ViewPager.OnPageChangeListener pageChangeListener = new PackageAllowancePageListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tab fragments are built anew below, so the saved ones are not restored.
		super.onCreate(null);
		setContentView(R.layout.activity_package_allowance);
		/** 初始化标题栏 */
		titleWidget = (TitleWidget) findViewById(R.id.package_allowance_title);
		titleWidget.setTitle("套餐余量");
		titleWidget.setTitleButtonEvents(this);

		tabIndicator = (FragmentTabPageIndicator) findViewById(R.id.package_allowance_indicator);
		viewPager = (ViewPager) findViewById(R.id.vp_package_allowance);
		setupViewPager();
	}

	/**
	 * 设置套餐余量类型标题
	 */
	private void setupViewPager() {
		// Titles 流量, 语音 and 短信 go with the fragments built with codes "1", "2" and "3", in that
		// order.
		titles.add("流量");
		titles.add("语音");
		titles.add("短信");
		// 套餐余量类容列表
		fragments = createFragments();

		// 前台viewpager适配器
		pagerAdapter = new BusinessTabAdapter(super.getSupportFragmentManager(), titles,

		fragments);
		// 设置适配器
		viewPager.setAdapter(pagerAdapter);
		// 页面缓冲设置
		viewPager.setOffscreenPageLimit(3);
		// The pager must already have its adapter here, because the indicator is bound to a pager
		// that can already supply page titles. The page listener is then set on the indicator, not
		// on the pager.
		tabIndicator.setViewPager(viewPager);
		// 滑动页面监听
		tabIndicator.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * 
	 * 创建套餐余量列表
	 * 
	 */
	private ArrayList createFragments() {
		// Type codes are strings starting at "1": "1" for data, "2" for voice, "3" for SMS.
		ArrayList fragments = new ArrayList();
		// 流量
		PackageAllowanceFragment fragment1 = new PackageAllowanceFragment("1");
		// 语音
		PackageAllowanceFragment fragment2 = new PackageAllowanceFragment("2");
		// 短信
		PackageAllowanceFragment fragment3 = new PackageAllowanceFragment("3");
		fragments.add(fragment1);
		fragments.add(fragment2);
		fragments.add(fragment3);
		return fragments;
	}

	/**
	 * These MenuCallback methods have empty bodies here.
	 */
	@Override
	public void onPageChange(View v) {
	}

	@Override
	public void isCloseMenu(View v) {
	}

	@Override
	public void isOpenMenu(View v) {
	}

	/**
	 * Only the back button is handled. It finishes the activity.
	 */
	@Override
	public void doTitleBtnEvent(View v) {
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void transferMsg(View v) {
	}
}
