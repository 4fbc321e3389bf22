package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for Baidu's geocoder SDK: a geocoder that holds the listener for its results. The project starts no
 * search, so no search method is here.
 */
public class GeoCoder {
    OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }
}
