package com.lanvovia.fj.mobileclient.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.model.OptionEntity;
import com.lanvovia.fj.mobileclient.model.ViewType;

import java.util.ArrayList;

/**
 * Renders the settings list from OptionEntity items, with each row showing a name plus either an
 * on/off switch icon (CHK) or a remark label (TV). Rows are inflated once and reused through a
 * SettingHolder tag. items must be non-null, because getCount and getInfo use it directly with no
 * check.
 */
public class SettingAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	
	
	private ArrayList items;
	
	public SettingAdapter(Activity act, ArrayList items) {
		inflater = LayoutInflater.from(act);
		this.items = items;
	}
	
	public OptionEntity getInfo(int index){
		return (OptionEntity) items.get(index);
		
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getInfo(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		SettingHolder holder;
		if(convertView == null){
			// Inflating with a null parent means the row root's layout parameters from the XML are
			// not applied.
			convertView = inflater.inflate(R.layout.item_lv_setting, null);
			holder = new SettingHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_chk);
			holder.label = (TextView) convertView.findViewById(R.id.tv_sub);
			convertView.setTag(holder);
			
		}else{
			holder = (SettingHolder) convertView.getTag();
		}
		
		OptionEntity entity = (OptionEntity) items.get(position);
		holder.title.setText(entity.getName());
		
		ViewType type = entity.getKind();
		// Both branches set the visibility of both views, because a recycled row may still show
		// the other kind's view. A kind that is neither CHK nor TV keeps whatever the recycled row
		// last showed.
		if(type == ViewType.CHK){
			holder.label.setVisibility(View.GONE);
			holder.icon.setVisibility(View.VISIBLE);
			// The switch image comes from isEnabled alone. Tapping the row does nothing here, so
			// the image changes only when the list is redrawn.
			if(entity.isEnabled()){
				holder.icon.setImageResource(R.drawable.bt_switch_on);
			}else{
				holder.icon.setImageResource(R.drawable.bt_switch_off);
			}
		}else if(type == ViewType.TV){
			holder.label.setVisibility(View.VISIBLE);
			holder.icon.setVisibility(View.GONE);
			holder.label.setText(entity.getRemark());
		}
		return convertView;
	}

}
