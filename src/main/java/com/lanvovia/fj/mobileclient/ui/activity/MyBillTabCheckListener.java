/*
 * Moves MyBillActivity's ViewPager from its tab radio group, which is the reverse direction of
 * MyBillPageListener. Checking one of the six tab ids selects the matching page.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.widget.RadioGroup;

import com.lanvovia.fj.mobileclient.R;

class MyBillTabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final MyBillActivity activity;

    MyBillTabCheckListener(MyBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The ids id_tab1 to id_tab6 select pages 0 to 5. Any other id, such as the -1 that
        // RadioGroup reports when its check is cleared, matches no case and does not move the
        // pager.
        switch (checkedId) {
            case R.id.id_tab1:
                activity.viewPager.setCurrentItem(0);
                break;
            case R.id.id_tab2:
                activity.viewPager.setCurrentItem(1);
                break;
            case R.id.id_tab3:
                activity.viewPager.setCurrentItem(2);
                break;
            case R.id.id_tab4:
                activity.viewPager.setCurrentItem(3);
                break;
            case R.id.id_tab5:
                activity.viewPager.setCurrentItem(4);
                break;
            case R.id.id_tab6:
                activity.viewPager.setCurrentItem(5);
                break;
        }
    }
}
