// Stand-in for the Google Maps SDK (a renderer that needs the Google Play services app; not runnable here).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/** Web Mercator over a screen of the given size, centred on the camera. */
public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    private double scale() {
        return 256 * Math.pow(2, camera.zoom);
    }

    private static double x(double lng) {
        return (lng + 180) / 360;
    }

    private static double y(double lat) {
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /**
     * Tilt and bearing are ignored, unlike the library's projection, so points map as if the
     * camera looked straight down facing north.
     */
    public Point toScreenLocation(LatLng location) {
        double s = scale();
        return new Point((int) Math.round((x(location.longitude) - x(camera.target.longitude)) * s + width / 2.0),
                (int) Math.round((y(location.latitude) - y(camera.target.latitude)) * s + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        double s = scale();
        double mx = x(camera.target.longitude) + (point.x - width / 2.0) / s;
        double my = y(camera.target.latitude) + (point.y - height / 2.0) / s;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(lat, mx * 360 - 180);
    }
}
