package com.talrarex.monitor.adapter;

import android.content.Context;

import com.talrarex.monitor.R;
import com.talrarex.monitor.obj.UavMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The models of the chosen manufacturer in the UAV model picker.
 */
public class UavModelAdapter extends NameListAdapter<UavMode> {

    public UavModelAdapter(Context context, List<UavMode> list) {
        super(context, list, R.layout.item_uav_choose);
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
    protected String nameOf(UavMode item) {
        return item.getName();
    }
}
