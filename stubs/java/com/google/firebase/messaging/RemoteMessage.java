/*
 * Stand-in for Firebase Cloud Messaging's message (a service that is not here), read from a
 * Bundle: keys starting "gcm.notification." make the notification part, the others are data.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private static final String NOTIFICATION_PREFIX = "gcm.notification.";

    private final Map<String, String> data = new HashMap<>();
    private final Map<String, String> notification = new HashMap<>();

    public RemoteMessage(Bundle bundle) {
        for (String key : bundle.keySet()) {
            if (key.startsWith(NOTIFICATION_PREFIX)) {
                notification.put(key.substring(NOTIFICATION_PREFIX.length()), bundle.getString(key));
            } else {
                data.put(key, bundle.getString(key));
            }
        }
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification.isEmpty() ? null : new Notification();
    }

    public class Notification {
        public String getTitle() {
            return notification.get("title");
        }

        public String getBody() {
            return notification.get("body");
        }

        public String getSound() {
            return notification.get("sound");
        }
    }
}
