package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for Baidu's geocoder SDK: one point of interest of a search result.
 */
public class PoiInfo {
    public String name;
    public String uid;
    public String address;
    public LatLng location;
}
