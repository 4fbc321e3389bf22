package com.pelrizo.android.wjythsmd.jpush;

import android.app.Activity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Answers MyModule.NativeMethod. It is made with new, so it has no context of its own and works
 * through the React context that MyModule stored.
 */
public class TestActivity extends Activity {

    public static ReactContext myContext;

    /** Sends JS the device event "NativeMethod" with {from: "TestActivity"}. */
    public void fun() {
        WritableMap map = Arguments.createMap();
        map.putString("from", "TestActivity");
        myContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("NativeMethod", map);
    }
}
