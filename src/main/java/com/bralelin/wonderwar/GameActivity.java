/*
 * Hosts the game's activity on top of the Cocos2d-x activity. In onCreate it starts the native
 * bridge, AOMSDK, AppLovin, input hooks, an advertising-ID lookup and deep-link capture, in that
 * order. Each later lifecycle callback, activity result and back press is then forwarded to
 * AOMSDK. A static instance, set in onCreate, lets other code reach the running activity through
 * getInstance. Most startup steps sit in their own try block, so a failure is printed and the next
 * step still runs.
 */
package com.bralelin.wonderwar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.multidex.MultiDex;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.rentatix.common.Jni;
import com.rentatix.common.Native;
import com.rentatix.common.input.InputHelper;
import com.rentatix.common.sdk.AOMIabHelper;
import com.rentatix.common.sdk.AOMSDK;
import com.rentatix.common.util.DeviceUUID;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

import sfs2x.client.SmartFox;

public class GameActivity extends Cocos2dxActivity {
    /**
     * Built from the runtime class's simple name, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * sfs
     * 
     */
    private static final boolean DEBUG_SFS = true;

    /**
     * Connection states for sfsClient; currentStatus starts as null rather than DISCONNECTED.
     */
    private enum Status {
        DISCONNECTED, CONNECTED, CONNECTING, CONNECTION_ERROR, CONNECTION_LOST, LOGGED, IN_A_ROOM
    }

    ;
    Status currentStatus = null;
    SmartFox sfsClient;

    /**
     * The h pattern gives twelve-hour clock times, for example 3:07:09, with no AM/PM marker.
     */
    private static final SimpleDateFormat logDateFormater = new SimpleDateFormat("h:mm:ss", Locale.US);
    private static final int COLOR_GREEN = Color.parseColor("#99FF99");
    private static final int COLOR_BLUE = Color.parseColor("#99CCFF");
    private static final int COLOR_GRAY = Color.parseColor("#cccccc");
    private static final int COLOR_RED = Color.parseColor("#FF0000");
    private static final int COLOR_ORANGE = Color.parseColor("#f4aa0b");
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static final String UI_KEYBOARD_DID_SHOW = "ui_keyboard_did_show";
    public static final String UI_KEYBOARD_DID_HIDE = "ui_keyboard_did_hide";
    public static int rootInvisibleHeight = 0;
    /**
     * Static, so the value outlives a single activity instance; it stays empty unless a launch
     * intent carries a data string.
     */
    public static String m_deeplinkUrl = "";

    /**
     * Null until onCreate runs; onCreate assigns it before any SDK call that receives it.
     */
    private static GameActivity instance = null;

    public static GameActivity getInstance() {
        return instance;
    }

    public String mProviderName;

    /**
     * The content container's first child is the view placed by setContentView; getChildAt(0)
     * yields null if nothing has been added yet.
     */
    private static View getRootView(Activity context) {
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

    public String getdeeplinkUrl() {
        return m_deeplinkUrl;
    }

    /**
     * mFrameLayout is inherited from Cocos2dxActivity and is set up by its onCreate.
     */
    public FrameLayout getRootFrameLayout() {
        return mFrameLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so the Cocos2d-x views exist before getRootView and
        // InputHelper use them.
        super.onCreate(savedInstanceState);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        instance = this;
        // Prefer IPv4 addresses over IPv6.
        System.setProperty("java.net.preferIPv6Addresses", "false");

        try {
            Jni.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The AppLovin mediation provider and user identifier (the device UUID) are set before
            // initializeSdk, so they apply from initialization on; the completion listener does
            // nothing.
            AOMSDK.initWhenAppStarts(instance);
            AOMSDK.initWhenGameStarts(instance);
            final AppLovinSdk sdk = AppLovinSdk.getInstance(instance);
            sdk.setMediationProvider("max");
            String m_udid = DeviceUUID.getUUid(instance);
            sdk.setUserIdentifier(m_udid);
            AppLovinSdk.initializeSdk(instance, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Let InputHelper hear system inputs.
            InputHelper.init(instance, getRootView(instance));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // OB SDK
        fetchAdvertisingID();

        // read the deep link from the launch intent
        getDeepLink();
        // The returned analytics instance is discarded; the call only makes sure it is created.
        FirebaseAnalytics.getInstance(instance);
    }

    private void getDeepLink() {
        try {
            Intent intent = getIntent();
            String dataString = intent.getDataString();
            // A launch without a data URI returns here and leaves m_deeplinkUrl at its earlier
            // value.
            if (dataString == null) {
                return;
            }
            m_deeplinkUrl = dataString;
            // The URL is sent as a JSON object keyed "test", e.g. {"test":"<url>"} under the event
            // "deeplink_test"; the inner catch keeps m_deeplinkUrl set even if sending fails.
            String deeplinkType = "test";
            try {
                JSONObject deeplinkData = new JSONObject();
                deeplinkData.put(deeplinkType, m_deeplinkUrl);
                AOMSDK.sendLogEvent("deeplink_test", deeplinkData.toString());
            } catch (Exception e) {
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");
        try {
            AOMSDK.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult requestCode " + requestCode + " resultCode " + resultCode);
        // result of the purchase flow
        if (requestCode == AOMIabHelper.RC_REQUEST) {
            Log.i(TAG, "return from google pay");
            AOMSDK.handleActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            AOMSDK.onActivityResult(requestCode, resultCode, data);
            AOMSDK.getCallbackManager().onActivityResult(requestCode, resultCode, data);

        }

    }

    @Override
    protected void onStart() {
        // The keep-screen-on flag is set again on each start and cleared in onStop, so the screen
        // may sleep while the activity is hidden.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStart();
        AOMSDK.onStart(this);
    }

    @Override
    protected void onStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // AOMSDK is told before super in onStop and onPause but after super in onStart and
        // onResume, mirroring the lifecycle nesting.
        AOMSDK.onStop(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AOMSDK.onResume(this);
    }

    @Override
    protected void onPause() {
        AOMSDK.onPause(this);
        super.onPause();
    }

    protected boolean isThirdPartyIntentShowing() {
        return AOMSDK.isThirdPartyIntentShowing();
    }

    // Route the back key press to onBackPressed().
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the ACTION_DOWN of the back key is consumed here; its ACTION_UP and all other keys
        // pass to super.dispatchKeyEvent.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity is not finished by default; what
        // happens on back is left to AOMSDK.
        AOMSDK.onBackPressed();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install needs the base context attached first, and it runs before onCreate, so
        // classes in secondary dex files can load during startup.
        MultiDex.install(this);
    }

    private void fetchAdvertisingID() {
        Log.v("OBSDK", "trying to get AdId from Google Play Services");
        // getAdvertisingIdInfo blocks and must not be called on the main thread, so only the
        // availability check runs here and the lookup runs on a new thread.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
            final Activity activity = this;
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    AdvertisingIdClient.Info adInfo = null;
                    try {
                        adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
                    } catch (IOException e) {
                        Log.e("OBSDK", e.getMessage());
                    } catch (GooglePlayServicesNotAvailableException e) {
                        Log.e("OBSDK", e.getMessage());
                    } catch (GooglePlayServicesRepairableException e) {
                        Log.e("OBSDK", e.getMessage());
                    }
                    // If any of the three caught exceptions occurred, adInfo is still null and
                    // nothing is posted.
                    if (adInfo != null) {
                        String Ad_id = adInfo.getId();
                        // userOptOutAdTracking is set to true, if user in the phone
                        // opted-out from Ad Tracking, so you must first check that flag
                        boolean userOptOutAdTracking = adInfo.isLimitAdTrackingEnabled();
                        // The ID goes out as {"AdId": id}, both as the native notification
                        // "adjust_info" and as the AOMSDK log event "AdId"; when ad tracking is
                        // limited, only a log line is written.
                        if (!userOptOutAdTracking) {
                            Log.v("OBSDK", "Saving AdId: " + Ad_id + " to Prefs");
                            try {
                                JSONObject adIdData = new JSONObject();
                                adIdData.put("AdId", Ad_id);
                                Native.postNotification("adjust_info", adIdData.toString());
                                AOMSDK.sendLogEvent("AdId", adIdData.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.v("OBSDK", "userOptOutAdTracking --> Removing AdId from Prefs");
                        }
                    }
                }
            });
            t.start();
        } else {
            // The status code is looked up again here only so it can be included in the error log.
            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
            Log.e("OBSDK",
                    "Error: Google Play Services are not available, error: " + resultCode);
        }

    }


}
