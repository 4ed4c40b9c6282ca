package com.rentatix.common;

import org.json.JSONObject;

/**
 * Notifications from Java to the native game.
 */
public class Native {
    // The push service can post before GameActivity has run Jni.init.
    static {
        System.loadLibrary(Jni.LIBRARY);
    }

    public static void postNotification(String name) {
        postNotification(name, "");
    }

    public static void postNotification(String name, JSONObject data) {
        postNotification(name, data.toString());
    }

    /**
     * Hands the notification name and its data (usually JSON) to the game.
     */
    public static native void postNotification(String name, String data);
}
