// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (the SDK is not served by
// the registry). Built by the stand-in LocationClient from an android.location.Location and the
// first address Android's android.location.Geocoder gives for it: the address line and city. The
// geocoder has no city code, so the fix has none: the app's cityCode stays empty and the web page's
// city_id stays out. No POI data either.
package com.baidu.location;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;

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
    private String addrStr;
    private String city;

    BDLocation(Location location, Geocoder geocoder) {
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
        try {
            List<Address> found = geocoder.getFromLocation(latitude, longitude, 1);
            if (found != null && !found.isEmpty()) {
                addrStr = found.get(0).getAddressLine(0);
                city = found.get(0).getLocality();
            }
        } catch (IOException e) {
            // No geocoder on the device or no answer from it: the fix goes without an address.
        }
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

    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }
}
