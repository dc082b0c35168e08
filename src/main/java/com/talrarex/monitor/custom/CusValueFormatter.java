/*
 * Chart value formatter that labels each point with an integer looked up from a list, ignoring the
 * plotted value itself.
 */
package com.talrarex.monitor.custom;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class CusValueFormatter implements IValueFormatter {

    private List<Integer> list;

    public CusValueFormatter(List<Integer> list){
        this.list=list;
    }

    /**
     * Each entry's data must be a non-null Integer within the list's range, or the cast, unboxing
     * or get throws. For example, data 2 with list [5, 8, 13] shows "13".
     */
    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // the entry's data holds the index into list
        return "" + String.valueOf(list.get(Integer.valueOf((Integer) entry.getData())));
    }
}
