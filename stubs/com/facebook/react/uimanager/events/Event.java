package com.facebook.react.uimanager.events;

/** Stand-in for React Native's Event: a view event for the view with the given tag. */
public abstract class Event<T extends Event> {

    private final int viewTag;

    protected Event(int viewTag) {
        this.viewTag = viewTag;
    }

    public final int getViewTag() {
        return viewTag;
    }

    public abstract String getEventName();

    public abstract void dispatch(RCTEventEmitter rctEventEmitter);
}
