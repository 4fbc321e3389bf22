/*
 * Registers ConversationListView with React Native as "IMChatListView". Each item click in the
 * view becomes a PtrRefreshEvent that carries the item's map and goes out through
 * UIManagerModule's event dispatcher. The exported constants bind that event's name to the JS prop
 * onPressItem. When a view is dropped, its onDestroy runs before the superclass cleanup.
 */
package com.raltalix.ui;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;

import java.util.Map;

import javax.annotation.Nullable;

public class ConversationListViewManager extends SimpleViewManager<ConversationListView> {

    public static final String REACT_CLASS = "IMChatListView";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected ConversationListView createViewInstance(ThemedReactContext reactContext) {
        return new ConversationListView(reactContext);
    }

    @Override
    public void onDropViewInstance(ConversationListView view) {
        view.onDestroy();
        super.onDropViewInstance(view);
    }

    @Override
    protected void addEventEmitters(final ThemedReactContext reactContext, final ConversationListView view) {
        view.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(WritableMap map) {
                // Tagging the event with the view's id routes it to the matching JS component
                // instance.
                PtrRefreshEvent event = new PtrRefreshEvent(view.getId());
                event.setData(map);
                reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(event);
            }
        });
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // The key must equal PtrRefreshEvent's event name "toPressItem", or the event will not
        // reach onPressItem.
        return MapBuilder.<String, Object>builder().put("toPressItem", MapBuilder.of("registrationName", "onPressItem")).build();
    }
}
