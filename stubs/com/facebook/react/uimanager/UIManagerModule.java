package com.facebook.react.uimanager;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.events.EventDispatcher;

/** Stand-in for React Native's UIManagerModule: only its event dispatcher. */
public class UIManagerModule implements NativeModule {

    private final EventDispatcher eventDispatcher;

    /**
     * Takes no view managers here, whereas React Native's constructor is given them.
     */
    public UIManagerModule(ReactContext reactContext) {
        eventDispatcher = new EventDispatcher(reactContext);
    }

    @Override
    public String getName() {
        return "UIManager";
    }

    public EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }
}
