package com.talrarex.monitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.obj.UavManufacture;

import java.util.List;

/**
 * The manufacturers on the left of the UAV model picker; the chosen one is highlighted.
 */
public class UavBrandAdapter extends BaseAdapter {

    private final Context context;
    private final List<UavManufacture> list;
    private int selectPosition = -1;

    public UavBrandAdapter(Context context, List<UavManufacture> list) {
        this.context = context;
        this.list = list;
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_uav_choose, parent, false);
        }
        TextView name = (TextView) convertView;
        name.setText(list.get(position).getName());
        name.setSelected(position == selectPosition);
        return convertView;
    }
}
