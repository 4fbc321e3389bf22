/*
 * Keeps one location helper per process, which starts the location service and passes fixes to the
 * caller's ILocationListener. getInstance creates it on the first call and builds a
 * LocationService and a GeoCoder from the context given then. startLocation stores the caller's
 * listener, registers the inner BDLocationListener and starts the service. A failed fix stops the
 * service and hands the caller an empty BDLocation. SearchListener turns reverse geocode results
 * into SelectPositionModel lists for the stored IGetGeoCoderResultListener, and onDestroy stops
 * the service.
 */
package com.raltalix.map;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.vc.android.model.SelectPositionModel;
import com.vc.android.util.ULog;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取定位步骤
 * 1.初始化
 * 2.判断定位是否成功
 * 3.获得定位经纬度
 */

public class LocationUtil {
    /**
     * Created once by getInstance; later calls reuse it and ignore the context they pass.
     */
    private static LocationUtil locationUtil;
    private LocationService locationService;
    private GeoCoder mSearch;
    private IGetGeoCoderResultListener iGetGeoCoderResultListener;
    /**
     * Only the listener from the latest startLocation call receives fixes.
     */
    private ILocationListener iLocationListener;

    private BDLocationListener locationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // GPS, network and offline fixes count as success.
            if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocation)) {
                ULog.error("定位成功");
                if (iLocationListener != null) {
                    iLocationListener.onReceiveLocation(location);
                }
            } else {
                // On a failed fix the service is stopped before the caller is told.
                onDestroy();
                ULog.error("定位失败" + (location != null ? String.valueOf(location.getLocType()) : "null"));
                if (iLocationListener != null) {
                    // A new BDLocation is passed instead of null, so the caller gets an object on
                    // failure too and has to check it itself.
                    iLocationListener.onReceiveLocation(new BDLocation());
                }
            }
        }
    };

    private LocationUtil(Context context) {
        initLocation(context);
    }

    OnGetGeoCoderResultListener SearchListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            if (geoCodeResult != null && geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // A null or failed reverse result is dropped without calling the listener.
            if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            } else {
                if (iGetGeoCoderResultListener != null) {
                    List<SelectPositionModel> selectPositionModels = new ArrayList<SelectPositionModel>();
                    // No points of interest nearby: the list is null and an empty list is passed on.
                    List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
                    // Each PoiInfo becomes one SelectPositionModel; for example, three nearby
                    // points give a list of three in the same order.
                    for (PoiInfo poiInfo : poiList != null ? poiList : new ArrayList<PoiInfo>()) {
                        SelectPositionModel selectPositionModel = new SelectPositionModel();
                        selectPositionModel.name = poiInfo.name;
                        selectPositionModel.uid = poiInfo.uid;
                        selectPositionModel.address = poiInfo.address;
                        // Coordinates are copied from poiInfo.location.
                        selectPositionModel.longitude = poiInfo.location.longitude;
                        selectPositionModel.latitude = poiInfo.location.latitude;
                        selectPositionModels.add(selectPositionModel);
                    }
                    iGetGeoCoderResultListener.onGetReversePositionList(selectPositionModels);
                }
            }
        }
    };

    public static LocationUtil getInstance(Context context) {
        if (locationUtil == null) {
            locationUtil = new LocationUtil(context);
        }
        return locationUtil;
    }

    private void initLocation(Context context) {
        locationService = new LocationService(context);
        try {
            // If creating the GeoCoder throws, mSearch stays null and no search listener is
            // attached, while the location service above is already built.
            mSearch = GeoCoder.newInstance();
            mSearch.setOnGetGeoCodeResultListener(SearchListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startLocation(ILocationListener iLocationListener) {
        this.iLocationListener = iLocationListener;
        locationService.registerListener(locationListener);
        // The default client option is set again on every start.
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
    }


    public void onDestroy() {
        // The singleton stays cached, so a later startLocation can start the same service again.
        locationService.stop();
    }
}
