/*
 * A mutable holder for a device's coordinates and address parts, filled field by field through
 * setters. Coordinates start at 0.0 and strings at null until set, and getState returns null as it
 * is rather than an empty string.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class DeviceLastLocation extends AppBaseModel {
    double latitude;
    double longitude;
    String address;
    String city;
    String state;
    String country;
    String postalCode;
    String knownName;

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

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Null when geocoding never set it.
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setKnownName(String knownName) {
        this.knownName = knownName;
    }
}
