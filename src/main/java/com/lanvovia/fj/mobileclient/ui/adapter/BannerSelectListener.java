/*
 * Callback that BannerAdapter calls with the real banner index of each newly selected page.
 */
package com.lanvovia.fj.mobileclient.ui.adapter;

public interface BannerSelectListener
{

    public abstract void onBannerSelected(int i);
}
