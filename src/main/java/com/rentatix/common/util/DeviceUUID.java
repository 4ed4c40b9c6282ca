/*
 * Gives a per-install id. Obtain reads it from the private device_id preferences; on first use it
 * creates a random UUID and stores it there. Every later call, including after restarts, returns
 * the same string. Obtain is synchronized, so two threads of this process cannot both find no id
 * and store two different ones.
 */
package com.rentatix.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device's id: a UUID made on first use and kept in the app's preferences.
 */
public class DeviceUUID {
    private static final String PREFS_FILE = "device_id";
    private static final String PREFS_DEVICE_ID = "device_uuid";

    private final String uuid;

    private DeviceUUID(String uuid) {
        this.uuid = uuid;
    }

    public static synchronized DeviceUUID obtain(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String id = prefs.getString(PREFS_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // Commit writes synchronously, so the id is on disk before obtain returns it.
            prefs.edit().putString(PREFS_DEVICE_ID, id).commit();
        }
        return new DeviceUUID(id);
    }

    public static String getUUid(Context context) {
        return obtain(context).getDeviceUUID();
    }

    public String getDeviceUUID() {
        return uuid;
    }
}
