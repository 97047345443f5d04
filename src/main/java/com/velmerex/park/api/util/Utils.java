package com.velmerex.park.api.util;

import java.math.BigDecimal;

public class Utils {

    private static final double EARTH_RADIUS_KM = 6378.137;

    /** The value with at most 6 decimals (rounded half up), as text without trailing zeros: 116.4041746 -> "116.404175". */
    public static String getDoubleMax6Bit(double d) {
        return BigDecimal.valueOf(d).setScale(6, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** The value rounded half up to 2 decimals: 1.2345 -> 1.23. */
    public static double getTwoDouble(double d) {
        return BigDecimal.valueOf(d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** Great-circle distance in km between two points given in degrees. */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS_KM;
    }
}
