package com.talrarex.monitor.tilesmap;

import java.util.List;

/**
 * Plane geometry on map points (X longitude, Y latitude).
 */
public class MapUtil {

    /** Whether the point lies inside the polygon, by counting crossings of a ray to the right. */
    public static boolean isPointInPolygon(Point point, List<Point> polygon) {
        boolean inside = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            Point a = polygon.get(i);
            Point b = polygon.get(j);
            if ((a.Y > point.Y) != (b.Y > point.Y)
                    && point.X < (b.X - a.X) * (point.Y - a.Y) / (b.Y - a.Y) + a.X) {
                inside = !inside;
            }
        }
        return inside;
    }
}
