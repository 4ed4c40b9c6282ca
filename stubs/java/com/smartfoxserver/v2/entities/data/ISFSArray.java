/*
 * Stand-in for the SmartFox client library (not served by any registry): a small JSON-line
 * client over TCP, with only what Net calls.
 */
package com.smartfoxserver.v2.entities.data;

public interface ISFSArray {
    void addBool(boolean value);

    void addInt(int value);

    void addLong(long value);

    void addFloat(float value);

    void addDouble(double value);

    void addUtfString(String value);

    void addSFSObject(ISFSObject value);

    void addSFSArray(ISFSArray value);
}
