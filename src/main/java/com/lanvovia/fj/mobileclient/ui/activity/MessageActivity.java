/*
 * Hosts three message fragments in a swipeable pager with a tab strip, and toggles an edit mode
 * from the title's edit button. Two static fields, the edit flag and the current tab index, hold
 * state shared outside the instance, and onDestroy resets both. Each fragment gets the same
 * PositionCallback, built from MessageTabListener. A click on the edit button relabels the button,
 * locks or unlocks paging and tab clicks, tells the fragment at currentTabIndex its mode, and only
 * then flips isEditing.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.callback.PositionCallback;
import com.lanvovia.fj.mobileclient.ui.fragments.MessageFragment;
import com.lanvovia.fj.mobileclient.ui.fragments.SecondMessageFragment;
import com.lanvovia.fj.mobileclient.ui.fragments.ThirdMessageFragment;
import com.lanvovia.fj.mobileclient.ui.widget.NoScrollViewPaper;
import com.lanvovia.fj.mobileclient.ui.widget.PagerSlidingTabStrip;
import com.lanvovia.fj.mobileclient.utils.StatusBarTintHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心页面
 *
 */

public class MessageActivity extends FragmentActivity implements View.OnClickListener {

	/** 是否编辑状态 **/
	public static boolean isEditing = false;

	/** 标记当前tab位置 **/
	static int currentTabIndex = 0;

	/** 标题布局公共样式 **/
	private LinearLayout titleLayout;

	/** 顶部标题返回按钮 **/
	private ImageButton backButton;

	/** 顶部标题编辑按钮 **/
	TextView editButton;

	/** tab切换工具 **/
	PagerSlidingTabStrip tabStrip;

	/** 切换的容器 **/
	NoScrollViewPaper viewPager;

	/** 页面提供者 **/
	private MessagePagerAdapter pagerAdapter;
	/**
	 * Fragments for tab positions 0, 1 and 2, in the order they are added in initViews. The switch
	 * in onClick picks among them by currentTabIndex, so the field names, not the class names,
	 * give the position.
	 */
	private ThirdMessageFragment firstTabFragment;
	private MessageFragment secondTabFragment;
	private SecondMessageFragment thirdTabFragment;

	/** 存放页面数组 */
	List fragments;

	/** 各页面共用的回调 **/
	private PositionCallback fragmentCallback = new MessageTabListener(this);

	/*
	 * (non-Javadoc)
	 *
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tab fragments are built anew below, so the saved ones are not restored.
		super.onCreate(null);
		setContentView(R.layout.activity_message);
		initViews();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.support.v4.app.FragmentActivity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Static fields outlive this instance, so without this reset a new MessageActivity would
		// open on the old tab index and still in edit mode.
		currentTabIndex = 0;
		isEditing = false;
	}

	/**
	 * 页面初始化
	 */
	private void initViews() {
		titleLayout = (LinearLayout) findViewById(R.id.ll_default_title);
		backButton = (ImageButton) findViewById(R.id.title_btn_back);
		editButton = (TextView) findViewById(R.id.tv_edit);
		// The add order below sets the positions 0, 1 and 2 that onClick's switch on
		// currentTabIndex expects.
		fragments = new ArrayList();
		firstTabFragment = new ThirdMessageFragment(fragmentCallback);
		secondTabFragment = new MessageFragment(fragmentCallback);
		thirdTabFragment = new SecondMessageFragment(fragmentCallback);
		fragments.add(firstTabFragment);
		fragments.add(secondTabFragment);
		fragments.add(thirdTabFragment);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (NoScrollViewPaper) findViewById(R.id.pager);
		pagerAdapter = new MessagePagerAdapter(this, super.getSupportFragmentManager());
		// With three pages, a limit of 2 on each side keeps every page alive whichever one is
		// shown, so switching tabs never rebuilds a fragment and loses its edit state.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
		initStatusBar(); // 设置顶部状态栏样式
		backButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		// Paging starts enabled. onClick disables it while editing and enables it again on cancel.
		viewPager.setDisableScroll(false);
		tabStrip.setOnPageChangeListener(new MessagePageListener(this));
	}

	/**
	 * 初始化顶部状态栏样式
	 */
	protected void initStatusBar() {
		// FLAG_TRANSLUCENT_STATUS exists from API 19. At that level and above, the window draws
		// under a translucent status bar and titleLayout is shown. Below it the flag is not set
		// and titleLayout is hidden.
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = this.getWindow();
			WindowManager.LayoutParams attributes = window.getAttributes();
			attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			window.setAttributes(attributes);
			titleLayout.setVisibility(View.VISIBLE);
		} else {
			titleLayout.setVisibility(View.GONE);
		}
		StatusBarTintHelper statusBarTintHelper = new StatusBarTintHelper(this);
		statusBarTintHelper.setStatusBarVisible(true);
		statusBarTintHelper.setStatusBarBackground(0);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		// On entering edit mode the button reads "取消" and both swiping and tab clicks are blocked,
		// so the current tab cannot change mid-edit. Leaving edit mode restores them.
		case R.id.tv_edit:
			if (!isEditing) {
				editButton.setText("取消");
				viewPager.setDisableScroll(true);
				tabStrip.setTabsClickable(false);
			} else {
				editButton.setText("编辑");
				viewPager.setDisableScroll(false);
				tabStrip.setTabsClickable(true);
			}
			switch (currentTabIndex) {
			case 0:
				firstTabFragment.setEditMode(isEditing);
				break;
			case 1:
				secondTabFragment.setEditMode(isEditing);
				break;
			case 2:
				thirdTabFragment.setEditMode(isEditing);
				break;
			default:
				break;
			}
			isEditing = !isEditing;
			break;
		default:
			break;
		}
	}
}
