/*
 * Callback that receives the points of interest found by a reverse geocode lookup.
 */
package com.raltalix.map;

import com.vc.android.model.SelectPositionModel;

import java.util.List;

/**
 *
 * @desc 通过经纬度获取地址回调
 *
 */
public interface IGetGeoCoderResultListener {
    public void onGetReversePositionList(List<SelectPositionModel> selectPositionModels);
}
