package com.jalralio.tileview.detail;

/**
 * Stand-in for the tile-map view's detail level: the scale it is shown at and the data its tiles
 * are fetched with.
 */
public class DetailLevel {

    private final float scale;
    private final Object data;

    public DetailLevel(float scale, Object data) {
        this.scale = scale;
        this.data = data;
    }

    public float getScale() {
        return scale;
    }

    public Object getData() {
        return data;
    }
}
