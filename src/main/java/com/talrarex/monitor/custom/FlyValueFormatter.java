/*
 * Axis formatter that maps chart x positions, spaced ten units apart, to labels taken from a list.
 */
package com.talrarex.monitor.custom;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

public class FlyValueFormatter implements IAxisValueFormatter {

    private List<String> list;

    public FlyValueFormatter(List<String> list){
        this.list=list;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // A value of 25 gives index 2, so positions 20 to 29.9 share one label. Negative values
        // and values past the end show blank.
        float v = value / 10;
        int i = (int) v;
        if(value>=0&&i<list.size()){
            return list.get(i);
        }
        return "";
    }
}
