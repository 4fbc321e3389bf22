/*
 * Registers IMMessageItem with React Native as "NRJIMCountView", creating a new item for each view
 * and forwarding the JS message prop to setTvNumber.
 */
package com.raltalix.ui;

import android.support.annotation.Nullable;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class IMMessageViewManager extends SimpleViewManager<IMMessageItem> {

    public static final String REACT_CLASS = "NRJIMCountView";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected IMMessageItem createViewInstance(ThemedReactContext reactContext) {
        return new IMMessageItem(reactContext);
    }

    @Override
    public void onDropViewInstance(IMMessageItem view) {
        super.onDropViewInstance(view);
    }

    /**
     * The message may be null, and a null value is passed unchanged to setTvNumber.
     */
    @ReactProp(name = "message")
    public void setMessage(IMMessageItem view, @Nullable String message) {
        view.setTvNumber(message);
    }
}
