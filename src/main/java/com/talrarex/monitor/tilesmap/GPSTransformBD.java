/*
 * Converts GPS coordinates to the offset GCJ-02 system and back through one shared instance. Both
 * the single-point and the list form of wgs2gcjFun use the private transformLat and transformLon
 * polynomials. gcj2wgsFun reverses the shift by applying it again and subtracting it. Points
 * outside the latitude and longitude box in outOfChina get no shift.
 */
package com.talrarex.monitor.tilesmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts between WGS-84, the GPS coordinates UAVs report, and GCJ-02, the offset coordinates
 * maps of mainland China use. Points outside China are left as they are.
 */
public class GPSTransformBD {

    /**
     * Ellipsoid semi-major axis in metres, used to turn the metre offsets into degrees.
     */
    private static final double A = 6378245.0;
    /**
     * Square of the ellipsoid's eccentricity, used in both radii of curvature.
     */
    private static final double EE = 0.00669342162296594323;
    private static GPSTransformBD instance;

    public static GPSTransformBD getInstance() {
        if (instance == null) {
            instance = new GPSTransformBD();
        }
        return instance;
    }

    private static boolean outOfChina(double lat, double lon) {
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        // The offset in metres as a polynomial plus sine terms in the point's distance from 105°E,
        // 35°N.
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }

    /** The GCJ-02 point of a WGS-84 one. */
    public WayPoint wgs2gcjFun(double lat, double lon) {
        // The returned point keeps the WGS type, but converting it again gives the same
        // coordinates.
        if (outOfChina(lat, lon)) {
            return new WayPoint(lat, lon);
        }
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        // magic * sqrtMagic is magic^1.5, so the divisor is the meridian radius A(1-EE)/magic^1.5
        // times π/180, which turns metres of latitude into degrees.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        // Uses the parallel's radius, A/sqrt(magic)·cos(lat), so a metre of longitude counts for
        // more degrees nearer the pole.
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        WayPoint point = new WayPoint(lat + dLat, lon + dLon);
        point.type = (short) WayPoint.PointType.GCJ02.ordinal();
        return point;
    }

    /** The points in GCJ-02; points already in GCJ-02 are kept. */
    public List<WayPoint> wgs2gcjFun(List<WayPoint> wgsList) {
        List<WayPoint> gcj = new ArrayList<>();
        for (WayPoint point : wgsList) {
            // GCJ-02 points are added as the same objects, not copies.
            gcj.add(point.type == WayPoint.PointType.GCJ02.ordinal() ? point : wgs2gcjFun(point.latitude, point.longitude));
        }
        return gcj;
    }

    /** The WGS-84 point of a GCJ-02 one, by taking the offset off. */
    public WayPoint gcj2wgsFun(double lat, double lon) {
        WayPoint shifted = wgs2gcjFun(lat, lon);
        // Computes lat - (shifted - lat), taking the offset measured at the GCJ point off it.
        // Outside China the shift is zero, so the point comes back unchanged.
        return new WayPoint(lat * 2 - shifted.latitude, lon * 2 - shifted.longitude);
    }
}
