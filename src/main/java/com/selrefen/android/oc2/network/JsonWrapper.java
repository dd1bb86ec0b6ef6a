package com.selrefen.android.oc2.network;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps a response body that should be a JSON object. A body that is not a JSON object (an HTML
 * error page, an empty string, null) gives an empty wrapper, so the getters never throw: an
 * absent key reads as null, or as -1 for getInt.
 */
public class JsonWrapper {

    private JSONObject json;

    public JsonWrapper(String body) {
        JSONObject parsed = null;
        if (body != null) {
            try {
                parsed = new JSONObject(body);
            } catch (JSONException e) {
                parsed = null;
            }
        }
        json = parsed != null ? parsed : new JSONObject();
    }

    /**
     * The value as text, or null when the key is absent or JSON null. Numbers and booleans are
     * given as their text.
     */
    public String getString(String key) {
        return stringOf(json, key);
    }

    /**
     * The value as an int (numbers and numeric text), or -1 when the key is absent or holds no
     * number.
     */
    public int getInt(String key) {
        if (key == null) {
            return -1;
        }
        return json.optInt(key, -1);
    }

    public JSONArray getArray(String key) {
        if (key == null) {
            return null;
        }
        return json.optJSONArray(key);
    }

    public JSONObject getObject(String key) {
        if (key == null) {
            return null;
        }
        return json.optJSONObject(key);
    }

    /**
     * The text of key in the object at index of array, or null when the array, the object or the
     * key is missing.
     */
    public String getStringFromArray(JSONArray array, int index, String key) {
        if (array == null) {
            return null;
        }
        return stringOf(array.optJSONObject(index), key);
    }

    private static String stringOf(JSONObject object, String key) {
        if (object == null || key == null) {
            return null;
        }
        Object value = object.opt(key);
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        return value.toString();
    }
}
