/*
 * Fills message rows with a read marker, a day header, a title with its time, and an icon picked
 * by the message type. The day header appears only where the day changes from the previous row.
 * The list can be replaced through two setters: setList swaps it silently, while setRefreshAdapter
 * also redraws. getCount treats a null list as empty.
 */
package com.talrarex.monitor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.obj.MessageBean;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

    /**
     * Public and starting as an empty list, but the constructor replaces it with the argument,
     * which may be null.
     */
    public List<MessageBean> list = new ArrayList<>();
    private final Context context;
    private final int currentPosition;

    public MessageAdapter(Context context, List<MessageBean> list, int listPosition) {
        this.context = context;
        this.list = list;
        currentPosition = listPosition;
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
        ViewHolder mHolder;
        if (null == convertView) {
            mHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_message_layout, null);
            mHolder.iconImage = (ImageView) convertView.findViewById(R.id.image_icon);
            mHolder.dayTime = (TextView) convertView.findViewById(R.id.yearTime);
            mHolder.firstGroup = (RelativeLayout) convertView.findViewById(R.id.first_line_group);
            mHolder.firstTv = (TextView) convertView.findViewById(R.id.first_line_tv);
            mHolder.firstTime = (TextView) convertView.findViewById(R.id.first_line_time);

            mHolder.secondGroup = (RelativeLayout) convertView.findViewById(R.id.second_line_group);
            mHolder.secondTv = (TextView) convertView.findViewById(R.id.second_line_tv);
            mHolder.secondTime = (TextView) convertView.findViewById(R.id.second_line_time);
            mHolder.messImage = (ImageView) convertView.findViewById(R.id.message_num);

            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // "1" hides the unread marker and "0" shows it. Any other value, null included, leaves the
        // visibility the recycled view already had.
        if ("1".equals(list.get(position).getIsRead())) {
            mHolder.messImage.setVisibility(View.GONE);
        } else if ("0".equals(list.get(position).getIsRead())) {
            mHolder.messImage.setVisibility(View.VISIBLE);

        }
        // equals is called on the current row's day, so from row 1 on that value must be non-null.
        // For days X, X, Y the headers are shown, hidden, shown.
        if (position > 0) {
            if (list.get(position).getDay().equals(list.get(position - 1).getDay())) {
                mHolder.dayTime.setVisibility(View.GONE);
            } else {
                mHolder.dayTime.setVisibility(View.VISIBLE);
                mHolder.dayTime.setText(list.get(position).getDay());
            }
        } else {
            mHolder.dayTime.setVisibility(View.VISIBLE);
            mHolder.dayTime.setText(list.get(position).getDay());
        }

        mHolder.firstTv.setText(list.get(position).getTitle());
        mHolder.firstTime.setText(list.get(position).getSecond());

        // A null type is treated as "1". Types "0" and "6" share the same icon, and a value
        // outside "0" to "9" leaves the icon unchanged.
        String type = list.get(position).getType() == null ? "1" : list.get(position).getType() ;
        switch (type) {
            case "0":
                mHolder.iconImage.setImageResource(R.mipmap.mess_faile);
                break;
            case "1":
                mHolder.iconImage.setImageResource(R.mipmap.mess_chaogao);
                break;
            case "2":
                mHolder.iconImage.setImageResource(R.mipmap.mess_chaoyu);
                break;
            case "3":
                mHolder.iconImage.setImageResource(R.mipmap.mess_jinfei);
                break;
            case "4":
                mHolder.iconImage.setImageResource(R.mipmap.mess_weigui);
                break;
            case "5":
                mHolder.iconImage.setImageResource(R.mipmap.mess_weishenbao);
                break;
            case "6":
                mHolder.iconImage.setImageResource(R.mipmap.mess_faile);
                break;
            case "7":
                mHolder.iconImage.setImageResource(R.mipmap.mess_success);
                break;
            case "8":
                mHolder.iconImage.setImageResource(R.mipmap.mess_plan_faile);
                break;
            case "9":
                mHolder.iconImage.setImageResource(R.mipmap.mess_plan_success);
                break;
        }

        return convertView;
    }

    /**
     * Swaps the list without notifying, so the caller must call notifyDataSetChanged before the
     * list view shows the new rows.
     */
    public void setList(List<MessageBean> messageForms) {
        this.list = messageForms;
    }

    /**
     * Swaps the list and redraws at once through notifyDataSetChanged.
     */
    public void setRefreshAdapter(List<MessageBean> messageBeanList) {
        list = messageBeanList;
        notifyDataSetChanged();
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    class ViewHolder {
        ImageView iconImage;
        TextView dayTime;
        RelativeLayout firstGroup;
        TextView firstTv;
        TextView firstTime;

        RelativeLayout secondGroup;
        TextView secondTv;
        TextView secondTime;
        ImageView messImage;

    }

    enum MessageType {
        DRIVERFAILE,
        CHAOGAO,
        CHAOYU,
        JINFEI,
        WG,
        WSB,
        RZSB,
        RZTG,
        SHSB, SHTG
    }
}
