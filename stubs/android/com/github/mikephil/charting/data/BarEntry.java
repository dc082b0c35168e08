package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's bar: its position, length and the object it carries.
 */
public class BarEntry extends Entry {

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }
}
