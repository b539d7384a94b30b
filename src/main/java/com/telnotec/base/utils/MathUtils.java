/*
 * Static helper computing the Euclidean distance between two points.
 */
package com.telnotec.base.utils;

public final class MathUtils {
    private MathUtils() {
    }

    public static int getDistance(float fromX, float fromY,
                                  float toX, float toY) {
        double sqrt = Math.sqrt(((toX - fromX) * (toX - fromX))
                + ((toY - fromY) * (toY - fromY)));
        // Truncates toward zero: (0,0) to (1,1) is 1.414, returned as 1.
        return (int) sqrt;
    }
}
