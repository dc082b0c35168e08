package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's bar chart data: its series, bar width and value text style.
 */
public class BarData {

    private final List<IBarDataSet> dataSets;
    private float barWidth = 0.85f;
    private float valueTextSize;
    private int valueTextColor;

    public BarData(List<IBarDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public IBarDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    public void setBarWidth(float width) {
        this.barWidth = width;
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    /** Nothing is derived from the values here, so a change needs no recalculation. */
    public void notifyDataChanged() {
    }

    /** The width of one group: a bar and its space for each series, then the group's space. */
    public float getGroupWidth(float groupSpace, float barSpace) {
        return dataSets.size() * (barWidth + barSpace) + groupSpace;
    }

    /**
     * Places the i-th bars of all series side by side from fromX, one group after another, each
     * bar centred in its own width plus bar space, each group padded by half the group space.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int groups = 0;
        for (IBarDataSet set : dataSets) {
            groups = Math.max(groups, ((BarDataSet) set).values.size());
        }
        for (int i = 0; i < groups; i++) {
            float x = fromX + i * getGroupWidth(groupSpace, barSpace) + groupSpace / 2;
            for (IBarDataSet set : dataSets) {
                List<BarEntry> values = ((BarDataSet) set).values;
                if (i < values.size()) {
                    values.get(i).setX(x + barSpace / 2 + barWidth / 2);
                }
                x += barWidth + barSpace;
            }
        }
    }
}
