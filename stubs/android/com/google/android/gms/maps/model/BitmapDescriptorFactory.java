// Stand-in for Google Play services' BitmapDescriptorFactory: the maps library that the app's old
// API needs is not served. Only the member the app calls.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
