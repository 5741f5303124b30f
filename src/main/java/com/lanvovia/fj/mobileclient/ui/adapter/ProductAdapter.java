/*
 * Grid adapter for product tiles. Each row shows the item's title, a badge chosen by its count,
 * and an image taken from its subtitle, which is either an http URL or a drawable name. Taps on
 * the circular image go through ProductClickListener to the parent GridView's item click listener,
 * so the grid's own handler sees them as item clicks. Views are recycled with ProductHolder tags,
 * and setItems swaps the list by reference before refreshing.
 */
package com.lanvovia.fj.mobileclient.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.model.ItemEntity;
import com.lanvovia.fj.mobileclient.ui.widget.CircleImageView;
import com.lanvovia.fj.mobileclient.ui.widget.ScaleImageView;

import java.util.List;

public class ProductAdapter extends BaseAdapter {

      private List items;
      /**
       * Holds the divider of the most recently inflated row only. It is not part of the holder.
       */
      private ImageView bottomLine;

      public ProductAdapter()
      {
      }

      public ProductAdapter(ViewGroup viewgroup)
      {
      }

      /**
       * 1 to 3 pick a drawable; 0 and any other value hide the icon.
       */
      private void bindTagIcon(ItemEntity itementity, ImageView imageview)
      {
        switch(itementity.getCount())
        {
        case 0:
            imageview.setVisibility(View.GONE);
            break;
        case 1:
            imageview.setVisibility(View.VISIBLE);
            imageview.setBackgroundResource(R.drawable.ic_hot);
            break;
        case 2:
            imageview.setVisibility(View.VISIBLE);
            imageview.setBackgroundResource(R.drawable.ic_new);
            break;
        case 3:
            imageview.setVisibility(View.VISIBLE);
            imageview.setBackgroundResource(R.drawable.ic_jqqd);
            break;
        default:
            imageview.setVisibility(View.GONE);
            break;
        }
      }

      // Loads a remote image, or a drawable resource looked up by name.
      private void loadImage(String s, ImageView imageview)
      {
        // A null or empty name leaves the image view unchanged.
        if(!TextUtils.isEmpty(s))
        {
            if(s.startsWith("http"))
            {
                ImageLoader.getInstance().displayImage(s, imageview, MainApplication.getInstance().getImageOptions());
            } else
            {
                // getIdentifier returns 0 for an unknown name, and the view then keeps its
                // previous image. For example, "ic_hot" resolves to R.drawable.ic_hot.
                int i = MainApplication.getInstance().getResources().getIdentifier(s, "drawable", MainApplication.getInstance().getPackageName());
                if(i != 0)
                {
                    imageview.setImageResource(i);
                }
            }
        }
      }

      private void setClickListener(ScaleImageView scaleimageview, int i, ViewGroup viewgroup)
      {
        // A new listener is attached on every bind, so a recycled view reports its current
        // position.
        scaleimageview.setCallBack(new ProductClickListener(this, i, viewgroup));
      }

      public ItemEntity getProduct(int i)
      {
        // items must be set before this is called. getCount returns 0 while items is null, so no
        // rows are requested then.
        return (ItemEntity)items.get(i);
      }

      public void setItems(List list)
      {
        items = list;
        notifyDataSetChanged();
      }

      @Override
      public int getCount()
      {
        int i;
        if(items == null)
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
        return getProduct(i);
      }

      @Override
      public long getItemId(int i)
      {
        // Every row reports id 0.
        return 0L;
      }

      @Override
      public View getView(int i, View view, ViewGroup viewgroup)
      {
        ProductHolder productholder;
        if(view == null)
        {
            productholder = new ProductHolder(this);
            view = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.item_img_top_txt_bottom2, viewgroup, false);
            productholder.image = (CircleImageView)view.findViewById(R.id.item_img);
            productholder.text = (TextView)view.findViewById(R.id.item_txt);
            productholder.plugTip = (ImageView)view.findViewById(R.id.item_plug_tip);
            productholder.countTip = (ImageView)view.findViewById(R.id.item_count_tip);
            bottomLine = (ImageView)view.findViewById(R.id.line_bottom);
            // Checked only when a row is first inflated. Rows created at position 3 or later hide
            // the bottom divider.
            if(i > 2)
            {
                bottomLine.setVisibility(View.GONE);
            }
            view.setTag(productholder);
        } else
        {
            productholder = (ProductHolder)view.getTag();
        }
        // The plug tip is hidden on every row.
        productholder.plugTip.setVisibility(View.GONE);
        productholder.text.setText(getProduct(i).getTitle());
        bindTagIcon(getProduct(i), productholder.countTip);
        loadImage(getProduct(i).getSubtitle(), productholder.image);
        setClickListener(productholder.image, i, viewgroup);
        return view;
      }

}
