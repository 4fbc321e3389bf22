/*
 * Callback through which LocationUtil hands a location fix to callers.
 */
package com.raltalix.map;

import com.baidu.location.BDLocation;

public interface ILocationListener {
    public void onReceiveLocation(BDLocation location);
}
