package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.uimanager.UIManagerModule;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for React Native's ReactContext: holds the native modules and the current activity.
 * There is no JS engine: every call to a JS module (device events, view events) is appended to
 * sentToJs as {eventName, payload} and printed.
 */
public class ReactContext extends ContextWrapper {

    public final List<Object[]> sentToJs;
    private final ReactContext root;
    private final List<Object> modules;
    private Activity currentActivity;

    public ReactContext(Context base) {
        this(base, null);
    }

    /** A context that shares the modules, activity and JS side of the given one. */
    protected ReactContext(Context base, ReactContext shared) {
        super(base);
        root = shared == null ? this : shared.root;
        sentToJs = shared == null ? Collections.synchronizedList(new ArrayList<Object[]>()) : shared.sentToJs;
        modules = shared == null ? Collections.synchronizedList(new ArrayList<Object>()) : shared.modules;
        if (shared == null) {
            modules.add(new UIManagerModule(this));
        }
    }

    public Activity getCurrentActivity() {
        return root.currentActivity;
    }

    public void onHostResume(Activity activity) {
        root.currentActivity = activity;
    }

    /** Registers a native module, as the bridge does for each module a package creates. */
    public void addNativeModule(NativeModule module) {
        modules.add(module);
    }

    public <T> T getNativeModule(Class<T> cls) {
        synchronized (modules) {
            for (Object m : modules) {
                if (cls.isInstance(m)) {
                    return cls.cast(m);
                }
            }
        }
        return null;
    }

    /** The event name is the first String argument, the payload the argument after it. */
    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(Class<T> cls) {
        return (T) Proxy.newProxyInstance(cls.getClassLoader(), new Class<?>[]{cls}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0]
                            : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : cls.getName();
                }
                List<Object> a = Arrays.asList(args == null ? new Object[0] : args);
                int i = 0;
                while (i < a.size() && !(a.get(i) instanceof String)) i++;
                Object[] event = {i < a.size() ? a.get(i) : method.getName(), i + 1 < a.size() ? a.get(i + 1) : null};
                sentToJs.add(event);
                System.out.println("to JS: " + event[0] + " " + event[1]);
                return null;
            }
        });
    }
}
