package com.talrarex.monitor.adapter;

import android.content.Context;

import com.talrarex.monitor.obj.PlanProperty;

import java.util.List;

/**
 * The pick list of flight plan natures.
 */
public class FlightPlanNatureAdapter extends CommonAdapter {

    public FlightPlanNatureAdapter(Context context, List<PlanProperty> list) {
        super(context, list);
    }
}
