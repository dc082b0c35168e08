package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's chart entry: a position, a value and the object it carries.
 */
public class Entry {

    private float x;
    private final float y;
    private final Object data;

    Entry(float x, float y, Object data) {
        this.x = x;
        this.y = y;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    void setX(float x) {
        this.x = x;
    }
}
