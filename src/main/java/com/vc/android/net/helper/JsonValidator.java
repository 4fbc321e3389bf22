package com.vc.android.net.helper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Tells whether a text is one whole JSON object or array.
 */
public class JsonValidator {

    public boolean validate(String text) {
        if (text == null) {
            return false;
        }
        try {
            JSONTokener tokener = new JSONTokener(text);
            Object value = tokener.nextValue();
            if (!(value instanceof JSONObject) && !(value instanceof JSONArray)) {
                return false;
            }
            // Nothing but white space may follow.
            return tokener.nextClean() == 0;
        } catch (JSONException e) {
            return false;
        }
    }
}
