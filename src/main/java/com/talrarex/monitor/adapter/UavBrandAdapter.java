/*
 * Shows manufacturer names and marks selected the one row whose position was last passed to
 * setSelectPosition.
 */
package com.talrarex.monitor.adapter;

import android.content.Context;

import com.talrarex.monitor.R;
import com.talrarex.monitor.obj.UavManufacture;

import java.util.List;

/**
 * The manufacturers on the left of the UAV model picker; the chosen one is highlighted.
 */
public class UavBrandAdapter extends NameListAdapter<UavManufacture> {

    /**
     * -1 matches no position, so no row is selected until a position is set.
     */
    private int selectPosition = -1;

    public UavBrandAdapter(Context context, List<UavManufacture> list) {
        super(context, list, R.layout.item_uav_choose);
    }

    /**
     * A position is stored, not an item, so the highlight stays on that index even if the list
     * changes.
     */
    public void setSelectPosition(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected String nameOf(UavManufacture item) {
        return item.getName();
    }

    @Override
    protected boolean isChosen(int position) {
        return position == selectPosition;
    }
}
