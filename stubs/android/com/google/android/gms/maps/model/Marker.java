// Stand-in for Google Play services' Marker: the maps library that the app's old API needs is not
// served. A marker kept in its map's list until remove(), whose position is read on the main thread
// only; getTitle() and getSnippet() are added so that tests can read back what the app drew.
package com.google.android.gms.maps.model;

import android.os.Looper;

import java.util.List;

public final class Marker {
    private final List<Marker> map;
    private final LatLng position;
    private final String title;
    private final String snippet;

    public Marker(List<Marker> map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
    }

    public void remove() {
        map.remove(this);
    }

    public LatLng getPosition() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not on the main thread");
        }
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
