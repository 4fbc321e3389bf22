/*
 * Plain holder for the three string parameters appid, areaId and locationAreaId, with a getter and
 * setter for each and no checks or defaults.
 */
package com.vc.android.model;

/**
 * 接口公共参数
 */

public class CommonReq {

    private String appid;
    private String areaId;
    private String locationAreaId;

    public String getAppid() {
        return appid;
    }

    public String getLocationAreaId() {
        return locationAreaId;
    }

    public void setLocationAreaId(String locationAreaId) {
        this.locationAreaId = locationAreaId;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }
}
