/*
 * Fills aircraft rows with name, model and serial number from a list held since construction. A
 * null list is replaced by an empty one, so the adapter always has a list to count. Recycled rows
 * reuse child views cached in a ViewHolder tag.
 */
package com.talrarex.monitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.obj.UavBean;
import com.meldero.basecode.httptools.okhttp.imageview.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

public class UavAdapter extends BaseAdapter {

    private List<UavBean> planeList;

    private Context context;

    public UavAdapter(Context context, List<UavBean> planeList) {
        this.context = context;
        this.planeList = planeList;
        // Replacing null with an empty list makes getCount return 0 and keeps getView from being
        // called.
        if (planeList == null) {
            this.planeList = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return planeList.size();
    }

    @Override
    public Object getItem(int position) {
        return planeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Inflation and view lookup happen only for rows that have no recycled view to reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_uav_list, null);
            holder.planeImgIv = (NetworkImageView) convertView.findViewById(R.id.plane_img_iv);
            holder.tv_name = (TextView) convertView.findViewById(R.id.plane_name_tv);
            holder.tv_mode = (TextView) convertView.findViewById(R.id.item_uav_tv_mode);
            holder.tv_sn = (TextView) convertView.findViewById(R.id.item_uav_tv_sn);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();


        // Each text is read from the entry at this position, so the position must be below
        // getCount.
        holder.tv_name.setText(planeList.get(position).getUavName());
        holder.tv_mode.setText(planeList.get(position).getUavStyle());
        holder.tv_sn.setText(planeList.get(position).getSerialNumber());

        return convertView;
    }


    /**
     * Holds the four child views looked up when the row is first inflated.
     */
    class ViewHolder {
        NetworkImageView planeImgIv;//无人机图片
        TextView tv_name;
        TextView tv_mode;
        TextView tv_sn;

    }
}
