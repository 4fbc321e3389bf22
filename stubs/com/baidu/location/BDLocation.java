package com.baidu.location;

/**
 * Stand-in for Baidu's location SDK: one location result (type, coordinates, address parts), filled in by
 * {@link LocationClient} from Android's LocationManager and Geocoder. An empty one has type 0 and no fields.
 */
public class BDLocation {
    /** A fix from GPS. */
    public static final int TypeGpsLocation = 61;
    /** A fix from another provider. */
    public static final int TypeNetWorkLocation = 161;
    /** A fix from the offline location data (this stand-in gives none). */
    public static final int TypeOffLineLocation = 66;
    /** No fix could be found (no enabled provider, no known position, or timed out). */
    public static final int TypeCriteriaException = 62;
    /** The location service refused (no location permission). */
    public static final int TypeServerError = 167;

    int locType;
    double latitude, longitude;
    String addrStr, province, city, district, street;

    public BDLocation() {
    }

    public int getLocType() { return locType; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public String getAddrStr() { return addrStr; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getStreet() { return street; }

    @Override
    public String toString() {
        return "BDLocation{type=" + locType + ", lat=" + latitude + ", lng=" + longitude + ", addr=" + addrStr + "}";
    }
}
