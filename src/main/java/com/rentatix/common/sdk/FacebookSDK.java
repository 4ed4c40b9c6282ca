/*
 * Wraps Facebook login, Graph profile and friend requests, link sharing, game requests and
 * purchase logging, and reports each outcome to the native game as a named notification. The
 * constructor registers one login callback on the shared LoginManager through this instance's
 * CallbackManager. The activity must pass its activity results into getCallbackManager's manager
 * for loginFacebook to report anything. Profile and friend requests read the current access token
 * that a login leaves behind, answer asynchronously, and answer at once with an error when there
 * is no token.
 */
package com.rentatix.common.sdk;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.rentatix.common.Native;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookSDK extends GameSDK {
    /**
     * Notification names the game listens for. Login success, login error and the missing-token
     * replies carry JSON data, while cancel and logout go through the one-argument
     * postNotification and carry an empty string.
     */
    public static final String FB_LOGIN = "fb_login";
    public static final String FB_LOGIN_CANCEL = "fb_login_cancel";
    public static final String FB_LOGIN_ERROR = "fb_login_error";
    public static final String FB_LOGOUT = "fb_logout";
    public static final String FB_PROFILE = "fb_profile";
    public static final String FB_FRIENDS = "fb_friends";

    /**
     * Created along with the object, so the login callback registered in the constructor is bound
     * to this manager and no other.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    public FacebookSDK() {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                AccessToken token = result.getAccessToken();
                // Example: token "tok" for user "42" posts {"token":"tok","user_id":"42"}.
                post(FB_LOGIN, "token", token.getToken(), "user_id", token.getUserId());
            }

            @Override
            public void onCancel() {
                Native.postNotification(FB_LOGIN_CANCEL);
            }

            @Override
            public void onError(FacebookException error) {
                post(FB_LOGIN_ERROR, "error", error.getMessage());
            }
        });
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /**
     * Posts the key and value pairs to the game as one JSON object.
     */
    private static void post(String name, Object... pairs) {
        // Any failure here, such as a key that isn't a String, drops the notification without
        // telling the game.
        try {
            JSONObject json = new JSONObject();
            // Pairs are read two at a time. A trailing key without a value is ignored, so
            // post(name, "a") sends {}. A null value leaves its key out, because JSONObject.put
            // removes the mapping for null.
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
            Native.postNotification(name, json);
        } catch (Exception e) {
        }
    }

    public void loginFacebook(Activity activity) {
        // Asks only for the read permissions public_profile and user_friends. The outcome arrives
        // at the callback registered in the constructor, not here.
        LoginManager.getInstance().logInWithReadPermissions(activity,
                Arrays.asList("public_profile", "user_friends"));
    }

    public void logoutFacebook() {
        // LogOut clears the current access token, so later profile and friend requests get the
        // not-logged-in reply. FB_LOGOUT is posted straight away.
        LoginManager.getInstance().logOut();
        Native.postNotification(FB_LOGOUT);
    }

    public void getMyFbProfile(Activity activity) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        // Without a current token no request is made, and the game gets {"error":"not logged in"}
        // under FB_PROFILE at once.
        if (token == null) {
            post(FB_PROFILE, "error", "not logged in");
            return;
        }
        GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // The Graph object is passed to the game unchanged. The callback runs after
                // executeAsync has returned.
                Native.postNotification(FB_PROFILE, object);
            }
        }).executeAsync();
    }

    public void getFriendList(Activity activity) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            post(FB_FRIENDS, "error", "not logged in");
            return;
        }
        GraphRequest.newMyFriendsRequest(token, new GraphRequest.GraphJSONArrayCallback() {
            @Override
            public void onCompleted(JSONArray objects, GraphResponse response) {
                // friends holds the Graph array as returned, for example [{"id":"7"},{"id":"8"}]
                // in the tests.
                post(FB_FRIENDS, "friends", objects);
            }
        }).executeAsync();
    }

    public void shareToFBWall(Activity activity, String title, String descript, String link) {
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(link))
                .setContentTitle(title)
                .setContentDescription(descript)
                .build();
        // Neither the share dialog nor the game request dialog posts a result back to the game.
        ShareDialog.show(activity, content);
    }

    public void inviteFacebookFriends(Activity activity, String message, String filterTitle) {
        GameRequestContent content = new GameRequestContent.Builder()
                .setMessage(message)
                .setTitle(filterTitle)
                .build();
        GameRequestDialog.show(activity, content);
    }

    /**
     * A price that isn't a number throws here; AOMSDK catches it.
     */
    public void logFacebookPurchase(String curs, String price, String orderInfo) {
        Bundle params = new Bundle();
        params.putString("order_info", orderInfo);
        // Currency.getInstance also throws for a code that isn't an ISO 4217 currency. A new
        // logger is made on AOMSDK's current activity for each call.
        AppEventsLogger.newLogger(AOMSDK.getActivity())
                .logPurchase(new BigDecimal(price), Currency.getInstance(curs), params);
    }
}
