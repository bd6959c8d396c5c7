/*
 * Single shared provider that answers a location request with the last known network location.
 * Failing that, it asks the location service for one network update and hands it to every callback
 * waiting at that moment. initialize must be called before requestLocation, because it sets the
 * context, the waiting queue and the LocationManager. Waiting callbacks are drained as a whole
 * when a location arrives or the network provider is disabled, and each queued entry is removed as
 * it is invoked.
 */
package app.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public enum LocationProvider implements LocationListener {
    instance;

    public interface LocationCallback {
        void onLocation(Location location);

        void onUnavailable();
    }

    private Context context;
    private LocationManager locationManager;
    private Queue<LocationCallback> pendingCallbacks;

    @Override
    public void onLocationChanged(Location location) {
        if (pendingCallbacks.size() > 0) {
            LocationCallback callback;
            // Every waiting callback receives the same location, and the queue is empty
            // afterwards.
            while ((callback = pendingCallbacks.poll()) != null) {
                callback.onLocation(location);
            }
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
        if (pendingCallbacks.size() > 0) {
            LocationCallback callback;
            while ((callback = pendingCallbacks.poll()) != null) {
                callback.onUnavailable();
            }
        }
    }

    public void initialize(final Context context) {
        this.context = context;
        pendingCallbacks = new ConcurrentLinkedQueue<>();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public synchronized void requestLocation(final LocationCallback callback) {

        // Without coarse location permission the callback is told at once that no location is
        // available, and nothing is queued.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            callback.onUnavailable();
            return;
        }

        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location == null) {
            pendingCallbacks.add(callback);
            List<String> providers = locationManager.getAllProviders();
            // The single update is delivered on the calling thread's looper. If the network
            // provider is missing or disabled, the callback just queued is taken back out and told
            // the location is unavailable.
            if (providers.contains(LocationManager.NETWORK_PROVIDER) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, Looper.myLooper());
            } else {
                pendingCallbacks.remove(callback);
                callback.onUnavailable();
            }
        } else {
            callback.onLocation(location);
        }
    }
}
