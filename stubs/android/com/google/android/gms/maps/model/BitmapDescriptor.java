// Stand-in for Google Play services' BitmapDescriptor: the maps library that the app's old API needs
// is not served. It holds the drawable resource id of a marker icon.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
