/*
 * Endless banner carousel for a ViewPager: the adapter reports two more pages than there are
 * banners, maps each pager index back to a banner, and snaps from the edge copies to the matching
 * real page when scrolling stops. A BannerHandler posts message 1 every 5 seconds to advance the
 * pager while autoScroll is true. setBanners refills the list, moves to page 1 and restarts that
 * timer. Banner clicks open the link in a share-enabled web view for signed-in users, or post
 * message 2 with the banner to the caller's click handler. After setBanners or setSingleBanner the
 * list holds at least one entry, because an empty BannerEntity is added as a placeholder.
 */
package com.lanvovia.fj.mobileclient.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.model.BannerEntity;
import com.lanvovia.fj.mobileclient.ui.widget.AutoAdjustHeightImageView;
import com.lanvovia.fj.mobileclient.utils.DeviceUtils;
import com.lanvovia.fj.mobileclient.utils.WebViewLauncher;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, ImageLoadingListener {


      /**
       * Raw list of BannerEntity. setBanners and setSingleBanner refill it in place rather than
       * replacing it.
       */
      private List banners;
      /**
       * Placeholder added by addDefaultBanner when no banners are given, so the pager still has
       * one element to show.
       */
      private BannerEntity emptyBanner;
      /**
       * Package-visible so BannerHandler can reschedule itself through it.
       */
      Handler handler;
      ViewPager pager;
      private Handler clickHandler;
      private BannerSelectListener listener;
      /**
       * Checked by BannerHandler on every tick. Clearing it stops the advancing even if a message
       * is still queued.
       */
      boolean autoScroll;

      /**
       * clickHandler receives message 2 for clicks by signed-out users. listener is told the real
       * index of each selected page.
       */
      public BannerAdapter(ViewPager viewpager, BannerSelectListener bannerselectlistener, Handler clickHandler)
      {
        this(viewpager);
        this.clickHandler = clickHandler;
        listener = bannerselectlistener;
      }

      /**
       * Registers itself as the pager's page change listener, replacing any listener set before.
       */
      public BannerAdapter(ViewPager viewpager)
      {
        autoScroll = true;
        banners = new ArrayList();
        handler = new BannerHandler(this);
        pager = viewpager;
        viewpager.setOnPageChangeListener(this);
        emptyBanner = new BannerEntity();
      }

      private void addDefaultBanner()
      {
        if(DeviceUtils.isListEmpty(banners))
        {
            banners.add(emptyBanner);
        }
      }

      private void openBannerLink(Context context, String title, String url, String shareLink, String shareContent, int activityId, String shareImage)
      {
        // The third share argument is passed as an empty string, and a null share image becomes an
        // empty string.
        WebViewLauncher.openWebViewWithShare(context, title, url, true, shareLink, shareContent, "", activityId, shareImage == null ? "" : shareImage);
      }

      @Override
      public void onLoadingStarted(String s, View view)
      {
      }

      @Override
      public void onLoadingComplete(String s, View view, Bitmap bitmap)
      {
      }

      @Override
      public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason b1)
      {
      }

      @Override
      public void onLoadingCancelled(String s, View view)
      {
      }

      @Override
      public void destroyItem(ViewGroup viewgroup, int i, Object obj)
      {
        // Pages are removed from the container only when the object is an ImageView.
        if(obj instanceof ImageView)
        {
            viewgroup.removeView((ImageView)obj);
        }
      }

      // Two extra pages wrap around at both ends for endless scrolling.
      @Override
      public int getCount()
      {
        // For 3 banners the pager has 5 pages. Page 0 mirrors banner 2, pages 1 to 3 are banners 0
        // to 2, and page 4 mirrors banner 0. With no banners it still counts 3 pages.
        int i;
        if(DeviceUtils.isListEmpty(banners))
        {
            i = 1;
        } else
        {
            i = banners.size();
        }
        return i + 2;
      }

      @Override
      public int getItemPosition(Object obj)
      {
        // Makes the pager rebuild every page on notifyDataSetChanged, since pages are not matched
        // back to banners.
        return POSITION_NONE;
      }

      public int getRealCount()
      {
        // Equals banners.size() once the list is non-empty, and 1 while it is empty.
        return getCount() - 2;
      }

      /**
       * Undoes the padding in getCount. Page 0 maps to the last banner, the last page maps to
       * banner 0, and any other page i maps to i - 1. For example, with 3 banners page 4 returns 0
       * and page 2 returns 1.
       */
      public int getRealPosition(int i)
      {
        int j = i - 1;
        if(i == 0)
        {
            j = banners.size() - 1;
        } else
        if(i == getCount() - 1)
        {
            j = 0;
        }
        return j;
      }

      @Override
      public Object instantiateItem(ViewGroup viewgroup, int i)
      {
        // Inflated without a parent and then added to the container, so the page stays in the
        // pager until destroyItem removes it.
        AutoAdjustHeightImageView autoadjustheightimageview = (AutoAdjustHeightImageView)LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.banner_img, null);
        viewgroup.addView(autoadjustheightimageview);
        if(!DeviceUtils.isListEmpty(banners))
        {
            BannerEntity bannerentity = (BannerEntity)banners.get(getRealPosition(i));
            if(bannerentity != null)
            {
                // A literal "null" string counts as a missing image. The bundled banner01 drawable
                // is shown only when there is a single banner, which includes the empty
                // placeholder.
                if(!DeviceUtils.isStringEmpty(bannerentity.getImg()) && !"null".equals(bannerentity.getImg().trim()))
                {
                    ImageLoader.getInstance().displayImage(bannerentity.getImg(), autoadjustheightimageview, MainApplication.getInstance().getImageOptions());
                } else
                if(banners.size() == 1)
                {
                    autoadjustheightimageview.setImageResource(R.drawable.banner01);
                }
            }
        }
        return autoadjustheightimageview;
      }

      @Override
      public boolean isViewFromObject(View view, Object obj)
      {
        return view == obj;
      }

      /**
       * i is an index into banners, not a pager page, and indices out of range do nothing. The
       * sharing content is used as the target URL. If it is missing, is "null", or lacks an http
       * or https scheme, a fixed toast is shown instead of opening anything.
       */
      public void onBannerClick(Context context, int i)
      {
        if(i >= 0 && i <= banners.size() - 1)
        {
            BannerEntity bannerentity = (BannerEntity)banners.get(i);
            String s = bannerentity.getSharingContent();
            if(!TextUtils.isEmpty(s) && !"null".equals(s))
            {
                if(!s.contains("http://") && !s.contains("https://"))
                {
                    MainApplication.getInstance().showToast("\u6D3B\u52A8\u5C1A\u672A\u5F00\u59CB\uFF0C\u656C\u8BF7\u671F\u5F85");
                } else
                if(MainApplication.getInstance().isLogin())
                {
                    String s1 = bannerentity.getActivityTitle();
                    String s2;
                    // A missing or "null" activity title falls back to a fixed string.
                    if(DeviceUtils.isStringEmpty(s1) || "null".equals(s1))
                    {
                        s2 = "\u4F18\u60E0\u6D3B\u52A8";
                    } else
                    {
                        s2 = s1;
                    }
                    openBannerLink(context, s2, s, bannerentity.getSharingLink(), bannerentity.getDesc(), bannerentity.getId(), bannerentity.getShareImg());
                } else
                {
                    // Signed-out users get no page here. A message with what 2 and the banner as
                    // obj is posted to clickHandler instead.
                    clickHandler.sendMessage(clickHandler.obtainMessage(2, bannerentity));
                }
            } else
            {
                MainApplication.getInstance().showToast("\u6D3B\u52A8\u5C1A\u672A\u5F00\u59CB\uFF0C\u656C\u8BF7\u671F\u5F85");
            }
        }
      }

      // When scrolling settles on a wrap-around page, jump to the real page it mirrors.
      @Override
      public void onPageScrollStateChanged(int i)
      {
        // Snapping without animation once idle hides the jump. With 3 banners, landing on page 0
        // moves to page 3 and landing on page 4 moves to page 1, and each pair shows the same
        // banner.
        if(i == ViewPager.SCROLL_STATE_IDLE)
        {
            if(pager.getCurrentItem() == 0)
            {
                pager.setCurrentItem(getCount() - 2, false);
            } else
            if(pager.getCurrentItem() == getCount() - 1)
            {
                pager.setCurrentItem(1, false);
            }
        }
      }

      @Override
      public void onPageScrolled(int i, float f, int j)
      {
      }

      @Override
      public void onPageSelected(int i)
      {
        // The listener is optional, since the one-argument constructor leaves it null.
        if(listener != null)
        {
            listener.onBannerSelected(getRealPosition(i));
        }
      }

      /**
       * Enabling restarts the 5 second timer even with fewer than two banners, unlike
       * startAutoScroll. Disabling removes the queued ticks.
       */
      public void setAutoScroll(boolean flag)
      {
        autoScroll = flag;
        if(flag)
        {
            stopAutoScroll();
            handler.sendEmptyMessageDelayed(1, 5000L);
            return;
        } else
        {
            stopAutoScroll();
            return;
        }
      }

      public void setBanners(List list)
      {
        banners.clear();
        if(!DeviceUtils.isListEmpty(list))
        {
            banners.addAll(list);
        }
        addDefaultBanner();
        notifyDataSetChanged();
        // Page 1 holds the first real banner, so the carousel starts at the beginning of the real
        // range before the timer starts.
        pager.setCurrentItem(1);
        startAutoScroll();
      }

      /**
       * Unlike setBanners, this neither moves the pager nor starts auto-scrolling.
       */
      public void setSingleBanner(BannerEntity bannerentity)
      {
        banners.clear();
        if(bannerentity != null)
        {
            banners.add(bannerentity);
        }
        addDefaultBanner();
        notifyDataSetChanged();
      }

      public void startAutoScroll()
      {
        // With fewer than two banners nothing is scheduled, so a single banner stays still.
        if(banners != null && banners.size() >= 2)
        {
            stopAutoScroll();
            handler.sendEmptyMessageDelayed(1, 5000L);
        }
      }

      public void stopAutoScroll()
      {
        if(handler != null)
        {
            // A null token removes every pending message and callback on this handler, including
            // queued ticks.
            handler.removeCallbacksAndMessages(null);
        }
      }

}
