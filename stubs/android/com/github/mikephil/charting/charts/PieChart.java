/*
 * Settings and highlights are only stored, while MPAndroidChart redraws the chart and applies them
 * when drawing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Stand-in for MPAndroidChart's pie chart: it keeps its slices, selection and options.
 */
public class PieChart extends Chart<PieData> {

    private boolean usePercentValues;
    private float[] extraOffsets = new float[4];
    private boolean drawHoleEnabled = true;
    private boolean drawEntryLabels = true;
    private Highlight[] highlighted;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        this.extraOffsets = new float[]{left, top, right, bottom};
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHoleEnabled = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        this.drawEntryLabels = enabled;
    }

    public void highlightValues(Highlight[] highlights) {
        this.highlighted = highlights;
    }
}
