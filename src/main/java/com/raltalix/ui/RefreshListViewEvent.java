/*
 * React Native view event named "refreshListView" that sends its payload, wrapped under the key
 * "data", to the view with its tag. Call setData before dispatch, or a null payload is sent.
 */
package com.raltalix.ui;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class RefreshListViewEvent extends Event<RefreshListViewEvent> {

    private WritableMap resultMap = null;

    protected RefreshListViewEvent(int viewTag) {
        super(viewTag);
    }

    @Override
    public String getEventName() {
        return "refreshListView";
    }

    /**
     * Each call builds a new map and replaces any earlier payload.
     */
    public void setData(WritableMap map) {
        resultMap = Arguments.createMap();
        resultMap.putMap("data", map);
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), resultMap);
    }
}
