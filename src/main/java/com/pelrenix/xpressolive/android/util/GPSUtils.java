/*
 * Holds a latitude and longitude pair; both are boxed Doubles, so either one may be null.
 */
package com.pelrenix.xpressolive.android.util;

public class GPSUtils {

    /**
     * A position in degrees
     */
    public static class LatLng {
        public Double lat;
        public Double lon;

        public LatLng(Double lat, Double lon) {
            this.lat = lat;
            this.lon = lon;
        }
    }
}
