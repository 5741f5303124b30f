/*
 * Lists top-up records in six month tabs, built from the same month logic as the bill screen: five
 * months ending with the current one, plus "本". Each RechargeRecordFragment shares the month list
 * and gets its index "0" to "5". initMonthLabels must run before setupViewPager, which builds the
 * titles, fragments and adapter, binds the indicator, and routes page changes to
 * RechargeRecordPageListener.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.callback.MenuCallback;
import com.lanvovia.fj.mobileclient.ui.BaseActivity;
import com.lanvovia.fj.mobileclient.ui.adapter.BusinessTabAdapter;
import com.lanvovia.fj.mobileclient.ui.fragments.RechargeRecordFragment;
import com.lanvovia.fj.mobileclient.ui.widget.FragmentTabPageIndicator;
import com.lanvovia.fj.mobileclient.ui.widget.title.TitleButtonListener;
import com.lanvovia.fj.mobileclient.ui.widget.title.TitleWidget;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 充值记录
 *
 */
public class RechargeRecordActivity extends BaseActivity implements MenuCallback, TitleButtonListener {

	private ViewPager viewPager;
	private TitleWidget titleWidget;
	private FragmentTabPageIndicator tabIndicator;
	/**
	 * Shared by reference with all six fragments. Filled once in onCreate.
	 */
	private List monthLabels = new ArrayList();
	private ArrayList tabTitles = new ArrayList();
	private ArrayList fragments;
	private BusinessTabAdapter pagerAdapter;

	ViewPager.OnPageChangeListener pageChangeListener = new RechargeRecordPageListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tab fragments are built anew below, so the saved ones are not restored.
		super.onCreate(null);
		setContentView(R.layout.activity_recharge_record);
		// Must come before setupViewPager, which reads monthLabels to build the titles and the
		// fragments.
		initMonthLabels();
		/** 初始化标题栏 */
		titleWidget = (TitleWidget) findViewById(R.id.recharge_record_title);
		titleWidget.setTitle("充值记录");
		titleWidget.setTitleButtonEvents(this);

		tabIndicator = (FragmentTabPageIndicator) findViewById(R.id.recharge_record_indicator);
		viewPager = (ViewPager) findViewById(R.id.vp_recharge_record);
		setupViewPager();
	}

	/**
	 * 月份初始化
	 */
	private void initMonthLabels() {
		// Example for January (1): startMonth = 1 - 5 + 1 = -3, which wraps to 9. The labels are
		// 9, 10, 11, 12, then 13 wraps to 1, then "本".
		Calendar c = Calendar.getInstance();
		// Same month list as in MyBillActivity: five months ending now plus "本".
		int month = c.get(Calendar.MONTH) + 1;
		// 初始化月份
		int monthCount = 5;
		int startMonth = month - monthCount + 1;
		// A single wrap is enough, because the start is never below -3.
		if(startMonth <= 0){
			startMonth = startMonth + 12;
		}
		for (int i = 0; i < monthCount; i++) {
			if (startMonth <= 12) {
				monthLabels.add(startMonth + "");
				startMonth ++;
			} else {
				// Only hit when startMonth reaches 13, so the next label restarts at 1.
				startMonth = startMonth - 12;
				monthLabels.add(startMonth + "");
				startMonth ++;
			}
		}
		monthLabels.add("本");
	}

	/**
	 * Turns each label into a tab title, such as "9月" or "本月". The offscreen limit of 5 keeps all
	 * six pages alive from any position. The indicator is bound only after the adapter is set.
	 */
	private void setupViewPager() {
		// 月份标题显示设置
		for (int i = 0; i < monthLabels.size(); i++) {
			String s = monthLabels.get(i).toString().trim();
			tabTitles.add(s + "月");
		}
		// 充值记录Fragment列表
		fragments = createFragments();

		// 前台viewpager适配器
		pagerAdapter = new BusinessTabAdapter(super.getSupportFragmentManager(),
				tabTitles, fragments);
		// 设置适配器
		viewPager.setAdapter(pagerAdapter);
		// 页面缓冲设置
		viewPager.setOffscreenPageLimit(5);
		tabIndicator.setViewPager(viewPager);
		// 滑动页面监听
		tabIndicator.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * 根据月份列表创建充值记录列表
	 */
	private ArrayList createFragments() {
		// Index strings "0" to "5" follow the label order, so fragment i pairs with tab title i.
		ArrayList fragments = new ArrayList();
		RechargeRecordFragment fragment1 = new RechargeRecordFragment(
				monthLabels, "0");
		RechargeRecordFragment fragment2 = new RechargeRecordFragment(
				monthLabels, "1");
		RechargeRecordFragment fragment3 = new RechargeRecordFragment(
				monthLabels, "2");
		RechargeRecordFragment fragment4 = new RechargeRecordFragment(
				monthLabels, "3");
		RechargeRecordFragment fragment5 = new RechargeRecordFragment(
				monthLabels, "4");
		RechargeRecordFragment fragment6 = new RechargeRecordFragment(
				monthLabels, "5");
		fragments.add(fragment1);
		fragments.add(fragment2);
		fragments.add(fragment3);
		fragments.add(fragment4);
		fragments.add(fragment5);
		fragments.add(fragment6);
		return fragments;
	}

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
	 * The back button closes the screen. Other ids are ignored.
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
