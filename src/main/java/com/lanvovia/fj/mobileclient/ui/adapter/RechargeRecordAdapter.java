/*
 * Backs a list of recharge records, each row showing channel, amount and time from a
 * RechargeRecordEntity. setItems swaps in a new list reference and notifies the list. A null or
 * empty list gives a count of 0 and a null item. getView inflates rechargerecorditem once per row,
 * keeps its three text views in a RechargeRecordViewHolder tag, and then hands the holder and
 * entity to bindViewHolder. bindViewHolder writes each trimmed field, or an empty string for blank
 * or "null" fields.
 */
package com.lanvovia.fj.mobileclient.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.model.RechargeRecordEntity;
import com.lanvovia.fj.mobileclient.utils.DeviceUtils;

import java.util.List;

public class RechargeRecordAdapter extends BaseAdapter {
    private List items;
    private Context context;
    private Handler handler;
    
    public RechargeRecordAdapter(Context context) {
        super();
        this.context = context;
    }

    public RechargeRecordAdapter(Context context, Handler handler) {
        this(context);
        this.handler = handler;
    }
    
    /**
     * Same rules as the allowance adapter: blank or "null" fields are shown empty. A null entity
     * changes nothing.
     */
    private void bindViewHolder (RechargeRecordViewHolder viewHolder, RechargeRecordEntity entity) {
        if (entity != null) {
            // Every field is checked on its own. A record with a valid payment but a missing
            // channel still shows the amount, with the channel blank.
            if (!DeviceUtils.isStringEmpty(entity.getChannel()) && !"null".equals(entity.getChannel().trim())) {
                viewHolder.channelView.setText(entity.getChannel().trim());
            } else {
                viewHolder.channelView.setText("");
            }
            if (!DeviceUtils.isStringEmpty(entity.getPayment()) && !"null".equals(entity.getPayment().trim())) {
                viewHolder.moneyView.setText(entity.getPayment().trim());
            } else {
                viewHolder.moneyView.setText("");
            }
            if (!DeviceUtils.isStringEmpty(entity.getTime()) && !"null".equals(entity.getTime().trim())) {
                viewHolder.dateView.setText(entity.getTime().trim());
            } else {
                viewHolder.dateView.setText("");
            }
            
        }
    }
    
    /**
     * Returns null only for a null or empty list. Any other out-of-range position fails in the
     * list's get call, and a non-RechargeRecordEntity element fails the cast.
     */
    public RechargeRecordEntity getInfo(int position) {
        RechargeRecordEntity entity = null;
        if (items != null && !items.isEmpty()) {
            entity = (RechargeRecordEntity) items.get(position);
        }
        return entity;
    }
    
    /**
     * The list reference is kept as given, not copied. notifyDataSetChanged makes the ListView
     * call getCount and getView again.
     */
    public void setItems(List items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 when nothing has been set yet, because items starts out null.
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
        RechargeRecordViewHolder viewholder;
        
        if (convertView == null) {
            viewholder = new RechargeRecordViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.rechargerecorditem, parent, false);
            viewholder.channelView = (TextView)convertView.findViewById(R.id.tv_recharge_record_channel);
            viewholder.moneyView = (TextView)convertView.findViewById(R.id.tv_recharge_record_money);
            viewholder.dateView = (TextView)convertView.findViewById(R.id.tv_recharge_record_date);
            // The holder is stored as the tag so that the else branch can fetch it back when this
            // row is recycled.
            convertView.setTag(viewholder);
        } else {
            viewholder = (RechargeRecordViewHolder) convertView.getTag();
        }
        
        // The returned entity can be null only when the list is empty, and bindViewHolder then
        // leaves the row's recycled text unchanged.
        RechargeRecordEntity entity = this.getInfo(position);
        this.bindViewHolder(viewholder, entity);
        
        return convertView;
    }

}
