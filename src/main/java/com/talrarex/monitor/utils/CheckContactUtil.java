/*
 * Tests whether two line segments, aa–bb and cc–dd, meet. It first rejects the pair if their
 * bounding boxes do not overlap, then checks with cross products that each segment's end points do
 * not lie strictly on opposite sides of the other segment's line.
 */
package com.talrarex.monitor.utils;

import com.talrarex.monitor.tilesmap.Point;

public class CheckContactUtil {
    /**
     * Cross product of (a - c) and (b - c); its sign shows on which side of the line through c and
     * a the point b lies, and zero means the three points are collinear.
     */
    private static double mult(Point a, Point b, Point c) {
        return (a.X - c.X) * (b.Y - c.Y) - (b.X - c.X) * (a.Y - c.Y);
    }

    public static boolean intersect(Point aa, Point bb, Point cc, Point dd) {
        if (Math.max(aa.X.doubleValue(), bb.X.doubleValue()) < Math.min(cc.X.doubleValue(), dd.X.doubleValue())) {
            return false;
        }
        if (Math.max(aa.Y.doubleValue(), bb.Y.doubleValue()) < Math.min(cc.Y.doubleValue(), dd.Y.doubleValue())) {
            return false;
        }
        if (Math.max(cc.X.doubleValue(), dd.X.doubleValue()) < Math.min(aa.X.doubleValue(), bb.X.doubleValue())) {
            return false;
        }
        if (Math.max(cc.Y.doubleValue(), dd.Y.doubleValue()) < Math.min(aa.Y.doubleValue(), bb.Y.doubleValue())) {
            return false;
        }
        // Only a strictly negative product rejects, so touching at an end point or collinear
        // overlap counts as an intersection.
        if (mult(cc, bb, aa) * mult(bb, dd, aa) < 0) {
            return false;
        }
        if (mult(aa, dd, cc) * mult(dd, bb, cc) < 0) {
            return false;
        }
        return true;
    }
}
