/*
 * Shows a list of CompanyList entries as rows with a round header image and a name. The isCompany
 * flag decides for every row whether the company name or the person name is shown and which
 * default header icon is used. Recycled rows keep their looked-up child views in a ViewHolder
 * stored as the row's tag.
 */
package com.talrarex.monitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.obj.CompanyList;
import com.talrarex.monitor.view.CircleImageView;

import java.util.List;

public class UserAdapter extends BaseAdapter {
    Context context;
    List<CompanyList> list;
    /**
     * When true, rows show getCompanyname() and the company icon; otherwise they show getName()
     * and the person icon.
     */
    boolean isCompany;

    public UserAdapter(Context context, List<CompanyList> list, boolean isCompany) {
        this.context = context;
        this.list = list;
        this.isCompany = isCompany;
    }

    /**
     * Takes effect only as rows are next bound in getView, because no data-change notification is
     * sent here.
     */
    public void setCompany(boolean isCompany) {
        this.isCompany = isCompany;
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
        // The list index doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user, null);
            holder.img_header = (CircleImageView) convertView.findViewById(R.id.item_user_circle_img);
            holder.tv_name = (TextView) convertView.findViewById(R.id.item_user_tv_name);
            // The holder is stored in the tag so that the else branch below can reuse the two
            // child views without another findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CompanyList model = list.get(position);
        if (model != null) {
            holder.tv_name.setText(isCompany ? model.getCompanyname() : model.getName());
            holder.img_header.setBackgroundResource(isCompany ? R.mipmap.ic_company_header : R.mipmap.left_head_icon);
        }
        return convertView;
    }

    private class ViewHolder {
        CircleImageView img_header;
        TextView tv_name;
    }
}
