package com.rentatix.common.sdk;

import com.rentatix.common.Native;

import org.json.JSONObject;

public class NotificationSDK extends GameSDK {
    public static final String PUSH_TOKEN = "push_token";

    /**
     * Hands a new push token to the game, which registers it with the game's server.
     */
    public static void updateToken(String token) {
        try {
            JSONObject json = new JSONObject();
            json.put("token", token);
            Native.postNotification(PUSH_TOKEN, json);
        } catch (Exception e) {
        }
    }
}
