/*
 * Binds a list of driver records to rows of an alphabetical list, where each row shows the
 * driver's name under a first-letter header that appears only where the letter changes. The
 * adapter keeps the caller's list rather than a copy, so the list must be non-null. The list
 * should already be ordered by first letter for the headers to group correctly.
 */
package com.talrarex.monitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.obj.DriverBean;
import com.talrarex.monitor.view.CircleImageView;

import java.util.List;

public class DriverAdapter extends BaseAdapter {
    Context context;
    /**
     * Read on every getCount and getView call, so changes the caller makes to this list show up
     * once the list view asks for rows again.
     */
    List<DriverBean> list;

    public DriverAdapter(Context context, List<DriverBean> list) {
        this.context = context;
        this.list = list;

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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row view is inflated, and its children cached in a ViewHolder tag, only when there is
        // no recycled view to reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_driver, null);
            holder.img_header = (CircleImageView) convertView.findViewById(R.id.item_driver_circle_img);
            holder.tv_letter = (TextView) convertView.findViewById(R.id.item_driver_letter_tv);
            holder.tv_name = (TextView) convertView.findViewById(R.id.item_driver_tv_name);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        holder.tv_letter.setText(list.get(position).getFirstLetter());
        // The header shows on row 0 and wherever the letter differs from the row before. For
        // letters A, A, B the headers are visible, gone, visible.
        if (position > 0) {
            if (list.get(position).getFirstLetter()
                    .equals(list.get(position - 1).getFirstLetter()))
                holder.tv_letter.setVisibility(View.GONE);
            else
                holder.tv_letter.setVisibility(View.VISIBLE);
        } else
            holder.tv_letter.setVisibility(View.VISIBLE);
        holder.tv_name.setText(list.get(position).getName());
        return convertView;
    }

    private class ViewHolder {
        CircleImageView img_header;
        TextView tv_letter;
        TextView tv_name;

    }
}
