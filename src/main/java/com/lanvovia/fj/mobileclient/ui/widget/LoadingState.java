package com.lanvovia.fj.mobileclient.ui.widget;

/**
 * 下拉刷新等状态
 */
public enum LoadingState {
    /**
     * 加载提示
     */
    LOADING,
    /**
     * 加载失败
     */
    ERROR,
    /**
     * 无数据
     */
    NO_RESULT,
    /**
     * 加载结束
     */
    FINISH
}
