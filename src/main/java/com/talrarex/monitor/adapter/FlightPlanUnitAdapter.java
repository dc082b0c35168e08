/*
 * Shows each approval unit's label as one plain text row; no row is ever marked selected.
 */
package com.talrarex.monitor.adapter;

import android.content.Context;

import com.talrarex.monitor.obj.PlanProperty;

import java.util.List;

/**
 * The pick list of approval units.
 */
public class FlightPlanUnitAdapter extends CommonAdapter {

    public FlightPlanUnitAdapter(Context context, List<PlanProperty> list) {
        super(context, list);
    }
}
