/*
 * Overlay that shows one of three panels (waiting with an animation, error, no result) or hides
 * itself, according to setLoadingState. It inflates its layout into itself, so hiding the
 * container hides the whole widget. Each state sets which stored click listener the whole area
 * uses, so setClickListeners must be called before the state it should affect. It starts in the
 * FINISH state.
 */
package com.lanvovia.fj.mobileclient.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvovia.fj.mobileclient.R;

/**
 * 自定义控件,加载等待界面
 */
public class LoadingLayout extends RelativeLayout {

    /*******************
     * 资源定义
     ********************/
    private LayoutInflater inflater = null;
    private ImageView loadingImage;
    private TextView loadingText;

    /**
     * The inflate call attaches to this view and returns it, so container is this widget itself
     * and its visibility is the widget's visibility.
     */
    private RelativeLayout container;
    private RelativeLayout waitingLayout, noResultLayout, errorLayout;
    private TextView errorText;
    private TextView noResultText;


    /******************
     * 定义点击事件监听接口
     ********************/
    private OnClickListener onWaitingClickListener = null;  //点击等待界面
    private OnClickListener onNoResultClickListener = null; //没有查到结果，点击屏幕重新加载
    private OnClickListener onErrorClickListener = null;  //加载失败，点击屏幕重新加载

    /**
     * Taken from the image's drawable; the layout must give that image an AnimationDrawable or the
     * cast in initView fails.
     */
    private AnimationDrawable loadingAnimation;

    private Context context;

    public LoadingLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        //在xml布局文件中初始化控件的时候调用
        this.context = context;
        initView();
    }

    private void initView() {
        inflater = LayoutInflater.from(context);

        container = (RelativeLayout) inflater.inflate(R.layout.view_is_loading, this, true);
        waitingLayout = (RelativeLayout) container.findViewById(R.id.rl_view_is_loading_waiting);
        errorLayout = (RelativeLayout) container.findViewById(R.id.rl_view_is_loading_error);
        noResultLayout = (RelativeLayout) container.findViewById(R.id.rl_view_is_loading_no_result);

        loadingImage = (ImageView) container.findViewById(R.id.pb_is_loading);
        loadingText = (TextView) container.findViewById(R.id.tv_is_loading);

        errorText = (TextView) container.findViewById(R.id.tv_is_loading_error);
        noResultText = (TextView) container.findViewById(R.id.tv_is_loading_no_result);

        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();

        // Starts hidden with no click listener until a state is set.
        setLoadingState(LoadingState.FINISH);
    }

    /**
     * 设置点击事件监听
     *
     * @param onWaitingListener  点击等待界面的事件监听
     * @param onErrorListener    加载失败点击事件监听
     * @param onNoResultListener 没有查到结果点击事件监听
     */
    public void setClickListeners(OnClickListener onWaitingListener,
                                  OnClickListener onErrorListener, OnClickListener onNoResultListener) {
        // Only stored here; each listener is attached when setLoadingState next enters its state,
        // so calling this while already in a state does not change that state's click handling.
        this.onWaitingClickListener = onWaitingListener;
        this.onErrorClickListener = onErrorListener;
        this.onNoResultClickListener = onNoResultListener;
    }

    /**
     * 设置加载失败时候的文字提示
     *
     * @param text 设置加载失败时候的文字添加提示
     */
    public void setErrorText(String text) {
        errorText.setText(text);
    }

    //加载文本提示，只有在加载过程中文本提示才显示
    public void setLoadingText(String text) {
        loadingText.setText(text);
    }

    /**
     * 设置加载过程中状态：加载，error,无结果，加载完成
     *
     * @param state 加载状态
     */
    public void setLoadingState(LoadingState state) {
        switch (state) {
            case LOADING:
                waitingLayout.setVisibility(VISIBLE);
                errorLayout.setVisibility(GONE);
                noResultLayout.setVisibility(GONE);
                // The whole area is clickable, so a tap anywhere on the overlay goes to the
                // listener for the current state, which may be null.
                container.setOnClickListener(onWaitingClickListener);
                container.setVisibility(VISIBLE);
                loadingAnimation.start();
                break;

            case ERROR:
                waitingLayout.setVisibility(GONE);
                errorLayout.setVisibility(VISIBLE);
                noResultLayout.setVisibility(GONE);
                container.setOnClickListener(onErrorClickListener);
                // Replaces any text from setErrorText, so custom error text must be set after
                // switching to ERROR.
                setErrorText("加载失败,点击屏幕重新加载");
                container.setVisibility(VISIBLE);
                loadingAnimation.stop();
                break;

            case NO_RESULT:
                waitingLayout.setVisibility(GONE);
                errorLayout.setVisibility(GONE);
                noResultLayout.setVisibility(VISIBLE);
                container.setOnClickListener(onNoResultClickListener);
                // Overwrites any custom text from setNoResultText; set custom text after changing
                // state.
                setNoResultText("没有查询到结果,点击屏幕重新加载");
                container.setVisibility(VISIBLE);
                // The animation runs only in LOADING; every other state stops it.
                loadingAnimation.stop();
                break;

            case FINISH:
                waitingLayout.setVisibility(GONE);
                errorLayout.setVisibility(GONE);
                noResultLayout.setVisibility(GONE);
                container.setOnClickListener(null);
                // Hides the whole widget, not just the panels, because container is this view.
                container.setVisibility(GONE);
                loadingAnimation.stop();
                break;
        }
    }

    //设置没有结果界面提示文字
    public void setNoResultText(String text) {
        noResultText.setText(text);
    }
}
