package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;

/**
 * Stand-in for MPAndroidChart's chart view: a plain view that keeps its data, description,
 * legend and touch setting, and draws nothing of them.
 */
public abstract class Chart<T> extends View {

    protected T data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private boolean touchEnabled = true;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }
}
