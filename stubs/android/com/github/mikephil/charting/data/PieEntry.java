package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's pie slice: its value and label.
 */
public class PieEntry extends Entry {

    private final String label;

    public PieEntry(float value, String label) {
        super(0, value, null);
        this.label = label;
    }
}
