package com.lanvovia.fj.mobileclient.ui.activity;

import android.support.v4.view.bn;

class PackageAllowancePageListener implements bn {
    final PackageAllowanceActivity activity;

    PackageAllowancePageListener(PackageAllowanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position) {
    }

    @Override
    public void a(int position, float positionOffset,
                  int positionOffsetPixels) {


    }

    @Override
    public void b(int state) {

    }
}
