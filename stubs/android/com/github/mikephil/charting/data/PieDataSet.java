package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's pie series: its slices, label, colours and label placement.
 */
public class PieDataSet {

    /**
     * Only OUTSIDE_SLICE here; MPAndroidChart also has INSIDE_SLICE.
     */
    public enum ValuePosition {
        OUTSIDE_SLICE
    }

    private final List<PieEntry> values;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private float selectionShift;
    private float valueLinePart1OffsetPercentage;
    private float valueLinePart1Length;
    private float valueLinePart2Length;
    private ValuePosition yValuePosition;

    public PieDataSet(List<PieEntry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    /**
     * Kept as given; MPAndroidChart converts it from dp to pixels.
     */
    public void setSelectionShift(float shift) {
        this.selectionShift = shift;
    }

    public void setValueLinePart1OffsetPercentage(float percentage) {
        this.valueLinePart1OffsetPercentage = percentage;
    }

    public void setValueLinePart1Length(float length) {
        this.valueLinePart1Length = length;
    }

    public void setValueLinePart2Length(float length) {
        this.valueLinePart2Length = length;
    }

    public void setYValuePosition(ValuePosition position) {
        this.yValuePosition = position;
    }
}
