package com.baidu.location;

/**
 * Stand-in for Baidu's location SDK: the options a {@link LocationClient} reads.
 */
public class LocationClientOption {
    boolean openGps;
    boolean needAddress;
    int timeOut = 10000;

    /** Whether the GPS provider may be used besides the network (and other) providers. */
    public void setOpenGps(boolean openGps) { this.openGps = openGps; }

    /** Whether the address fields are looked up (Android's Geocoder) for a fix. */
    public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }

    /** How long (ms) to wait for a first fix when no last known position exists. */
    public void setTimeOut(int timeOut) { this.timeOut = timeOut; }
}
