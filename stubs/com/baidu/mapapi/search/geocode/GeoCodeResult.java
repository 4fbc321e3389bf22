package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for Baidu's geocoder SDK: the result of an address-to-point search.
 */
public class GeoCodeResult extends SearchResult {
}
