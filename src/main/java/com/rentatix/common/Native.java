package com.rentatix.common;

import org.json.JSONObject;

/**
 * Notifications from Java to the native game.
 */
public class Native {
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
