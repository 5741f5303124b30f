package com.lanvovia.fj.mobileclient.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.n;
import android.support.v4.app.t;

public class MessagePagerAdapter extends t {
    final MessageActivity activity;
    private final String[] titles = {"服务", "活动", "公告"};

    public MessagePagerAdapter(MessageActivity activity, n fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment a(int i) {
        return (Fragment) activity.fragments.get(i);
    }

    @Override
    public int b() {
        return titles.length;
    }

    @Override
    public CharSequence c(int position) {
        return titles[position];
    }
}
