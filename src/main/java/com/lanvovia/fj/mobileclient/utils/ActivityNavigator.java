/*
 * Helpers for jump strings. startPage resolves a string to a class through ClassLoaderUtils and
 * starts it as an activity, always adding an isNeedLogin flag to the extras. stripQuery and
 * getValueAfterEquals cut a string at its last '&' or '='.
 */
package com.lanvovia.fj.mobileclient.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanvovia.fj.mobileclient.MainApplication;

public class ActivityNavigator {

  /**
   * 去掉最后一个&及其后面的参数
   *
   * @param jump
   * @return
   */
  public static String stripQuery(String jump) {
    // Only the last '&' counts, so "a&b=1&c=2" becomes "a&b=1"; with no '&' the input is returned
    // unchanged.
    int i = jump.lastIndexOf('&');
    return i != -1 ? jump.substring(0, i) : jump;
  }

  /**
   * 精品栏目跳转的统一入口
   *
   * @param context
   * @param jump     跳转地址
   * @param bundle   携带的参数
   * @param needLogin 是否需要登录，1表示需要
   */
  public static void startPage(Context context, String jump, Bundle bundle, int needLogin) {
    Class cls = ClassLoaderUtils.loadClass(jump);

    // When the string does not resolve to a class, a toast is shown and nothing is started.
    if (cls == null) {
      MainApplication.getInstance().showToast("链接地址的类型,不符合将要跳转的页面");
      return;
    }

    boolean isNeedLogin = needLogin==1 ? true : false;

    Intent i = new Intent(context, cls);
    if (bundle != null) {
      // The caller's bundle is changed in place, so it still carries isNeedLogin after the call.
      bundle.putBoolean("isNeedLogin", isNeedLogin);
      i.putExtras(bundle);
    } else {
      Bundle b = new Bundle();
      b.putBoolean("isNeedLogin", isNeedLogin);
      i.putExtras(b);
    }

    context.startActivity(i);
  }

  /**
   * 获取=号后面的字符，无=返回null
   *
   * @param jump
   * @return
   */
  public static String getValueAfterEquals(String jump) {
    // Example: "page?id=5" gives "5"; a trailing '=' gives the empty string, and no '=' gives
    // null.
    int i = jump.lastIndexOf('=');
    return i != -1 ? jump.substring(i + 1) : null;
  }

}
