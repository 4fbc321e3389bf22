package com.vc.android.net.helper;

import com.alibaba.fastjson.JSON;

/**
 * JSON to and from objects through fastjson.
 */
public class JsonHelper {

    /** The object read from text, or null when the text is empty or no JSON object of that type. */
    public static <T> T parseObject(String text, Class<T> clazz) {
        try {
            return JSON.parseObject(text, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
