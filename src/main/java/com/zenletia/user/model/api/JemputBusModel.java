/*
 * Plain holder for a bus pickup request. email is null until set, while latitude and longitude are
 * primitive doubles that default to 0.0, so an unset position reads as 0, 0.
 */
package com.zenletia.user.model.api;

/**
 * A pickup request for a bus: who asks and where they wait.
 */
public class JemputBusModel {

    private String email;
    private double latitude;
    private double longitude;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
