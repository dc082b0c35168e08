/*
 * Maps x-axis positions to labels from a list, one label per ten units, and shows blank outside
 * the list.
 */
package com.talrarex.monitor.custom;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

/**
 * X轴显示自定义
 */
public class MyIAxisValueFormatter implements IAxisValueFormatter {
    private static final String TAG=MyIAxisValueFormatter.class.getSimpleName();

    private List<String> list;

    public MyIAxisValueFormatter(List<String> list) {
        this.list = list;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        float v = value / 10;
        int i = (int) v;
        // The value>=0 test is needed because the int cast truncates toward zero. Without it, -5
        // would give index 0 and show the first label.
        if(value>=0&&i<list.size()){
            return list.get(i);
        }
        return "";
    }
}
