/*
 * Callback for refreshes that delivers the refresh data as a WritableMap.
 */
package com.raltalix.ui;

import com.facebook.react.bridge.WritableMap;

public interface OnRefreshListener {

    void onRefresh(WritableMap map);

}
