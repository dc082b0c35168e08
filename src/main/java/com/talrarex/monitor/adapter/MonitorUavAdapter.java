package com.talrarex.monitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.obj.MonitorUavBean;

import java.util.List;

/**
 * The online UAVs in the monitor's drawer, by name; the selected one is highlighted.
 */
public class MonitorUavAdapter extends BaseAdapter {

    private final Context context;
    private final List<MonitorUavBean> list;
    private String uavId;

    public MonitorUavAdapter(Context context, List<MonitorUavBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setUavId(String uavId) {
        this.uavId = uavId;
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
        name.setText(list.get(position).getUavName());
        name.setSelected(list.get(position).getUavId().equals(uavId));
        return convertView;
    }
}
