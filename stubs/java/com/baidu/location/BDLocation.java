package com.baidu.location;

/** Stand-in for the Baidu location SDK's result: type 61 = satellite fix, 161 = network fix, 0 = no fix. */
public class BDLocation {
    private final int locType;
    private final double latitude;
    private final double longitude;

    public BDLocation(int locType, double latitude, double longitude) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public final int getLocType() {
        return locType;
    }

    public final double getLatitude() {
        return latitude;
    }

    public final double getLongitude() {
        return longitude;
    }
}
