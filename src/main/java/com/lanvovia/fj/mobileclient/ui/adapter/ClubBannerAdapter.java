/*
 * List adapter for a column of club banners. Each row is an AutoAdjustHeightImageView that first
 * shows a default drawable and then loads the banner's image URL, and rows are reused through
 * ClubBannerHolder tags. setItems replaces the backing list by reference and refreshes, and
 * getCount and getBanner treat a null list like an empty one. onBannerClick opens the banner's
 * link in a share-enabled web view for signed-in users, or posts message 0 with the banner to the
 * supplied handler for signed-out users. Otherwise it shows a fixed toast.
 */
package com.lanvovia.fj.mobileclient.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.model.BannerEntity;
import com.lanvovia.fj.mobileclient.ui.widget.AutoAdjustHeightImageView;
import com.lanvovia.fj.mobileclient.utils.DeviceUtils;
import com.lanvovia.fj.mobileclient.utils.WebViewLauncher;

import java.util.List;

public class ClubBannerAdapter extends BaseAdapter {

      private Context context;
      private Handler handler;
      /**
       * Held by reference from setItems, so changes the caller makes to the list show after the
       * next refresh.
       */
      private List items;

      public ClubBannerAdapter(Context context)
      {
        this.context = context;
      }

      /**
       * handler is only used by onBannerClick for signed-out users. The one-argument constructor
       * leaves it null.
       */
      public ClubBannerAdapter(Context context, Handler handler)
      {
        this(context);
        this.handler = handler;
      }

      /**
       * Setting the default first clears whatever image a recycled row showed before the async
       * load replaces it. Banners without a usable URL, including the literal "null", keep the
       * default, and a null banner leaves the row as it was.
       */
      private void bindBanner(ClubBannerHolder clubbannerholder, BannerEntity bannerentity)
      {
        if(bannerentity != null)
        {
            clubbannerholder.image.setImageResource(R.drawable.banner_default);
            if(!DeviceUtils.isStringEmpty(bannerentity.getImg()) && !"null".equals(bannerentity.getImg().trim()))
            {
                ImageLoader.getInstance().displayImage(bannerentity.getImg(), clubbannerholder.image, MainApplication.getInstance().getImageOptions());
            }
        }
      }

      private void openBannerLink(Context context, String title, String url, String shareLink, String shareContent, int activityId,
                                  String shareImage)
      {
        // Same call shape as in BannerAdapter: an empty third share argument, and a null share
        // image passed as an empty string.
        WebViewLauncher.openWebViewWithShare(context, title, url, true, shareLink, shareContent, "", activityId, shareImage == null ? "" : shareImage);
      }

      /**
       * Returns null for an unset or empty list. Otherwise i must be a valid index.
       */
      public BannerEntity getBanner(int i)
      {
        BannerEntity bannerentity;
        if(items != null && !items.isEmpty())
        {
            bannerentity = (BannerEntity)items.get(i);
        } else
        {
            bannerentity = null;
        }
        return bannerentity;
      }

      @Override
      public int getCount()
      {
        int i;
        if(items == null || items.isEmpty())
        {
            i = 0;
        } else
        {
            i = items.size();
        }
        return i;
      }

      @Override
      public Object getItem(int i)
      {
        return getBanner(i);
      }

      @Override
      public long getItemId(int i)
      {
        // The position doubles as the id.
        return i;
      }

      @Override
      public View getView(int i, View view, ViewGroup viewgroup)
      {
        ClubBannerHolder clubbannerholder;
        if(view == null)
        {
            clubbannerholder = new ClubBannerHolder(this);
            // Inflated against the parent with attachToRoot false, so the row keeps the layout
            // params from its XML.
            view = LayoutInflater.from(context).inflate(R.layout.item_club_banner_img, viewgroup, false);
            clubbannerholder.image = (AutoAdjustHeightImageView)view.findViewById(R.id.item_club_image);
            view.setTag(clubbannerholder);
        } else
        {
            clubbannerholder = (ClubBannerHolder)view.getTag();
        }
        bindBanner(clubbannerholder, getBanner(i));
        return view;
      }

      /**
       * Negative indices are ignored. The sharing content is used as the target URL and must
       * contain an http or https scheme. A literal "null" fails that check and shows the toast.
       */
      public void onBannerClick(Context context, int i)
      {
        if(i >= 0)
        {
            BannerEntity bannerentity = (BannerEntity)items.get(i);
            String s = bannerentity.getSharingContent();
            if(!TextUtils.isEmpty(s))
            {
                if(bannerentity.getSharingContent().contains("http://") || bannerentity.getSharingContent().contains("https://"))
                {
                    if(MainApplication.getInstance().isLogin())
                    {
                        String s1 = bannerentity.getActivityTitle();
                        String s2;
                        String s3;
                        String s4;
                        int j;
                        String s5;
                        // A missing or "null" activity title falls back to a fixed string.
                        if(DeviceUtils.isStringEmpty(s1) || "null".equals(s1))
                        {
                            s2 = "\u4F18\u60E0\u6D3B\u52A8";
                        } else
                        {
                            s2 = s1;
                        }
                        s3 = s;
                        s4 = bannerentity.getSharingLink();
                        s5 = bannerentity.getDesc();
                        j = bannerentity.getId();
                        // s1 is reused here to hold the share image once the title has been
                        // settled.
                        s1 = bannerentity.getShareImg();
                        openBannerLink(context, s2, s3, s4, s5, j, s1);
                    } else
                    {
                        // Posts a message with what 0 and the banner as obj. The handler's owner
                        // decides what happens for signed-out users.
                        handler.sendMessage(handler.obtainMessage(0, bannerentity));
                    }
                } else
                {
                    MainApplication.getInstance().showToast("\u6D3B\u52A8\u5C1A\u672A\u5F00\u59CB\uFF0C\u656C\u8BF7\u671F\u5F85");
                }
            } else
            {
                MainApplication.getInstance().showToast("\u6D3B\u52A8\u5C1A\u672A\u5F00\u59CB\uFF0C\u656C\u8BF7\u671F\u5F85");
            }
        }
    }

      public void setItems(List list)
      {
        items = list;
        notifyDataSetChanged();
      }

}
