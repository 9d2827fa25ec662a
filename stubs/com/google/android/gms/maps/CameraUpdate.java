// Stand-in for the Google Maps SDK (a renderer that needs the Google Play services app; not runnable here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A change of the camera, worked out from the camera it applies to. */
public final class CameraUpdate {
    interface Change {
        CameraPosition apply(CameraPosition from, Projection projection);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
