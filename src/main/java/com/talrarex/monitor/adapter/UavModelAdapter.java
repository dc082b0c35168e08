package com.talrarex.monitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.obj.UavMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The models of the chosen manufacturer in the UAV model picker.
 */
public class UavModelAdapter extends BaseAdapter {

    private final Context context;
    private List<UavMode> list;

    public UavModelAdapter(Context context, List<UavMode> list) {
        this.context = context;
        this.list = list;
    }

    /** Shows these models instead; null shows none. */
    public void refresh(List<UavMode> list) {
        this.list = list == null ? new ArrayList<UavMode>() : list;
        notifyDataSetChanged();
    }

    public List<UavMode> getList() {
        return list;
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
        ((TextView) convertView).setText(list.get(position).getName());
        return convertView;
    }
}
