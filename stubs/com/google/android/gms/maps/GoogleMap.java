// Stand-in for the Google Maps SDK (a renderer that needs the Google Play services app; not runnable here).
// The map keeps its markers, camera, traffic flag and style, and tells its camera listeners when
// the camera moves; it draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final int width;
    private final int height;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private OnCameraMoveListener moveListener;
    private OnCameraIdleListener idleListener;
    private boolean trafficEnabled;
    private MapStyleOptions style;

    GoogleMap(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    /** The markers now on the map, for the host to look at. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(polylines, options);
        polylines.add(polyline);
        return polyline;
    }

    /** The lines now on the map, for the host to look at. */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    private void moveCamera(CameraUpdate update) {
        camera = update.change.apply(camera, getProjection());
        if (moveListener != null) moveListener.onCameraMove();
        if (idleListener != null) idleListener.onCameraIdle();
    }

    /**
     * Unlike the library, which animates over time, the camera jumps at once and the move and then
     * idle listeners run before this returns.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Projection getProjection() {
        return new Projection(camera, width, height);
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean setMapStyle(MapStyleOptions style) {
        this.style = style;
        // Success means only that the trimmed JSON starts with a bracket; nothing is parsed,
        // unlike the library, which reports whether the style could be parsed.
        return style != null && style.json.trim().startsWith("[");
    }
}
