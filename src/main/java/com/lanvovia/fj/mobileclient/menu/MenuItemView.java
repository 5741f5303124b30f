/*
 * Builds a white 18sp text row with its icon on the left. The 10dp icon gap and the 15dp top and
 * bottom padding are converted to pixels with the screen density.
 */
package com.lanvovia.fj.mobileclient.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 菜单项：左边图标，右边标题
 */
public class MenuItemView extends TextView {

    public MenuItemView(Context context, int iconRes, String title) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        // e.g. density 2 gives a 20 px gap.
        setCompoundDrawablePadding((int) (10 * density));
        setPadding(0, (int) (15 * density), 0, (int) (15 * density));
        setGravity(Gravity.CENTER_VERTICAL);
        setTextColor(Color.WHITE);
        setTextSize(18);
        setText(title);
    }
}
