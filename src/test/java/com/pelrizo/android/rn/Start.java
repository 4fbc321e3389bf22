/*
 * main runs the nested App test class through JUnitCore so that the Robolectric runner sets up the
 * app, and turns the outcome into the exit code. App.run splits the play text into calls and hands
 * each call to playSafely. playSafely turns any exception into a printed failure and a flag
 * checked at the end. play sends a call to invoke for modules or to playView for views, then idles
 * the main looper until every Callback it created has answered or the wait has passed. The toasts
 * count, the dialog text and the views map carry over between calls, so each call reports only
 * what changed, and a view keeps its state.
 */
package com.pelrizo.android.rn;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: starts the app as Android does (MyApplication, then MainActivity), then plays
 * the JS side given in -Dplay: calls "Module.method arg..." ('quoted' args may hold spaces; a call
 * starts at each token naming a registered module or view). Args are converted to the parameter
 * types, each Callback prints what it gets. "View.prop value" sets a view's prop, "View.press n"
 * presses row n. Prints toasts, dialogs, started activities and what was sent to JS.
 */
public class Start {

    public static void main(String[] args) {
        // Set before the run starts so the Robolectric runner sees it when it loads.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(App.class);
        // Failures print full traces, and the exit code is 1 if any call failed, so scripts can
        // check it.
        for (Failure f : result.getFailures()) System.out.println(f.getTrace());
        System.out.flush();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class App {
        /**
         * Counts Callbacks handed out for the current call that have not yet been invoked.
         */
        private final AtomicInteger pending = new AtomicInteger();
        private final Map<String, View> views = new HashMap<>();
        private MainActivity act;
        private int toasts;
        /**
         * The last printed dialog state; an empty string means no dialog has been shown.
         */
        private String dialog = "";
        private boolean failed;

        @Test
        public void run() throws Exception {
            act = Robolectric.buildActivity(MainActivity.class).setup().get();
            List<String> call = new ArrayList<>();
            // A token is either the text between single quotes, which may hold spaces, or a run of
            // non-space characters.
            Matcher m = Pattern.compile("'([^']*)'|(\\S+)").matcher(System.getProperty("play", ""));
            while (m.find()) {
                String token = m.group(1) != null ? m.group(1) : m.group(2), name = token.split("\\.")[0];
                // A new call starts only at an unquoted token whose part before the first dot
                // names a module or view, so a quoted 'NRJCore.x' stays an argument. For example,
                // "NRJCore.loginIM bob 'a b' NRJIMCountView.message 5" gives [NRJCore.loginIM,
                // bob, a b] and [NRJIMCountView.message, 5]. The first token always opens a call.
                if (!call.isEmpty() && m.group(2) != null && (act.nativeModules.containsKey(name) || act.viewManagers.containsKey(name))) {
                    playSafely(call);
                    call.clear();
                }
                call.add(token);
            }
            if (!call.isEmpty()) playSafely(call);
            System.out.println("sentToJs:");
            for (Object[] e : act.getCurrentReactContext().sentToJs) System.out.println("  " + e[0] + " " + e[1]);
            // Throwing only after every call has run and sentToJs has been printed means one
            // failure still lets the rest of the play run.
            if (failed) throw new AssertionError("some calls failed");
        }

        private void playSafely(List<String> call) {
            try {
                play(call);
            } catch (Exception e) {
                failed = true;
                // Reflective calls wrap the method's own exception, so its cause is printed when
                // there is one.
                System.out.println("failed: " + (e.getCause() != null ? e.getCause() : e));
            }
        }

        private void play(List<String> call) throws Exception {
            System.out.println("> " + call);
            pending.set(0);
            // Split at the first dot only: "Mod.method" gives the target name and the method, prop
            // or "press".
            String[] target = call.get(0).split("\\.", 2);
            List<String> args = call.subList(1, call.size());
            NativeModule module = act.nativeModules.get(target[0]);
            if (module != null) invoke(module, target[1], args);
            else playView(target[0], target[1], args);
            // The wait limit is the play.wait property in milliseconds, 3000 by default. The loop
            // runs at least once and stops when every callback has answered.
            long end = System.currentTimeMillis() + Long.getLong("play.wait", 3000);
            do {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(20);
            } while (pending.get() > 0 && System.currentTimeMillis() < end);
            // A last idle runs anything the final callback posted before the results are read.
            shadowOf(getMainLooper()).idle();
            // Only a toast shown during this call is printed; the count is then kept for the next
            // comparison.
            if (ShadowToast.shownToastCount() > toasts) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            toasts = ShadowToast.shownToastCount();
            Dialog d = ShadowDialog.getLatestDialog();
            String now = d == null ? "" : d.getClass().getSimpleName() + (d.isShowing() ? " shown" : " dismissed");
            // The latest dialog's class and whether it is showing are printed only when they
            // differ from the last call.
            if (!now.equals(dialog)) System.out.println("dialog: " + now);
            dialog = now;
            // Prints every activity started during the call, in start order.
            for (Intent i; (i = shadowOf(act).getNextStartedActivity()) != null; ) System.out.println("started: " + i);
        }

        private void invoke(Object module, String method, List<String> args) throws Exception {
            for (Method m : module.getClass().getMethods()) {
                // The first public method with this name that carries @ReactMethod is used;
                // overloads after it are never tried.
                if (m.getName().equals(method) && m.isAnnotationPresent(ReactMethod.class)) {
                    Class<?>[] types = m.getParameterTypes();
                    Object[] values = new Object[types.length];
                    for (int i = 0, given = 0; i < types.length; i++) {
                        // Callback parameters get printing callbacks and take no argument; every
                        // other parameter takes the next argument in turn. For loginIM(String,
                        // String, Callback) with [bob, pw], the values are bob, pw and a callback
                        // named "loginIM callback 2".
                        values[i] = types[i] == Callback.class ? callback(method + " callback " + i)
                                : convert(types[i], given < args.size() ? args.get(given++) : null);
                    }
                    m.invoke(module, values);
                    return;
                }
            }
            throw new IllegalArgumentException("no @ReactMethod " + method);
        }

        private Callback callback(final String name) {
            // Counted on creation and uncounted on invocation, so play waits until every callback
            // of this call has been invoked.
            pending.incrementAndGet();
            return new Callback() {
                @Override
                public void invoke(Object... args) {
                    pending.decrementAndGet();
                    System.out.println(name + ": " + Arrays.toString(args));
                }
            };
        }

        private Object convert(Class<?> t, String s) {
            // A null means the play gave fewer arguments than the method needs.
            if (s == null) throw new IllegalArgumentException("missing " + t.getSimpleName() + " argument");
            if (t == int.class || t == Integer.class) return Integer.parseInt(s);
            // Boolean.parseBoolean is true only for "true" in any case; every other text gives
            // false.
            if (t == boolean.class || t == Boolean.class) return Boolean.parseBoolean(s);
            if (t == double.class || t == Double.class) return Double.parseDouble(s);
            // Every other parameter type gets the raw string.
            return s;
        }

        @SuppressWarnings("unchecked")
        private void playView(String name, String what, List<String> args) {
            ViewManager manager = act.viewManagers.get(name);
            if (!views.containsKey(name)) {
                // A view is created once per name and kept for later calls; tags count up from 1
                // in creation order, and idling lets its first load run.
                views.put(name, manager.createView(views.size() + 1, new ThemedReactContext(act.getCurrentReactContext(), act)));
                shadowOf(getMainLooper()).idle();
            }
            View view = views.get(name);
            if (what.equals("press")) {
                int row = Integer.parseInt(args.get(0));
                // Rows past the adapter's count are refused before clicking.
                if (row >= ((AdapterView<?>) view).getCount()) throw new IllegalArgumentException("no row " + row);
                ((AdapterView<?>) view).performItemClick(null, row, 0);
            }
            for (Method m : manager.getClass().getMethods()) {
                ReactProp prop = m.getAnnotation(ReactProp.class);
                if (prop != null && prop.name().equals(what)) {
                    // Every setter whose @ReactProp name matches is called, with the value
                    // converted to the setter's second parameter type. With no argument the value
                    // is an empty string.
                    manager.updateProperty(view, what, convert(m.getParameterTypes()[1], args.isEmpty() ? "" : args.get(0)));
                }
            }
            // A text view prints its text; an adapter view prints each row as "0: a; 1: b; ".
            StringBuilder shown = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
            for (int i = 0; view instanceof AdapterView && i < ((AdapterView<?>) view).getCount(); i++) {
                shown.append(i).append(": ").append(((AdapterView<?>) view).getItemAtPosition(i)).append("; ");
            }
            System.out.println("view " + name + " shows: " + shown);
        }
    }
}
