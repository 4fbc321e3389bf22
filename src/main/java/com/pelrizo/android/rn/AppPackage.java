/*
 * Gives React Native the app's native pieces. MainActivity returns this package from getPackages,
 * and React asks it for the JS modules and the native view managers whose names JS uses.
 */
package com.pelrizo.android.rn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.pelrizo.android.wjythsmd.jpush.MyModule;
import com.raltalix.NRJCore;
import com.raltalix.OpenIMCore;
import com.raltalix.ui.ConversationListViewManager;
import com.raltalix.ui.IMMessageViewManager;

import java.util.Arrays;
import java.util.List;

/** The app's React package: the JS modules NRJCore, OpenIMCore, MyModule and the two native views. */
public class AppPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds new module instances, and each one keeps the React context passed in,
        // so modules from one call are never shared with another context.
        return Arrays.<NativeModule>asList(new NRJCore(reactContext), new OpenIMCore(reactContext), new MyModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The managers take no context; each one creates its native view when JS places it.
        return Arrays.<ViewManager>asList(new ConversationListViewManager(), new IMMessageViewManager());
    }
}
