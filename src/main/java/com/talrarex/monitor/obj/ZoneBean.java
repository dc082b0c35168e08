package com.talrarex.monitor.obj;

/**
 * A restricted zone: its fence type and outline as "lon,lat|lon,lat|...".
 */
public class ZoneBean {
    private int fenceTypeOld;
    private String spatialDetial;

    public int getFenceTypeOld() {
        return fenceTypeOld;
    }

    public String getSpatialDetial() {
        return spatialDetial;
    }
}
