// Stand-in for Google Play services' OnMapReadyCallback (com.google.android.gms.maps): the map
// renderer lives in the Google Play services app, which is absent here. Written from the app's callers.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
