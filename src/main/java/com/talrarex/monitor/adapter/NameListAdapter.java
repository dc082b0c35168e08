package com.talrarex.monitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list of one-line rows, each a TextView showing an item's name; a subclass may mark the chosen
 * row selected.
 */
public abstract class NameListAdapter<T> extends BaseAdapter {

    private final Context context;
    private final int rowLayout;
    protected List<T> list;

    protected NameListAdapter(Context context, List<T> list, int rowLayout) {
        this.context = context;
        this.list = list;
        this.rowLayout = rowLayout;
    }

    protected abstract String nameOf(T item);

    /** Whether the row at the position is the chosen one; none is by default. */
    protected boolean isChosen(int position) {
        return false;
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
            convertView = LayoutInflater.from(context).inflate(rowLayout, parent, false);
        }
        TextView name = (TextView) convertView;
        name.setText(nameOf(list.get(position)));
        name.setSelected(isChosen(position));
        return convertView;
    }
}
