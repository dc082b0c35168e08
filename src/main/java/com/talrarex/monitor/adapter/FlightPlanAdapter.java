/*
 * Fills flight-plan rows with start and end times, an approval state whose color depends on the
 * status code, aircraft and driver names, and a type icon chosen from the plan's feature name.
 * getView reads every field straight from the list passed to the constructor, and a null list
 * counts as zero rows. Each recycled row keeps its child views in a ViewHolder stored as the
 * view's tag, so findViewById runs once per inflated row.
 */
package com.talrarex.monitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrarex.monitor.R;
import com.talrarex.monitor.obj.FlightPlanBean;
import com.talrarex.monitor.utils.DateUtils;
import com.meldero.basecode.httptools.okhttp.imageview.NetworkImageView;

import java.util.List;

public class FlightPlanAdapter extends BaseAdapter {
    private List<FlightPlanBean> flightPlanList;
    private LayoutInflater inflater;
    private Context context;

    public FlightPlanAdapter(Context context, List<FlightPlanBean> flightList) {
        this.context = context;
        flightPlanList = flightList;
        // Built once from the context and reused for each row that needs inflating.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return flightPlanList == null ? 0 : flightPlanList.size();
    }

    @Override
    public Object getItem(int position) {
        return flightPlanList.get(position);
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
            // Inflating with a null root means the item layout's own root layout parameters are
            // not applied from a parent.
            convertView = inflater.inflate(R.layout.item_flight_plan, null);
            mHolder.netPicture = (NetworkImageView) convertView.findViewById(R.id.net_Img);
            mHolder.tvStartTime = (TextView) convertView.findViewById(R.id.tv_start_time);
            mHolder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
            mHolder.tvEndTime = (TextView) convertView.findViewById(R.id.tv_end_time);
            mHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
            mHolder.tvUavName = (TextView) convertView.findViewById(R.id.tv_uav_name);

            convertView.setTag(mHolder);

        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // The start and end values are converted with Long.valueOf and handed to
        // DateUtils.longToString, which produces the displayed text.
        mHolder.tvStartTime.setText(DateUtils.longToString(Long.valueOf(flightPlanList.get(position).getStartDate())));
        mHolder.tvEndTime.setText(DateUtils.longToString(Long.valueOf(flightPlanList.get(position).getEndDate())));

        // ApprovalStatus "3" gets its own state color
        if ("3".equals(flightPlanList.get(position).getApprovalStatus())) {
            mHolder.tvState.setTextColor(context.getResources().getColor(R.color.pie_color_oo));
        } else {
            // Any other status, including null, takes this color, because "3".equals(null) is
            // false.
            mHolder.tvState.setTextColor(context.getResources().getColor(R.color.orange_FF));
        }
        // A switch on a String calls hashCode on it, so a null feature name throws
        // NullPointerException here. A name matching none of the cases leaves the icon the view
        // already had.
        switch (flightPlanList.get(position).getPlanFeatureName()) {
            case "地质测绘":
                mHolder.netPicture.setImageResource(R.mipmap.type_cehui);
                break;
            case "森林防火":
                mHolder.netPicture.setImageResource(R.mipmap.type_fanghuo);
                break;
            case "城市规划":
                mHolder.netPicture.setImageResource(R.mipmap.type_guihua);
                break;
            case "航空拍摄":
                mHolder.netPicture.setImageResource(R.mipmap.type_paishe);
                break;
            case "环境测试":
                mHolder.netPicture.setImageResource(R.mipmap.type_huanjing);
                break;
            case "应急救灾":
                mHolder.netPicture.setImageResource(R.mipmap.type_jiuzai);
                break;
            case "科研实验":
                mHolder.netPicture.setImageResource(R.mipmap.type_shiyan);
                break;
            case "其他":
                mHolder.netPicture.setImageResource(R.mipmap.type_qita);
                break;
            case "治安巡逻":
                mHolder.netPicture.setImageResource(R.mipmap.type_xunluo);
                break;
            case "飞行训练":
                mHolder.netPicture.setImageResource(R.mipmap.type_xunlian);
                break;
            case "农林植保":
                mHolder.netPicture.setImageResource(R.mipmap.type_zhibao);
                break;

        }
        // The state text comes from the status name field while the color above comes from the
        // separate status code, so each is set on its own.
        mHolder.tvState.setText(flightPlanList.get(position).getApprovalStatusName());
        mHolder.tvUavName.setText(flightPlanList.get(position).getUavName());
        mHolder.tvUserName.setText(flightPlanList.get(position).getDriverName());

        return convertView;
    }

    /**
     * Holds the child views found once per inflated row, so later binds only set their contents.
     */
    class ViewHolder {
        NetworkImageView netPicture;//飞行类型图标
        TextView tvStartTime;//任务开始时间
        TextView tvEndTime;//任务结束时间
        TextView tvUserName;//操作员
        TextView tvUavName;//无人机名称
        TextView tvState;//状态

    }
}
