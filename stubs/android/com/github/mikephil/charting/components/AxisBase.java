package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's axis base: it keeps the range and line settings it is given.
 */
public abstract class AxisBase extends ComponentBase {

    protected float axisMinimum;
    protected float axisMaximum;
    protected boolean drawAxisLine = true;
    protected boolean drawGridLines = true;

    public void setAxisMinimum(float min) {
        this.axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        this.axisMaximum = max;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }
}
