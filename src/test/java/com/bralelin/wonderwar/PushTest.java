/*
 * Checks that the Firebase messaging service passes new tokens and message data to the game, and
 * shows a notification for a message. deliver fills a RemoteMessage from key, value pairs and
 * returns what was posted under the fixed notification id. sound reads the sound from the channel
 * that notification uses. What the game got is read through GameTestBase's static helpers.
 */
package com.bralelin.wonderwar;

import static com.bralelin.wonderwar.GameTestBase.awaitJson;
import static com.bralelin.wonderwar.GameTestBase.gameLog;
import static com.bralelin.wonderwar.GameTestBase.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.rentatix.common.sdk.NotificationSDK;
import com.rentatix.common.util.firebase.RentatixFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The test plays Firebase: it hands the service its token and its messages. Android may start the
 * service before any activity, so none runs first; the build runs this class in a JVM of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final int NOTIFICATION_ID = 32733258;

    /**
     * JUnit builds a new instance for each test, so each test gets a freshly created service.
     */
    private final RentatixFirebaseMessagingService service =
            Robolectric.buildService(RentatixFirebaseMessagingService.class).create().get();

    private NotificationManager notifications() {
        return (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Delivers a message built from key, value pairs; returns the notification shown, if any. */
    private Notification deliver(String... pairs) {
        // Cancelling first means a null result shows this message posted nothing, rather than an
        // earlier message's notification being found.
        notifications().cancelAll();
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        service.onMessageReceived(new RemoteMessage(bundle));
        return shadowOf(notifications()).getNotification(NOTIFICATION_ID);
    }

    /** The sound of the channel a notification is shown on. */
    private Uri sound(Notification shown) {
        // The sound lives on the notification channel, so it is read from the channel the
        // notification names.
        return notifications().getNotificationChannel(shown.getChannelId()).getSound();
    }

    @Test
    public void newTokenReachesTheGame() throws Exception {
        // A null or an empty token is not passed on, so tok reaches the game once.
        service.onNewToken(null);
        service.onNewToken("");
        service.onNewToken("tok");
        assertEquals(1, received(NotificationSDK.PUSH_TOKEN).size());
        assertEquals("tok", awaitJson(NotificationSDK.PUSH_TOKEN).getString("token"));
    }

    @Test
    public void messageIsLoggedAndShownAndItsTapOpensTheGame() throws Exception {
        // The gcm.notification keys give the title, the text and the sound, and go_to picks the
        // deep link a tap opens.
        Notification shown = deliver("message", "hello", "go_to", "shop", "setting", "2",
                "gcm.notification.title", "News", "gcm.notification.body", "Come back",
                "gcm.notification.sound", "ding");
        assertEquals("hello", gameLog("fcm_data").get(0).getString("message"));
        assertEquals("News", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Come back", shown.tickerText.toString());
        assertEquals(R.drawable.notification_icon, shown.getSmallIcon().getResId());
        assertTrue(shown.getLargeIcon() != null);
        assertTrue((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertTrue(shadowOf(shown.contentIntent).isImmutable());
        // A sound name is taken as a raw resource of the app, so ding maps to the raw/ding Uri.
        assertEquals("android.resource://com.bralelin.wonderwar/raw/ding", sound(shown).toString());

        // The tap intent resolves to GameActivity, and starting GameActivity with it turns go_to
        // shop into an action=shop deep link.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("com.rentatix.notification.action", tap.getAction());
        assertEquals(GameActivity.class.getName(),
                service.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        GameActivity opened = Robolectric.buildActivity(GameActivity.class, tap).setup().get();
        assertEquals("rentatix://com.bralelin.wonderwar?action=shop", opened.getdeeplinkUrl());
    }

    @Test
    public void soundDestinationAndDroppedMessages() throws Exception {
        Notification noSoundNamed = deliver("message", "a", "gcm.notification.title", "t");
        // Without a sound key the channel plays the system default, and without go_to a tap opens
        // action=city.
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, sound(noSoundNamed));
        assertEquals("rentatix://com.bralelin.wonderwar?action=city",
                shadowOf(noSoundNamed.contentIntent).getSavedIntent().getDataString());
        // setting 1 with no sound key leaves the channel silent.
        assertNull(sound(deliver("message", "b", "setting", "1", "gcm.notification.title", "t")));

        // Nothing is shown for an empty message, for a message with no title, or for data with no
        // message key.
        assertNull(deliver("message", "", "gcm.notification.title", "t"));
        assertNull(deliver("message", "c"));
        assertNull(deliver("setting", "x", "gcm.notification.title", "t"));
        // a, b, c and the data with no message key make 4, so a missing message key is still
        // logged.
        assertEquals(4, gameLog("fcm_data").size()); // all but the empty message
    }
}
