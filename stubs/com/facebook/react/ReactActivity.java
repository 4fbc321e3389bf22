package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for React Native's ReactActivity: on create it makes the ReactApplicationContext and
 * registers the modules and view managers of getPackages() by name; there is no JS engine, so
 * the JS side is whoever calls the registered modules (the start command, tests).
 */
public abstract class ReactActivity extends Activity {

    public final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();
    public final Map<String, ViewManager> viewManagers = new LinkedHashMap<>();
    private ReactApplicationContext reactContext;

    protected abstract String getMainComponentName();

    protected List<ReactPackage> getPackages() {
        return Collections.emptyList();
    }

    public ReactApplicationContext getCurrentReactContext() {
        return reactContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reactContext = new ReactApplicationContext(getApplication());
        for (ReactPackage p : getPackages()) {
            for (NativeModule m : p.createNativeModules(reactContext)) {
                reactContext.addNativeModule(m);
                nativeModules.put(m.getName(), m);
            }
            for (ViewManager v : p.createViewManagers(reactContext)) {
                viewManagers.put(v.getName(), v);
            }
        }
        System.out.println("running " + getMainComponentName() + " with " + nativeModules.keySet() + " " + viewManagers.keySet());
    }

    @Override
    protected void onResume() {
        super.onResume();
        reactContext.onHostResume(this);
    }
}
