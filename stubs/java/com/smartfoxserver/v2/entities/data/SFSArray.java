/*
 * Stand-in for the SmartFox client library (not served by any registry): a small JSON-line
 * client over TCP, with only what Net calls.
 */
package com.smartfoxserver.v2.entities.data;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Keeps its values as JSON, the form they travel in.
 */
public class SFSArray implements ISFSArray {
    final JSONArray data;

    public SFSArray() {
        this(new JSONArray());
    }

    private SFSArray(JSONArray data) {
        this.data = data;
    }

    public static SFSArray newFromJsonData(String json) {
        try {
            return new SFSArray(new JSONArray(json));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void addBool(boolean value) { data.put(value); }

    public void addInt(int value) { data.put(value); }

    public void addLong(long value) { data.put(value); }

    public void addFloat(float value) { data.put((Float) value); }

    public void addDouble(double value) { data.put((Double) value); }

    public void addUtfString(String value) { data.put(value); }

    public void addSFSObject(ISFSObject value) { data.put(((SFSObject) value).data); }

    public void addSFSArray(ISFSArray value) { data.put(((SFSArray) value).data); }
}
