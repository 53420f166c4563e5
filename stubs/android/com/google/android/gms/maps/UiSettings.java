// Stand-in for Google Play services' UiSettings: the map renderer lives in the Google Play services
// app, absent here. It keeps the flags the app sets.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean zoomControls, zoomGestures, compass, myLocationButton;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }
}
