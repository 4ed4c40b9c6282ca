/*
 * Stand-in for the SmartFox client library (not served by any registry): a small JSON-line
 * client over TCP, with only what Net calls.
 */
package com.smartfoxserver.v2.entities.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps its values as JSON, the form they travel in.
 */
public class SFSObject implements ISFSObject {
    final JSONObject data;

    public SFSObject() {
        this(new JSONObject());
    }

    private SFSObject(JSONObject data) {
        this.data = data;
    }

    public static SFSObject newFromJsonData(String json) {
        try {
            return new SFSObject(new JSONObject(json));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private void put(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void putBool(String key, boolean value) { put(key, value); }

    public void putInt(String key, int value) { put(key, value); }

    public void putLong(String key, long value) { put(key, value); }

    public void putFloat(String key, float value) { put(key, value); }

    public void putDouble(String key, double value) { put(key, value); }

    public void putUtfString(String key, String value) { put(key, value); }

    public void putSFSObject(String key, ISFSObject value) { put(key, ((SFSObject) value).data); }

    public void putSFSArray(String key, ISFSArray value) { put(key, ((SFSArray) value).data); }

    public String toJson() {
        return data.toString();
    }
}
