package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's location SDK: a one-shot location client over Android's LocationManager. start() takes the
 * newest last known position of the enabled providers (GPS only with setOpenGps(true)), or else waits for the first
 * update up to the option's time-out; a fix has type 61 from GPS, else 161, and, with setIsNeedAddress(true), the
 * address parts from Android's Geocoder (looked up on a worker thread; left null when it fails). Without a fix the
 * type is 62 (167 without the location permission). Each start gives one result to the registered listeners on the
 * main thread, then the client is stopped; stop() drops a result still on its way.
 */
public class LocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private LocationManager manager;
    private LocationListener updates;
    private boolean started;
    private int run; // bumped on every start and stop; results of an older run are dropped
    private final Runnable timeout = () -> {
        removeUpdates();
        fail(BDLocation.TypeCriteriaException, run);
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) return;
        started = true;
        final int myRun = ++run;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            List<String> providers = new ArrayList<>();
            Location best = null;
            for (String p : manager != null ? manager.getProviders(true) : new ArrayList<String>()) {
                if (!option.openGps && LocationManager.GPS_PROVIDER.equals(p)) continue;
                providers.add(p);
                Location l = manager.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
            if (best != null || providers.isEmpty()) {
                fix(best, myRun);
                return;
            }
            updates = new LocationListener() {
                @Override public void onLocationChanged(Location location) {
                    removeUpdates();
                    fix(location, myRun);
                }
                @Override public void onStatusChanged(String provider, int status, Bundle extras) { }
                @Override public void onProviderEnabled(String provider) { }
                @Override public void onProviderDisabled(String provider) { }
            };
            for (String p : providers) manager.requestLocationUpdates(p, 0, 0, updates, Looper.getMainLooper());
            main.postDelayed(timeout, option.timeOut);
        } catch (SecurityException e) {
            removeUpdates();
            fail(BDLocation.TypeServerError, myRun);
        }
    }

    public void stop() {
        started = false;
        run++;
        removeUpdates();
    }

    private void removeUpdates() {
        main.removeCallbacks(timeout);
        if (updates != null) manager.removeUpdates(updates);
        updates = null;
    }

    private void fail(int type, int myRun) {
        BDLocation result = new BDLocation();
        result.locType = type;
        deliver(result, myRun);
    }

    private void fix(Location location, final int myRun) {
        if (location == null) {
            fail(BDLocation.TypeCriteriaException, myRun);
            return;
        }
        final BDLocation result = new BDLocation();
        result.locType = LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        result.latitude = location.getLatitude();
        result.longitude = location.getLongitude();
        if (!option.needAddress) {
            deliver(result, myRun);
            return;
        }
        new Thread(() -> {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(result.latitude, result.longitude, 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    result.addrStr = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
                    result.province = a.getAdminArea();
                    result.city = a.getLocality();
                    result.district = a.getSubLocality();
                    result.street = a.getThoroughfare();
                }
            } catch (Exception e) {
                // no address: the fields stay null
            }
            deliver(result, myRun);
        }, "BDLocation-geocoder").start();
    }

    private void deliver(final BDLocation result, final int myRun) {
        main.post(() -> {
            if (!started || myRun != run) return;
            started = false;
            removeUpdates();
            for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(result);
        });
    }
}
