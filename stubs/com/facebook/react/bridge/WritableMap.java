/*
 * This stub is a concrete class with only these puts and gets, whereas React Native's WritableMap
 * is an interface that also has putNull, putArray, hasKey and others.
 */
package com.facebook.react.bridge;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for React Native's WritableMap: a key-value map sent to JS, kept in memory. */
public class WritableMap {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putString(String key, String value) { values.put(key, value); }
    public void putInt(String key, int value) { values.put(key, value); }
    public void putDouble(String key, double value) { values.put(key, value); }
    public void putBoolean(String key, boolean value) { values.put(key, value); }
    public void putMap(String key, WritableMap value) { values.put(key, value); }

    public String getString(String key) { return (String) values.get(key); }
    public int getInt(String key) { return ((Number) values.get(key)).intValue(); }
    public WritableMap getMap(String key) { return (WritableMap) values.get(key); }

    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            map.put(e.getKey(), v instanceof WritableMap ? ((WritableMap) v).toHashMap() : v);
        }
        return map;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            sb.append(sb.length() > 1 ? "," : "").append(JSONObject.quote(e.getKey())).append(':')
                    .append(v instanceof String ? JSONObject.quote((String) v) : String.valueOf(v));
        }
        return sb.append('}').toString();
    }
}
