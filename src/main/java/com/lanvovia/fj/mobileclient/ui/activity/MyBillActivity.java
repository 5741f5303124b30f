/*
 * Shows bills as six month tabs: the five months ending with the current one, plus a final "本"
 * tab. Each tab is a BillFragment that gets the shared month list and its index. onCreate must
 * call initMonthLabels before setupViewPager, because both the tab titles and the fragments are
 * built from monthLabels. A radio group and the pager are wired with MyBillTabCheckListener and
 * MyBillPageListener.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.callback.MenuCallback;
import com.lanvovia.fj.mobileclient.ui.BaseActivity;
import com.lanvovia.fj.mobileclient.ui.adapter.BusinessTabAdapter;
import com.lanvovia.fj.mobileclient.ui.fragments.BillFragment;
import com.lanvovia.fj.mobileclient.ui.widget.title.TitleButtonListener;
import com.lanvovia.fj.mobileclient.ui.widget.title.TitleWidget;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 我的账单
 *
 */
public class MyBillActivity extends BaseActivity implements MenuCallback,
		TitleButtonListener {

	/**
	 * Six radio buttons, one per tab, matching the six fragments that createFragments builds.
	 */
	ViewPager viewPager;
	RadioButton tabButton1;
	RadioButton tabButton2;
	RadioButton tabButton3;
	RadioButton tabButton4;
	RadioButton tabButton5;
	RadioButton tabButton6;

	private TitleWidget titleWidget;
	private RadioGroup indicatorGroup;

	/**
	 * Filled once by initMonthLabels and then passed by reference to every BillFragment. Six
	 * entries: five month numbers as strings, then "本".
	 */
	private List monthLabels = new ArrayList();
	private ArrayList tabTitles = new ArrayList();
	private ArrayList fragmentList;
	private BusinessTabAdapter pagerAdapter;

	/**
	 * Created at field initialisation with this activity, before onCreate runs. It is registered
	 * on the pager in setupViewPager.
	 */
	ViewPager.OnPageChangeListener pageChangeListener = new MyBillPageListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tab fragments are built anew below, so the saved ones are not restored.
		super.onCreate(null);
		setContentView(R.layout.activity_my_bill);
		// Must run before setupViewPager, or no titles are made and the fragments get an empty
		// month list.
		initMonthLabels();

		/** 初始化标题栏 */
		titleWidget = (TitleWidget) findViewById(R.id.my_bill_title);
		titleWidget.setTitle("我的账单");
		titleWidget.setTitleButtonEvents(this);

		indicatorGroup = (RadioGroup) findViewById(R.id.my_bill_indicator);
		tabButton1 = (RadioButton) findViewById(R.id.id_tab1);
		tabButton2 = (RadioButton) findViewById(R.id.id_tab2);
		tabButton3 = (RadioButton) findViewById(R.id.id_tab3);
		tabButton4 = (RadioButton) findViewById(R.id.id_tab4);
		tabButton5 = (RadioButton) findViewById(R.id.id_tab5);
		tabButton6 = (RadioButton) findViewById(R.id.id_tab6);

		/** 分页容器 */
		viewPager = (ViewPager) findViewById(R.id.vp_my_bill);

		/** 初始化分页 */
		setupViewPager();

	} // end with onCreate

	/**
	 * Example for March (3): startMonth = 3 - 5 + 1 = -1, which wraps to 11. The loop adds 11, 12,
	 * then 13 wraps to 1, then 2 and 3, so the labels are 11, 12, 1, 2, 3, 本. For June the start
	 * is 2 and the labels are 2 to 6, then 本.
	 */
	private void initMonthLabels() {
		Calendar c = Calendar.getInstance();
		int month = c.get(Calendar.MONTH) + 1;
		// 初始化月份
		int monthCount = 5;
		int startMonth = month - monthCount + 1;
		// The lowest possible start is 1 - 5 + 1 = -3, which becomes 9, so a single wrap always
		// gives a month from 1 to 12.
		if (startMonth <= 0) {
			startMonth = startMonth + 12;
		}
		for (int i = 0; i < monthCount; i++) {
			if (startMonth <= 12) {
				monthLabels.add(startMonth + "");
				startMonth++;
			} else {
				startMonth = startMonth - 12;
				monthLabels.add(startMonth + "");
				startMonth++;
			}
		}
		monthLabels.add("本");
	}

	/**
	 * Builds six fragments in tab order, so position i in the returned list matches tab title i
	 * and radio button i + 1.
	 */
	private ArrayList createFragments() {
		ArrayList myBillFragments = new ArrayList();

		// Each fragment gets the shared month list plus its tab index as a string, "0" to "5",
		// matching the six tab buttons.
		BillFragment billFragment1 = new BillFragment(monthLabels, "0");

		BillFragment billFragment2 = new BillFragment(monthLabels, "1");

		BillFragment bllFragment3 = new BillFragment(monthLabels, "2");

		BillFragment billFragment4 = new BillFragment(monthLabels, "3");

		BillFragment bllFragment5 = new BillFragment(monthLabels, "4");

		BillFragment bllFragment6 = new BillFragment(monthLabels, "5");

		myBillFragments.add(billFragment1);
		myBillFragments.add(billFragment2);
		myBillFragments.add(bllFragment3);
		myBillFragments.add(billFragment4);
		myBillFragments.add(bllFragment5);
		myBillFragments.add(bllFragment6);
		return myBillFragments;
	}

	/**
	 * Only the back button is handled. It closes the screen.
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

	/**
	 * The MenuCallback methods below have empty bodies here.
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

	@Override
	public void transferMsg(View v) {

	}

	/**
	 * Must run after initMonthLabels. It produces one title per label, so exactly six titles that
	 * line up with the six fragments handed to the adapter.
	 */
	public void setupViewPager() {
		// 月份标题显示设置
		for (int i = 0; i < monthLabels.size(); i++) {
			// Titles follow monthLabels, so "本" becomes "本月".
			String s = monthLabels.get(i).toString().trim();
			// For example "11" becomes "11月" and "本" becomes "本月".
			tabTitles.add(s + "月");
		}
		// 账单Fragment列表
		fragmentList = createFragments();

		// 前台viewpager适配器
		pagerAdapter = new BusinessTabAdapter(super.getSupportFragmentManager(),
				tabTitles, fragmentList);

		// 设置适配器
		viewPager.setAdapter(pagerAdapter);
		// 页面缓冲设置
		viewPager.setOffscreenPageLimit(3);
		// tab按钮监听
		indicatorGroup
				.setOnCheckedChangeListener(new MyBillTabCheckListener(this));
		// 滑动页面监听
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

}
