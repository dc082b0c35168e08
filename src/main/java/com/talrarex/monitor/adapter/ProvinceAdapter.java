/*
 * Feeds the wheel with province names. The names are copied once into an array when the adapter is
 * built, so later changes to the list do not reach the wheel.
 */
package com.talrarex.monitor.adapter;

import android.content.Context;

import com.talrarex.monitor.obj.AreaBean;
import com.talrarex.monitor.view.wheelview.adapters.ArrayWheelAdapter;

import java.util.List;

/**
 * The provinces of the city picker's left wheel, by name.
 */
public class ProvinceAdapter extends ArrayWheelAdapter<String> {

    public ProvinceAdapter(Context context, List<AreaBean> list) {
        super(context, names(list));
    }

    /**
     * Keeps the list order, so wheel index i is list element i; an empty list gives an empty
     * array.
     */
    private static String[] names(List<AreaBean> list) {
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).getName();
        }
        return names;
    }
}
