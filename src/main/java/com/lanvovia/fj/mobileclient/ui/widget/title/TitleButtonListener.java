package com.lanvovia.fj.mobileclient.ui.widget.title;

import android.view.View;

/**
 * Receives clicks on the back and menu buttons of a TitleWidget; v is the clicked button.
 */
public interface TitleButtonListener {
    /**
     * Tell the buttons apart by v.getId(): title_btn_back or title_btn_menu.
     */
    void doTitleBtnEvent(View v);
}
