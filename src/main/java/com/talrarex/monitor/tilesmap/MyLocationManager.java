package com.talrarex.monitor.tilesmap;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * The device's position from the location service. The listener it is given follows the GPS
 * fixes while the app may read the location, until removeUpdates.
 */
public class MyLocationManager {

    private final LocationManager locationManager;
    private final LocationListener listener;

    public MyLocationManager(Context context, LocationListener listener) {
        this.listener = listener;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, listener);
        } catch (SecurityException | IllegalArgumentException noLocation) {
            // Without the permission or a GPS provider the listener gets no fixes.
        }
    }

    /** The last known position, by GPS or else by network; (0, 0) when there is none. */
    public WayPoint GetCoordinate(Context context) {
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    return new WayPoint(location.getLatitude(), location.getLongitude());
                }
            } catch (SecurityException | IllegalArgumentException noLocation) {
                // Try the next provider.
            }
        }
        return new WayPoint(0, 0);
    }

    /** Stops the fixes to the listener. */
    public void removeUpdates() {
        locationManager.removeUpdates(listener);
    }
}
