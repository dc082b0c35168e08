/*
 * Shows policy and regulation rows with a title, an update date and a fixed placeholder image. The
 * list passed to the constructor is kept as is and must be non-null, since getCount calls size on
 * it. Rows are recycled through a ViewHolder tag.
 */
package com.talrarex.monitor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.obj.PoliciesBean;
import com.meldero.basecode.httptools.okhttp.imageview.NetworkImageView;

import java.util.List;

public class RegularAdapter extends BaseAdapter {
    Context context;
    //保存政策法规列表的数据
    List<PoliciesBean> list;
    public RegularAdapter(Context context, List<PoliciesBean> list) {
        this.context = context;
        this.list = list;
    }
    @Override
    public int getCount() {
        // Throws NullPointerException if the list given to the constructor was null.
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_regular_list, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.item_regular_name_tv);
            holder.tv_date = (TextView) convertView.findViewById(R.id.item_regular_tv_date);
            holder.img_pic = (NetworkImageView) convertView.findViewById(R.id.item_regular_img_iv);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        // A null entry skips binding, so the recycled view keeps whatever it showed before.
        final PoliciesBean model = list.get(position);
        if (model != null) {
            // 设置内容
            holder.tv_title.setText(model.getTitle());
            holder.tv_date.setText( model.getUpdateDate());
            if(TextUtils.isEmpty("")){
                holder.img_pic.setBackgroundResource(R.mipmap.ic_uav_list_zhan);
            }else{
                holder.img_pic.setErrorImageResId(R.mipmap.ic_uav_list_zhan);
                holder.img_pic.setDefaultImageResId(R.mipmap.ic_uav_list_zhan);

          }

        }
        return convertView;
    }

    /**
     * Caches the title, date and image views of one inflated row.
     */
    private class ViewHolder {
        TextView tv_title;
        TextView tv_date;
        NetworkImageView img_pic;

    }
}
