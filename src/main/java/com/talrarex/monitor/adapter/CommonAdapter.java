package com.talrarex.monitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrarex.monitor.obj.PlanProperty;

import java.util.List;

/**
 * A pick list: one row per choice, showing its label.
 */
public class CommonAdapter extends BaseAdapter {

    private final Context context;
    private final List<PlanProperty> list;

    public CommonAdapter(Context context, List<PlanProperty> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getLabel());
        return convertView;
    }
}
