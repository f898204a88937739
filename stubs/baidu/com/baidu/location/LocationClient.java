// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (the SDK is not served by
// the registry). It is fed from Android's android.location.LocationManager: start() asks the
// device's network provider (and the GPS provider when the option opens GPS) for updates on the
// main thread and hands each fix, with its address from Android's android.location.Geocoder, to the
// registered listeners as a BDLocation.
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String TAG = "LocationClientStandIn";

    private final LocationManager locationManager;
    private final Geocoder geocoder;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener deviceListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            BDLocation bdLocation = new BDLocation(location, geocoder);
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(bdLocation);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        locationManager =
                (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(context.getApplicationContext());
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Without the location permission nothing is requested and the client stays stopped, so a
     * later start() tries again.
     */
    public void start() {
        if (started || locationManager == null) {
            return;
        }
        long interval = Math.max(option.scanSpan, 0);
        List<String> providers = locationManager.getAllProviders();
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (!providers.contains(provider)
                    || (LocationManager.GPS_PROVIDER.equals(provider) && !option.openGps)) {
                continue;
            }
            try {
                locationManager.requestLocationUpdates(provider, interval, 0f, deviceListener,
                        Looper.getMainLooper());
                started = true;
            } catch (SecurityException e) {
                Log.w(TAG, "no location permission for " + provider);
            }
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        locationManager.removeUpdates(deviceListener);
        started = false;
    }

    public void restart() {
        stop();
        start();
    }
}
