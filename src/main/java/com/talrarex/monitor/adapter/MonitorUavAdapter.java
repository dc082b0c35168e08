/*
 * Shows each online UAV's name in a row. The row whose UAV id equals the id last passed to
 * setUavId is marked selected.
 */
package com.talrarex.monitor.adapter;

import android.content.Context;

import com.talrarex.monitor.R;
import com.talrarex.monitor.obj.MonitorUavBean;

import java.util.List;

/**
 * The online UAVs in the monitor's drawer, by name; the selected one is highlighted.
 */
public class MonitorUavAdapter extends NameListAdapter<MonitorUavBean> {

    private String uavId;

    public MonitorUavAdapter(Context context, List<MonitorUavBean> list) {
        super(context, list, R.layout.item_uav_choose);
    }

    /**
     * Every row is redrawn so the highlight moves. A null id marks no row, because
     * String.equals(null) is false.
     */
    public void setUavId(String uavId) {
        this.uavId = uavId;
        notifyDataSetChanged();
    }

    @Override
    protected String nameOf(MonitorUavBean item) {
        return item.getUavName();
    }

    @Override
    protected boolean isChosen(int position) {
        return list.get(position).getUavId().equals(uavId);
    }
}
