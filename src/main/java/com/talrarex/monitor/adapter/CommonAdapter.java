package com.talrarex.monitor.adapter;

import android.content.Context;

import com.talrarex.monitor.obj.PlanProperty;

import java.util.List;

/**
 * A pick list: one row per choice, showing its label.
 */
public class CommonAdapter extends NameListAdapter<PlanProperty> {

    public CommonAdapter(Context context, List<PlanProperty> list) {
        super(context, list, android.R.layout.simple_list_item_1);
    }

    @Override
    protected String nameOf(PlanProperty item) {
        return item.getLabel();
    }
}
