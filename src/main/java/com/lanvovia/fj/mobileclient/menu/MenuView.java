package com.lanvovia.fj.mobileclient.menu;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.HashSet;

/**
 * 侧滑菜单：放在 activity 的 decor view 里，activity 的内容在它上面。
 * 打开时内容缩小并右移，左边露出菜单项。
 */
public class MenuView extends FrameLayout {
    private final LinearLayout menuLayout;
    private final Button loginOutView;
    /**
     * Swipes that start on these views do not open the menu.
     */
    private final HashSet<View> ignoredViews = new HashSet<View>();
    private final Rect rect = new Rect();
    private final float swipeDistance;
    private View content;
    private MenuListener menuListener;
    private float contentScaleX = 1f;
    private float contentScaleY = 1f;
    private boolean opened;
    private float downX;
    private float downY;
    private boolean swipeIgnored;
    /**
     * The gesture started on the shrunk content while open: it only closes the menu.
     */
    private boolean tapToClose;

    public MenuView(Activity activity) {
        super(activity);
        float density = getResources().getDisplayMetrics().density;
        // A swipe has to move 50dp to the right before the menu opens, e.g. 150px at density 3.
        swipeDistance = 50 * density;
        menuLayout = new LinearLayout(activity);
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        menuLayout.setGravity(Gravity.CENTER_VERTICAL);
        menuLayout.setPadding((int) (30 * density), 0, 0, 0);
        menuLayout.setVisibility(INVISIBLE);
        loginOutView = new Button(activity);
        loginOutView.setText("退出登录");
        loginOutView.setVisibility(GONE);
        menuLayout.addView(loginOutView);
        // The menu is added first, so the content added later by attachActivity is drawn above it.
        addView(menuLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setBackground(int drawableRes) {
        setBackgroundResource(drawableRes);
    }

    /**
     * Moves the activity's content into this view and puts this view in its place.
     */
    public void attachActivity(Activity activity) {
        // Call once, after the activity's content is set; the decor's first child becomes the
        // content. It is removed from the decor before being added here because a view can have
        // only one parent.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeViewAt(0);
        addView(content);
        // Index 0 puts this view where the content was.
        decor.addView(this, 0);
    }

    public void setMenuListener(MenuListener listener) {
        menuListener = listener;
    }

    /**
     * Scale of the content while the menu is open.
     */
    public void setScale(float x, float y) {
        contentScaleX = x;
        contentScaleY = y;
    }

    /**
     * Only the left menu exists, so there is nothing to switch off.
     */
    public void setDirectionDisable(int direction) {
    }

    /**
     * Items go on the left (the only side), above the logout button.
     */
    public void addMenuItem(MenuItemView item, int direction) {
        // Inserted before the last child, which is the logout button, so the button stays at the
        // bottom. direction is not used.
        menuLayout.addView(item, menuLayout.getChildCount() - 1);
    }

    public void setPersonalItem(PersonalMenuItemView item) {
        // Index 0 puts the personal item above all the other items.
        menuLayout.addView(item, 0);
    }

    public View getLoginOutView() {
        return loginOutView;
    }

    public void setLoginOutViewVisible(boolean visible) {
        loginOutView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void hideMenu() {
        setOpen(false);
    }

    /**
     * Lets swipes over v open the menu again.
     */
    public void removeIgnoredView(View v) {
        ignoredViews.remove(v);
    }

    /**
     * Swipes that start over v no longer open the menu.
     */
    public void addIgnoredView(View v) {
        ignoredViews.add(v);
    }

    public void toggleMenu(int direction) {
        setOpen(!opened);
    }

    private void setOpen(boolean open) {
        opened = open;
        menuLayout.setVisibility(open ? VISIBLE : INVISIBLE);
        // The pivot is the left edge at mid-height, so the content shrinks towards the left middle
        // and its left edge ends up at translationX. It then moves right by 60% of this view's
        // width, e.g. 648px for a width of 1080.
        content.setPivotX(0);
        content.setPivotY(content.getHeight() / 2f);
        content.animate().scaleX(open ? contentScaleX : 1f).scaleY(open ? contentScaleY : 1f)
                .translationX(open ? getWidth() * 0.6f : 0f);
        if (open) {
            // The listener has to be set before the menu is first opened or closed.
            menuListener.onMenuOpened();
        } else {
            menuListener.onMenuClosed();
        }
    }

    private boolean isOnIgnoredView(MotionEvent ev) {
        for (View v : ignoredViews) {
            // A view that is not visible on screen never blocks a swipe.
            if (v.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // While the menu is open, no swipe can open it again.
                swipeIgnored = opened || isOnIgnoredView(ev);
                // A press at or right of the content's left edge closes the menu. A press left of
                // that edge reaches the menu items.
                tapToClose = opened && downX >= content.getTranslationX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // The move counts only if it is further right than swipeDistance and more
                // horizontal than vertical.
                if (!swipeIgnored && dx > swipeDistance && dx > Math.abs(ev.getY() - downY)) {
                    // A swipe to the right: the content's children lose the rest of this gesture.
                    swipeIgnored = true;
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    setOpen(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tapToClose) {
                    setOpen(false);
                }
                break;
        }
        // While tapToClose is set, no event of the gesture reaches the children, so the shrunk
        // content cannot be clicked.
        if (!tapToClose) {
            super.dispatchTouchEvent(ev);
        }
        // Always claim the gesture so the later moves of a swipe reach this view.
        return true;
    }
}
