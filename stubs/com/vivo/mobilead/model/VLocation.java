// Stand-in for the vivo mobile ad SDK com.vivo.mobilead, which no registry serves.
package com.vivo.mobilead.model;

public class VLocation {
    private final double longitude, latitude;

    public VLocation(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
