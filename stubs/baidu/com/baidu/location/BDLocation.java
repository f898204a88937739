// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (the SDK is not served by
// the registry). Built by the stand-in LocationClient from an android.location.Location, so it
// carries only what the device reports: no address, city or POI data.
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

public class BDLocation {
    /** Fix from satellites. */
    public static final int TypeGpsLocation = 61;
    /** Fix from the network. */
    public static final int TypeNetWorkLocation = 161;

    private final double latitude;
    private final double longitude;
    private final float speed;
    private final float direction;
    private final float radius;
    private final double altitude;
    private final int satelliteNumber;
    private final int locType;
    private final String coorType;

    BDLocation(Location location, String coorType) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        // The SDK reports speed in km/h; Android in m/s.
        speed = location.getSpeed() * 3.6f;
        direction = location.getBearing();
        radius = location.getAccuracy();
        altitude = location.getAltitude();
        satelliteNumber = location.getExtras() == null ? 0 : location.getExtras().getInt("satellites");
        locType = LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? TypeGpsLocation : TypeNetWorkLocation;
        // The device's coordinates are passed on as they are; the stand-in does no datum shift.
        this.coorType = coorType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getSpeed() {
        return speed;
    }

    public float getDirection() {
        return direction;
    }

    public float getRadius() {
        return radius;
    }

    public double getAltitude() {
        return altitude;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    public int getLocType() {
        return locType;
    }

    public String getCoorType() {
        return coorType;
    }
}
