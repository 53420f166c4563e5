// Stand-in for Google Play services' CameraUpdate: the map renderer lives in the Google Play services
// app, absent here. It only carries the target and zoom from CameraUpdateFactory to GoogleMap.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
