/*
 * Fills flight-history rows with a type icon, start and end times, a violation state, pilot,
 * aircraft and location. The icon is first chosen from the plan's feature name. When that name is
 * empty, it is instead chosen by the violation code. The adapter keeps the list passed to its
 * constructor, which must be non-null because getCount calls size on it.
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
import com.talrarex.monitor.obj.HistoryBean;
import com.meldero.basecode.httptools.okhttp.imageview.NetworkImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FlyHistoryAdapter extends BaseAdapter {
    List<HistoryBean> list;
    Context context;

    public FlyHistoryAdapter(Context context, List<HistoryBean> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views cached in the tag only when no recycled view is
        // offered.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fly_history, null);

            holder.img_pic = (NetworkImageView) convertView.findViewById(R.id.net_Img);
            holder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
            holder.tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.tv_uav_name = (TextView) convertView.findViewById(R.id.tv_uav_name);
            holder.tv_location = (TextView) convertView.findViewById(R.id.tv_user_location);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        //飞行类型
        String featureName = list.get(position).getPlanFeatureName();
        // A null name is mapped to the empty string so the switch cannot throw. The empty string
        // matches no case, which leaves the icon to the violation-code fallback below.
        switch (featureName == null ? "" : featureName) {
            case "地质测绘":
                holder.img_pic.setImageResource(R.mipmap.type_cehui);
                break;
            case "森林防火":
                holder.img_pic.setImageResource(R.mipmap.type_fanghuo);
                break;
            case "城市规划":
                holder.img_pic.setImageResource(R.mipmap.type_guihua);
                break;
            case "航空拍摄":
                holder.img_pic.setImageResource(R.mipmap.type_paishe);
                break;
            case "环境测试":
                holder.img_pic.setImageResource(R.mipmap.type_huanjing);
                break;
            case "应急救灾":
                holder.img_pic.setImageResource(R.mipmap.type_jiuzai);
                break;
            case "科研实验":
                holder.img_pic.setImageResource(R.mipmap.type_shiyan);
                break;
            case "其他":
                holder.img_pic.setImageResource(R.mipmap.type_qita);
                break;
            case "治安巡逻":
                holder.img_pic.setImageResource(R.mipmap.type_xunluo);
                break;
            case "飞行训练":
                holder.img_pic.setImageResource(R.mipmap.type_xunlian);
                break;
            case "农林植保":
                holder.img_pic.setImageResource(R.mipmap.type_zhibao);
                break;

        }
        //开始时间、结束时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        holder.tv_start_time.setText(sdf.format(new Date(list.get(position).getStartTime())));
        holder.tv_end_time.setText(sdf.format(new Date(list.get(position).getEndTime())));
        //飞行状态
        String type = list.get(position).getIsIllegal();
        // Only "0" and "1" set the state. Since "0".equals(null) is false, a null code changes
        // neither the text nor the color.
        if ("0".equals(type)) {
            // TextUtils.isEmpty is true for both null and "", which are exactly the names the
            // switch above left without an icon.
            if(TextUtils.isEmpty(list.get(position).getPlanFeatureName())){
                holder.img_pic.setImageResource(R.mipmap.type_zhibao);
            }
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.blue_09));
            holder.tv_state.setText("未违规");
        } else if ("1".equals(type)) {
            // Same empty-name fallback as above, but with the icon used for the "1" code.
            if(TextUtils.isEmpty(list.get(position).getPlanFeatureName())){
                holder.img_pic.setImageResource(R.mipmap.ic_fly_history_zhan);
            }
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.orange_FF));
            holder.tv_state.setText("违规飞行");
        }

        //飞行员
        holder.tv_user_name.setText(list.get(position).getFleyerName());
        //无人机名称
        holder.tv_uav_name.setText(list.get(position).getUavName());
        //地址
        holder.tv_location.setText(list.get(position).getPosition());

        return convertView;
    }

    /**
     * Caches the seven child views so each bind only sets their contents.
     */
    private class ViewHolder {
        NetworkImageView img_pic;
        TextView tv_start_time;
        TextView tv_end_time;
        TextView tv_state;
        TextView tv_user_name;
        TextView tv_uav_name;
        TextView tv_location;


    }
}
