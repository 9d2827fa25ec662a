// Stand-in for the Google Maps SDK (a renderer that needs the Google Play services app; not runnable here).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
