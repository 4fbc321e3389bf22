/*
 * Exposes a React Native module named MyModule. Its NativeMethod lets JavaScript call
 * TestActivity.fun, and the constructor stores the React context in a static field on
 * TestActivity.
 */
package com.pelrizo.android.wjythsmd.jpush;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class MyModule extends ReactContextBaseJavaModule {

    public MyModule(ReactApplicationContext reactContext) {
        super(reactContext);
        TestActivity.myContext=reactContext;
    }

    @Override
    public String getName() {
        return "MyModule";
    }

    @ReactMethod
    public void NativeMethod() {
        TestActivity t = new TestActivity();
        t.fun();
    }
}
