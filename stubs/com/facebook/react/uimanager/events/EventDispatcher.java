package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.ReactContext;

/** Stand-in for React Native's EventDispatcher: hands each view event to JS at once. */
public class EventDispatcher {

    private final ReactContext reactContext;

    public EventDispatcher(ReactContext reactContext) {
        this.reactContext = reactContext;
    }

    public void dispatchEvent(Event event) {
        event.dispatch(reactContext.getJSModule(RCTEventEmitter.class));
    }
}
