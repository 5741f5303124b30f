/*
 * Grid adapter for share targets. Each CountEntity supplies a drawable resource id through
 * getCount and a label through getName. Taps on the icon are forwarded by ShareClickListener to
 * the grid's item click listener, so the grid handles them as item clicks.
 */
package com.lanvovia.fj.mobileclient.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.model.CountEntity;
import com.lanvovia.fj.mobileclient.ui.widget.ScaleImageView;

import java.util.List;

public class ShareAdapter extends BaseAdapter
{
    /**
     * Holds the holder of the last row bound, and getView reassigns it on each call.
     */
    private ShareHolder holder;
    private LayoutInflater inflater;
    private List shareItems;

    public ShareAdapter(Context context, List list)
    {
        shareItems = list;
        inflater = LayoutInflater.from(context);
    }

    private void setClickListener(ScaleImageView scaleimageview, int i, ViewGroup viewgroup)
    {
        scaleimageview.setCallBack(new ShareClickListener(this, i, viewgroup));
    }

    @Override
    public int getCount()
    {
        return shareItems.size();
    }

    @Override
    public Object getItem(int i)
    {
        // Returns the boxed position, not the CountEntity.
        return Integer.valueOf(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        CountEntity countentity = (CountEntity)shareItems.get(i);
        if(view == null)
        {
            // Inflated without a parent, so layout params from the XML root are not applied.
            view = inflater.inflate(R.layout.item_gv_share, null);
            holder = new ShareHolder(this);
            holder.text = (TextView)view.findViewById(R.id.tv_share);
            holder.icon = (ScaleImageView)view.findViewById(R.id.iv_icon);
            view.setTag(holder);
        } else
        {
            holder = (ShareHolder)view.getTag();
        }
        // getCount here holds a drawable resource id, not a count.
        holder.icon.setImageResource(countentity.getCount());
        holder.text.setText(countentity.getName());
        setClickListener(holder.icon, i, viewgroup);
        return view;
    }
}
