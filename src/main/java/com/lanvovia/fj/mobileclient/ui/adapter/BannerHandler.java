/*
 * Handler shared with BannerAdapter that reads the adapter's pager and autoScroll flag. When
 * autoScroll is false or the pager is null, the message is dropped and no new one is posted, which
 * ends the loop.
 */
package com.lanvovia.fj.mobileclient.ui.adapter;

import android.os.Handler;
import android.os.Message;

 class BannerHandler extends Handler {

      final BannerAdapter adapter;

      // Advances the banner one page and schedules the next step.
      @Override
      public void handleMessage(Message message)
      {
        if(adapter.pager != null && adapter.autoScroll)
        {
            int i = adapter.pager.getCurrentItem();
            if(i == adapter.getCount() - 1)
            {
                // Page 0 is the wrap-around copy. Once scrolling is idle, BannerAdapter snaps it
                // to the matching real page.
                adapter.pager.setCurrentItem(0);
            } else
            {
                adapter.pager.setCurrentItem(i + 1);
            }
            adapter.stopAutoScroll();
            adapter.handler.sendEmptyMessageDelayed(1, 5000L);
        }
      }

      BannerHandler(BannerAdapter banneradapter)
      {
        adapter = banneradapter;
      }
}
