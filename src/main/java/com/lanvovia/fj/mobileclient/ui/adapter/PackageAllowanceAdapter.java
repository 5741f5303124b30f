/*
 * Backs a list of package allowances, with one row per InfoEntity held in items. setItems replaces
 * the list reference and triggers a redraw. getCount and getInfo treat a null or empty list as
 * having no rows. getView inflates a row once, caches its views in a PackageAllowanceViewHolder
 * stored as the row tag, and then fills the row through bindViewHolder. Only the name and
 * used-amount text views are written. The progress bar and remaining-amount view are looked up but
 * left unchanged.
 */
package com.lanvovia.fj.mobileclient.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.model.InfoEntity;
import com.lanvovia.fj.mobileclient.utils.DeviceUtils;

import java.util.List;

/**
 * 定义套餐余量的adapter
 */
public class PackageAllowanceAdapter extends BaseAdapter {
    private Context context;
    private List items;
    private Handler handler;
    
    public PackageAllowanceAdapter(Context context) {
        super();
        this.context = context;
    }
    
    public PackageAllowanceAdapter(Context context, Handler handler) {
        this(context);
        this.handler = handler;
    }
    
    /**
     * A blank or "null" unit or value clears its text. A null entity changes nothing at all.
     */
    private void bindViewHolder (PackageAllowanceViewHolder viewHolder, InfoEntity entity) {
        if (entity != null) {
            // The value is trimmed before it is compared with "null", so " null " also ends up as
            // empty text.
            if (!DeviceUtils.isStringEmpty(entity.getUnit()) && !"null".equals(entity.getUnit().trim())) {
                viewHolder.nameView.setText(entity.getUnit().trim());
            } else {
                viewHolder.nameView.setText("");
            }
            if (!DeviceUtils.isStringEmpty(entity.getValue()) && !"null".equals(entity.getValue().trim())) {
                viewHolder.usedView.setText(entity.getValue().trim());
            } else {
                viewHolder.usedView.setText("");
            }
            
        }
    }
    
    /**
     * Returns null when the list is null or empty. Otherwise the position must be in range,
     * because the list's get is called directly and an InfoEntity cast is applied.
     */
    public InfoEntity getInfo(int position) {
        InfoEntity entity = null;
        if (items != null && !items.isEmpty()) {
            entity = (InfoEntity) items.get(position);
        }
        return entity;
    }
    
    /**
     * The list is stored by reference rather than copied. Later changes to it show up only after
     * another notifyDataSetChanged call.
     */
    public void setItems(List items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 for both a null and an empty list, so the ListView simply shows no rows before
        // setItems is called.
        int count = 0;
        if (items != null && !items.isEmpty()) {
            count = items.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return this.getInfo(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PackageAllowanceViewHolder viewholder;
        
        if (convertView == null) {
            viewholder = new PackageAllowanceViewHolder(this);
            // Passing the parent with attachToRoot false lets the row layout's parameters apply
            // without adding the row to the parent twice.
            convertView = LayoutInflater.from(context).inflate(R.layout.packageallowanceitem, parent, false);
            
            viewholder.nameView = (TextView)convertView.findViewById(R.id.packageAllowanceItem_mealName);
            viewholder.progressBar = (ProgressBar)convertView.findViewById(R.id.pg_pacakgeAllowanceItem);
            viewholder.usedView = (TextView)convertView.findViewById(R.id.tv_packageAllowance_hasUsed);
            viewholder.leftView = (TextView)convertView.findViewById(R.id.tv_packageAllowance_left);
            
            convertView.setTag(viewholder);
        } else {
            // A recycled row always carries the holder set above, because every inflated row gets
            // its tag before it is returned.
            viewholder = (PackageAllowanceViewHolder) convertView.getTag();
        }
        
        InfoEntity entity = this.getInfo(position);
        this.bindViewHolder(viewholder, entity);
        
        return convertView;
    }
}
