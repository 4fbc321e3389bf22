/*
 * Callback for item clicks that delivers the clicked item's data as a WritableMap.
 */
package com.raltalix.ui;

import com.facebook.react.bridge.WritableMap;

public interface OnItemClickListener {

    void onItemClick(WritableMap map);

}
