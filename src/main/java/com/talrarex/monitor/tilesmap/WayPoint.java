package com.talrarex.monitor.tilesmap;

import java.io.Serializable;

/**
 * A map point in degrees. type says which coordinate system it is in (a PointType ordinal); new
 * points are WGS-84.
 */
public class WayPoint implements Serializable {

    public enum PointType {
        WGCS, GCJ02
    }

    public double latitude;
    public double longitude;
    public short type = (short) PointType.WGCS.ordinal();

    public WayPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
