package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's base of the chart parts: it keeps the settings it is given.
 */
public abstract class ComponentBase {

    protected boolean enabled = true;
    protected int textColor;
    protected float textSize;
    protected float xOffset;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    public void setXOffset(float offset) {
        this.xOffset = offset;
    }
}
