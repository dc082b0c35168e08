package com.talrarex.monitor.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic for the statistics, rounded half up to a given number of decimals.
 */
public class DoubleUtils {

    /** v1 divided by v2, to scale decimals. For example, div(7200, 3600, 0) is 2. */
    public static double div(double v1, double v2, int scale) {
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** v to scale decimals. For example, round(2.5, 0) is 3. */
    public static double round(double v, int scale) {
        return BigDecimal.valueOf(v).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
