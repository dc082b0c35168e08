/*
 * Requests GPS fixes at most once per second with no minimum distance. Each fix is broadcast as an
 * intent whose action is ACTION, limited to this app's package and carrying the coordinates,
 * altitude and accuracy. If updates cannot be requested, the service stops itself. Updates are
 * removed when the service is destroyed.
 */
package com.talrarex.monitor.gps;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Follows the GPS fixes while it runs and broadcasts each within the app under its class name,
 * with the extras its receiver reads: IS_LOCATION_INIT, lat, lon, alt and acc.
 */
public class GpsService extends Service implements LocationListener {

    /**
     * Receivers must register for exactly this action string.
     */
    public static final String ACTION = "com.meldero.bt_monitor.gps.GpsService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A SecurityException without location permission, or an IllegalArgumentException when no
        // GPS provider exists, ends the service instead of crashing it.
        try {
            ((LocationManager) getSystemService(LOCATION_SERVICE))
                    .requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
        } catch (SecurityException | IllegalArgumentException noLocation) {
            stopSelf();
        }
        // If the system kills the service, it is not restarted; a new start request is needed.
        return START_NOT_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        // IS_LOCATION_INIT is always true here. setPackage keeps the broadcast inside this app.
        sendBroadcast(new Intent(ACTION).setPackage(getPackageName())
                .putExtra("IS_LOCATION_INIT", true)
                .putExtra("lat", location.getLatitude())
                .putExtra("lon", location.getLongitude())
                .putExtra("alt", location.getAltitude())
                .putExtra("acc", location.getAccuracy()));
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

    /**
     * Removing updates stops the callbacks to this listener after the service ends.
     */
    @Override
    public void onDestroy() {
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
