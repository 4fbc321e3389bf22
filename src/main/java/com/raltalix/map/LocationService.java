package com.raltalix.map;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClient;

/**
 * Wraps Baidu's LocationClient: one client per service, started and stopped by its owner.
 */
public class LocationService {
    private final LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context);
    }

    public void registerListener(BDLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void setLocationOption(LocationClientOption option) {
        // Options only change while the client is stopped.
        if (option != null && !client.isStarted()) {
            client.setLocOption(option);
        }
    }

    /** GPS allowed, address wanted, 10 s to wait for a first fix. */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        option.setTimeOut(10000);
        return option;
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
