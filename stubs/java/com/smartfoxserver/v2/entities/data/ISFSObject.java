/*
 * Stand-in for the SmartFox client library (not served by any registry): a small JSON-line
 * client over TCP, with only what Net calls.
 */
package com.smartfoxserver.v2.entities.data;

public interface ISFSObject {
    void putBool(String key, boolean value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putFloat(String key, float value);

    void putDouble(String key, double value);

    void putUtfString(String key, String value);

    void putSFSObject(String key, ISFSObject value);

    void putSFSArray(String key, ISFSArray value);

    String toJson();
}
