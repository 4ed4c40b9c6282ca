/*
 * Turns Firebase Cloud Messaging traffic into device notifications. onNewToken passes each
 * non-empty registration token to NotificationSDK. onMessageReceived hands the message to
 * sendNotification, which logs the data payload's message through AOMSDK, then builds a tap intent
 * from the data keys and the title, body and sound from the notification payload. Any exception in
 * either callback is caught and dropped, so a message that fails to parse posts nothing.
 */
package com.rentatix.common.util.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.PendingIntentCompat;

import com.bralelin.wonderwar.R;
import com.rentatix.common.sdk.AOMSDK;
import com.rentatix.common.sdk.NotificationSDK;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONObject;

public class RentatixFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "firebase";
    /**
     * Used both as the pending intent request code and as the notification id, so each new
     * notification replaces the one before it.
     */
    private static final int RentatixId = 32733258;
    /**
     * Android 8 and newer post a notification only on a channel; this one is silent.
     */
    private static final String ChannelId = "rentatix";

    public RentatixFirebaseMessagingService() {
    }

    @Override
    public void onNewToken(String token) {

        Log.d(TAG, "Refreshed token");

        try {
            Log.i(TAG, "sendRegistrationToServer");
            if (token == null)
                return;
            if (token.isEmpty())
                return;
            // Reached only for a non-null, non-empty token.
            NotificationSDK.updateToken(token);
        } catch (Exception ex) {

        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        try {
            this.sendNotification(message);
        } catch (Exception ex) {

        }
    }

    private void sendNotification(RemoteMessage message) {
        Map<String, String> data = message.getData();

        String msg = data.get("message");
        // Only an empty string stops here; a missing "message" key gives null, which still goes on
        // to be logged and shown.
        if (msg != null && msg.isEmpty()){
            return;
        }

        try {
            JSONObject params = new JSONObject();
            params.put("message", msg);
            AOMSDK.sendLogEvent("fcm_data", params.toString());
        } catch (Exception e) {
            Log.i(TAG, "Error fcm: " + e.getMessage());
        }

        // Missing keys default to "city" and "2"; a non-numeric "setting" throws
        // NumberFormatException, which onMessageReceived catches, so nothing is shown.
        String go_to = data.containsKey("go_to") ? data.get("go_to") : "city";
        Integer setting = Integer.valueOf(data.containsKey("setting") ? data.get("setting") : "2");

        Intent intent = new Intent("com.rentatix.notification.action");
        intent.setData(Uri.parse(String.format("rentatix://%s?action=%s", getPackageName(), go_to)));

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the tap intent fire only once; nothing fills it in, so it is immutable.
        PendingIntent pendingIntent = PendingIntentCompat.getActivity(this, RentatixId, intent, PendingIntent.FLAG_ONE_SHOT, false);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.notification_icon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon))
                .setContentTitle(message.getNotification().getTitle())
                .setContentText(message.getNotification().getBody())
                .setTicker(message.getNotification().getBody())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                ;

        Uri channelSound = null;
        // Only setting 2 gives a sound; any other value leaves channelSound null and the
        // notification silent.
        if (setting == 2) {
            String sound = message.getNotification().getSound();
            if (sound != null && !sound.isEmpty()) {
                Uri soundUri = Uri.parse(String.format("android.resource://%s/raw/%s", getPackageName(), sound));
                notificationBuilder.setSound(soundUri);
                channelSound = soundUri;
            } else {
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                notificationBuilder.setSound(defaultSoundUri);
                channelSound = defaultSoundUri;
            }
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // From Android 8 a notification plays its channel's sound, so each sound has a channel.
            String channelId = channelSound == null ? ChannelId : ChannelId + " " + channelSound;
            NotificationChannel channel = new NotificationChannel(channelId, "Notifications", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(channelSound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder.setChannelId(channelId);
        }
        notificationManager.notify(RentatixId, notificationBuilder.build());

    }
}
