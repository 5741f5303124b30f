/*
 * Adds tint views behind the status bar and the navigation bar of an activity's decor view when
 * the window is translucent. On API 19 and up, the constructor reads the translucent flags from
 * the theme and the window and builds a SystemBarConfig from them. It drops navigation tinting
 * when that config reports no navigation bar, then adds each needed view hidden. The status view
 * is later coloured and shown through the setters.
 */
package com.lanvovia.fj.mobileclient.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

/**
 * <p>Description: 设置手机状态栏颜色帮助类</p>
 */
public class StatusBarTintHelper {
	private View statusBarView;
	private View navigationBarView;

	private boolean translucentStatus = false;
	private boolean translucentNavigation = false;

	private boolean visible;

	private final SystemBarConfig systemBarConfig;
	static String qemuMainKeys = null;

	static
	{
		if (Build.VERSION.SDK_INT >= 19)
		{
			try
			{
				Class SystemProperties =
				Class.forName("android.os.SystemProperties");

				Method method =
				SystemProperties.getDeclaredMethod(
					"get", String.class);

				method.setAccessible(true);

				// A null receiver works because the reflected get method is static. Any failure,
				// of any Throwable type, leaves qemuMainKeys null, as it also stays below API 19.
				qemuMainKeys = (String) method.invoke(
					null,"qemu.hw.mainkeys");
			}
			catch(Throwable e)
			{
				qemuMainKeys = null;
			}
		}
	}


	@TargetApi(19)
	public StatusBarTintHelper(Activity activity) {
		Window window = activity.getWindow();
		ViewGroup decorViewGroup = (ViewGroup)window.getDecorView();
		// check theme attriutes and retrieve translucent flags
		//判断版本，大于4.4的单独处理
		if (Build.VERSION.SDK_INT >= 19)
		{
			int[] attrs = { android.R.attr.windowTranslucentStatus, android.R.attr.windowTranslucentNavigation };
			TypedArray a = activity.obtainStyledAttributes(attrs);
			try {
				// Theme attributes are read first; the window flags checked below can only turn a
				// flag on, never off.
				translucentStatus = a.getBoolean(0, false);
				translucentNavigation = a.getBoolean(1, false);
			} finally {
				a.recycle();
			}

			WindowManager.LayoutParams winParams = window.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			if ((winParams.flags & bits) != 0) {
				translucentStatus = true;
			}
			final int bits2 = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
			if ((winParams.flags & bits2) != 0) {
				translucentNavigation = true;
			}
		}
		systemBarConfig = new SystemBarConfig(activity, translucentStatus, translucentNavigation);
		// Without a navigation bar, no navigation view is added and the status view gets no right
		// margin.
		if(!systemBarConfig.hasNavigationBar()) {
			translucentNavigation = false;
		}
		if(translucentStatus) {
			addStatusBarView(activity, decorViewGroup);
		}
		if(translucentNavigation) {
			addNavigationBarView(activity, decorViewGroup);
		}
	}

	private void addStatusBarView(Context context, ViewGroup decorViewGroup) {
		statusBarView = new View(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, systemBarConfig.getStatusBarHeight());
		params.gravity = Gravity.TOP;
		// When the navigation bar is not at the bottom, addNavigationBarView places it on the
		// right, so the status strip stops short of it by its width.
		if(translucentNavigation && !systemBarConfig.isNavigationAtBottom()) {
			params.rightMargin = systemBarConfig.getNavigationBarWidth();
		}
		statusBarView.setLayoutParams(params);
		statusBarView.setBackgroundColor(0x99000000);
		statusBarView.setVisibility(View.GONE);
		decorViewGroup.addView(statusBarView);
	}

	private void addNavigationBarView(Context context, ViewGroup decorViewGroup) {
		navigationBarView = new View(context);
		FrameLayout.LayoutParams params;
		// A bar at the bottom gets a full-width strip of the bar's height; otherwise the strip is
		// full height, as wide as the bar and placed on the right edge.
		if(systemBarConfig.isNavigationAtBottom()) {
			params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					systemBarConfig.getNavigationBarHeight());
			params.gravity = Gravity.BOTTOM;
		} else {
			params = new FrameLayout.LayoutParams(
					systemBarConfig.getNavigationBarWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.RIGHT;
		}
		navigationBarView.setLayoutParams(params);
		navigationBarView.setBackgroundColor(0x99000000);
		navigationBarView.setVisibility(View.GONE);
		decorViewGroup.addView(navigationBarView);
	}

	/**
	 * Set the status bar's background resource.
	 * @param resId The resource id.
	 */
	public void setStatusBarBackground(int resId)
	{
		// statusBarView exists only when status translucency was detected, so this guard keeps the
		// call from dereferencing null.
		if(translucentStatus)
			statusBarView.setBackgroundResource(resId);
	}

	public void setStatusBarVisible(boolean visible)
	{
		// The visible field is recorded even when no status view exists.
		this.visible = visible;
		if(translucentStatus)
			statusBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

}
