package com.talrarex.monitor.adapter;

import android.content.Context;

import com.talrarex.monitor.obj.CityBean;
import com.talrarex.monitor.view.wheelview.adapters.ArrayWheelAdapter;

import java.util.List;

/**
 * The cities of the chosen province on the city picker's right wheel, by name.
 */
public class CityAdapter extends ArrayWheelAdapter<String> {

    public CityAdapter(Context context, List<CityBean> list) {
        super(context, names(list));
    }

    private static String[] names(List<CityBean> list) {
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).getName();
        }
        return names;
    }
}
