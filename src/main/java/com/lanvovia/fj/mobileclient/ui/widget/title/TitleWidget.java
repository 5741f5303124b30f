/*
 * Builds a title bar from the widget_title layout, fills it from XML attributes in the
 * constructor, and routes clicks on the back and menu buttons to one TitleButtonListener. The
 * buttons have no click listener until setTitleButtonEvents is called. After that call, both
 * buttons go through onClick, which passes on the clicked view so the listener can tell the two
 * apart by id.
 */
package com.lanvovia.fj.mobileclient.ui.widget.title;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvovia.fj.mobileclient.R;

/**
 * Title bar: back button, title text and a menu button that is hidden unless the showMenu
 * attribute or setMenuBtnDrawable shows it.
 */
public class TitleWidget extends RelativeLayout implements View.OnClickListener {
    private ImageButton backButton;
    private TextView titleText;
    private ImageButton menuButton;
    private TitleButtonListener listener;

    public TitleWidget(Context context) {
        // With null attrs, obtainStyledAttributes yields no values, so the title is set to null
        // and the layout's own images and menu visibility stay as they are.
        this(context, null);
    }

    public TitleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's children here, so the findViewById
        // calls below find the three views inside this widget.
        LayoutInflater.from(context).inflate(R.layout.widget_title, this);
        backButton = (ImageButton) findViewById(R.id.title_btn_back);
        titleText = (TextView) findViewById(R.id.title_text);
        menuButton = (ImageButton) findViewById(R.id.title_btn_menu);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleWidget);
        titleText.setText(a.getString(R.styleable.TitleWidget_titleText));
        if (a.hasValue(R.styleable.TitleWidget_backDrawable)) {
            backButton.setImageDrawable(a.getDrawable(R.styleable.TitleWidget_backDrawable));
        }
        if (a.hasValue(R.styleable.TitleWidget_menuDrawable)) {
            menuButton.setImageDrawable(a.getDrawable(R.styleable.TitleWidget_menuDrawable));
        }
        if (a.getBoolean(R.styleable.TitleWidget_showMenu, false)) {
            menuButton.setVisibility(View.VISIBLE);
        }
        // The TypedArray must be recycled after its last read, and it is not touched again.
        a.recycle();
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitleButtonEvents(TitleButtonListener listener) {
        this.listener = listener;
        // Both buttons share this widget as click listener, so a later call replaces the listener
        // for both at once.
        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        listener.doTitleBtnEvent(v);
    }

    public void setBackBtnDrawable(int res) {
        backButton.setImageResource(res);
    }

    /**
     * Sets the menu button image and shows the button.
     */
    public void setMenuBtnDrawable(int res) {
        menuButton.setImageResource(res);
        menuButton.setVisibility(View.VISIBLE);
    }

    /**
     * Selected marks unread messages (the button's drawable has a state_selected item).
     */
    public void setMenuBtnSelectStatus(boolean selected) {
        menuButton.setSelected(selected);
    }
}
