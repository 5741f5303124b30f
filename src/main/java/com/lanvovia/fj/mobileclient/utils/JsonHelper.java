/*
 * Null-tolerant readers for org.json objects. Each getter first checks through hasValue that the
 * object is non-null and holds a non-null value under the key, and only then calls the matching
 * org.json getter. A missing key, a JSON null or a value that cannot be converted yields a default
 * instead of an exception: null for objects, arrays and strings, 0 for ints and false for
 * booleans.
 */
package com.lanvovia.fj.mobileclient.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description: json数据解析类</p>
 */
public class JsonHelper {

    public static final JSONObject getJSONObject(JSONObject obj, String key) {
        if (hasValue(obj, key)) {
            try {
                return obj.getJSONObject(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static final JSONArray getJSONArray(JSONObject obj, String key) {
        if (hasValue(obj, key)) {
            try {
                return obj.getJSONArray(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static final String getString(JSONObject obj, String key) {
        if (hasValue(obj, key)) {
            try {
                return obj.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static final int getInt(JSONObject obj, String key) {
        if (hasValue(obj, key)) {
            try {
                // A numeric value is narrowed to int, so a stored 3.7 comes back as 3.
                return obj.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static final boolean getBoolean(JSONObject obj, String key) {
        if (hasValue(obj, key)) {
            try {
                return obj.getBoolean(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private static final boolean hasValue(JSONObject obj, String key) {
        // The isNull check makes an explicit JSON null read as the default instead of failing
        // inside the typed getter.
        return obj != null && obj.has(key) && !obj.isNull(key);
    }

}
