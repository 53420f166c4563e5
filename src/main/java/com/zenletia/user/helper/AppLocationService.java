package com.zenletia.user.helper;

import android.content.Context;
import android.location.LocationManager;

/**
 * Holds the device's LocationManager for a map page.
 */
public class AppLocationService {

    protected LocationManager locationManager;

    public AppLocationService(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
