package com.meldero.basecode.utils;

import com.talrarex.monitor.tilesmap.WayPoint;

import java.util.List;

/**
 * Distances and areas on the earth's sphere between points in degrees.
 */
public class SphericalUtil {

    private static final double EARTH_RADIUS = 6371009;

    /** The great-circle distance in metres. */
    public static double computeDistanceBetween(WayPoint from, WayPoint to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(Math.toRadians(to.longitude - from.longitude) / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
    }

    /** The area in square metres enclosed by the closed path, whichever way it runs. */
    public static double computeArea(List<WayPoint> path) {
        double sum = 0;
        for (int i = 0; i < path.size(); i++) {
            WayPoint a = path.get(i);
            WayPoint b = path.get((i + 1) % path.size());
            sum += Math.toRadians(b.longitude - a.longitude)
                    * (2 + Math.sin(Math.toRadians(a.latitude)) + Math.sin(Math.toRadians(b.latitude)));
        }
        return Math.abs(sum * EARTH_RADIUS * EARTH_RADIUS / 2);
    }
}
