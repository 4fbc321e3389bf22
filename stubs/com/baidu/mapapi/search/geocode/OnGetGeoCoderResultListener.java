package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for Baidu's geocoder SDK: receives the results of a {@link GeoCoder}.
 */
public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
