/*
 * Drives FacebookSDK through AOMSDK's static calls under Robolectric. The test answers the login
 * activity with extras, and later profile and friend requests read that answer back. startLogin
 * checks that loginFacebook started an activity for result with the com.facebook.LOGIN action.
 * Each test then checks the notifications the game receives, the intents the dialogs start, or the
 * AppEventsLogger log.
 */
package com.bralelin.wonderwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rentatix.common.sdk.AOMSDK;
import com.rentatix.common.sdk.FacebookSDK;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The test plays the Facebook login screen: it answers the screen the game started.
 */
public class FacebookTest extends GameTestBase {
    private Intent startLogin() {
        AOMSDK.loginFacebook();
        // getNextStartedActivityForResult consumes the recorded start, so each login answer needs
        // its own startLogin call.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.facebook.LOGIN", login.intent.getAction());
        return login.intent;
    }

    private void logIn(String... friends) {
        // receiveResult delivers the answer to the activity's onActivityResult for the started
        // intent. The token, user id 42, name Ann and the friend ids all come from these extras.
        shadowOf(activity).receiveResult(startLogin(), Activity.RESULT_OK, new Intent()
                .putExtra("access_token", "tok").putExtra("user_id", "42").putExtra("name", "Ann")
                .putExtra("friends", friends));
    }

    @Test
    public void loginTellsTheGameTheTokenOrTheCancel() throws Exception {
        logIn();
        JSONObject login = awaitJson(FacebookSDK.FB_LOGIN);
        assertEquals("tok", login.getString("token"));
        assertEquals("42", login.getString("user_id"));
        // A cancelled result with no data reaches the cancel callback, which posts
        // FB_LOGIN_CANCEL.
        shadowOf(activity).receiveResult(startLogin(), Activity.RESULT_CANCELED, null);
        await(FacebookSDK.FB_LOGIN_CANCEL, 1);
    }

    @Test
    public void logoutDropsTheTokenSoTheProfileIsAnError() throws Exception {
        logIn();
        // Logging out clears the current token, so the next profile request is answered at once
        // with the error.
        AOMSDK.logoutFacebook();
        await(FacebookSDK.FB_LOGOUT, 1);
        AOMSDK.getMyFbProfile();
        assertEquals("not logged in", awaitJson(FacebookSDK.FB_PROFILE).getString("error"));
    }

    @Test
    public void profileAndFriendsComeFromTheSignedInUser() throws Exception {
        // Friend ids 7 and 8 come back as objects holding only an id, in the order given.
        logIn("7", "8");
        AOMSDK.getMyFbProfile();
        JSONObject me = awaitJson(FacebookSDK.FB_PROFILE);
        assertEquals("42", me.getString("id"));
        assertEquals("Ann", me.getString("name"));
        AOMSDK.getFriendList();
        assertEquals("[{\"id\":\"7\"},{\"id\":\"8\"}]",
                awaitJson(FacebookSDK.FB_FRIENDS).getJSONArray("friends").toString());
    }

    @Test
    public void shareAndInviteStartTheirScreens() {
        // The share dialog's intent carries the link as its data and the title and description as
        // extras.
        AOMSDK.shareToFBWall("Won", "I won", "https://example.com/game");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://example.com/game", share.getDataString());
        assertEquals("Won", share.getStringExtra("title"));
        assertEquals("I won", share.getStringExtra("description"));
        AOMSDK.inviteFacebookFriends("Join me", "Friends");
        Intent invite = shadowOf(activity).getNextStartedActivity();
        assertEquals("Join me", invite.getStringExtra("message"));
        assertEquals("Friends", invite.getStringExtra("title"));
    }

    @Test
    public void purchaseIsLoggedUnlessThePriceIsNoNumber() {
        AOMSDK.logFacebookPurchase("USD", "1.99", "order-1");
        // "free" is not a number, so this call throws inside FacebookSDK and AOMSDK catches it.
        // Only the first purchase is logged.
        AOMSDK.logFacebookPurchase("USD", "free", "order-2");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AppEventsLogger");
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).msg.startsWith("purchase 1.99 USD"));
        assertTrue(logs.get(0).msg.contains("order_info=order-1"));
    }
}
