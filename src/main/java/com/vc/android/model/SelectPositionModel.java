package com.vc.android.model;

/**
 * A place found near a position (from reverse geocoding).
 */
public class SelectPositionModel {
    public String name;
    public String uid;
    public String address;
    public double longitude;
    public double latitude;
}
