/*
 * Robolectric tests of GameActivity, run through the activity and controller that GameTestBase
 * starts. They cover: setup handing the ad id to the game, deep links from the launch intent,
 * lifecycle calls reaching every SDK, teardown of the network, the back key, purchase results and
 * keyboard notifications. An SDK added to sdks() for a test is removed in a finally block so later
 * tests see the list as before.
 */
package com.bralelin.wonderwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.applovin.sdk.AppLovinSdk;
import com.rentatix.common.Net;
import com.rentatix.common.sdk.AOMSDK;
import com.rentatix.common.sdk.GameSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import sfs2x.standin.LoopbackServer;

public class GameActivityTest extends GameTestBase {
    @Test
    public void startSetsUpTheGameAndHandsItTheAdId() throws Exception {
        // The base setup leaves the activity resumed before any test runs.
        assertEquals(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
        // The ad id posted in adjust_info must equal the one logged under AdId. AppLovin's user
        // identifier must equal Net's device UUID.
        String adId = awaitJson("adjust_info").getString("AdId");
        await("game_log", 1);
        assertEquals(adId, gameLog("AdId").get(0).getString("AdId"));
        assertEquals(Net.getDeviceUUID(), AppLovinSdk.getInstance(activity).getUserIdentifier());
    }

    @Test
    public void deepLinkIsReadFromTheLaunchIntentOnly() throws Exception {
        // A default launch has no deep link: the getter returns an empty string and no
        // deeplink_test log appears.
        assertEquals("", activity.getdeeplinkUrl());
        assertTrue(gameLog("deeplink_test").isEmpty());
        String link = "rentatix://com.bralelin.wonderwar?action=shop";
        // A second activity built with a VIEW intent reports the link unchanged and logs it under
        // deeplink_test.
        GameActivity linked = Robolectric.buildActivity(GameActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        assertEquals(link, linked.getdeeplinkUrl());
        assertEquals(link, gameLog("deeplink_test").get(0).getString("test"));
    }

    /**
     * Reads the keep-screen-on flag straight from the window attributes.
     */
    private boolean keepsScreenOn() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void lifecycleReachesEverySdkAndDestroyResetsTheNetwork() throws Exception {
        final List<String> calls = new ArrayList<>();
        GameSDK recorder = new GameSDK() {
            @Override public void onStart(Activity a) { calls.add("start"); }
            @Override public void onStop(Activity a) { calls.add("stop"); }
            @Override public void onResume(Activity a) { calls.add("resume"); }
            @Override public void onPause(Activity a) { calls.add("pause"); }
        };
        sdks().add(recorder);
        try (LoopbackServer server = new LoopbackServer(0, "zone")) {
            // Pause and stop clear keep-screen-on; restart and resume set it again.
            controller.pause().stop();
            assertFalse(keepsScreenOn());
            controller.restart().resume();
            assertTrue(keepsScreenOn());

            // Net connects to the local server's port, and the test waits for one
            // CONNECTION_SUCCESS before tearing down.
            Net.connect("127.0.0.1", server.getPort());
            await(Net.CONNECTION_SUCCESS, 1);
            CookieManager.getInstance().setCookie("https://example.com", "session=1");
            // Destroy adds one more SDK onPause, which is the trailing pause in the expected list.
            // Destroy also clears cookies, posts CONNECTION_LOST with reason manual, and sets
            // Net.sfsClient to null.
            controller.pause().stop().destroy();
            assertEquals(Arrays.asList("pause", "stop", "start", "resume", "pause", "stop", "pause"), calls);
            assertFalse(CookieManager.getInstance().hasCookies());
            assertEquals("{\"reason\":\"manual\"}", await(Net.CONNECTION_LOST, 2));
            assertNull(Net.sfsClient);
        } finally {
            sdks().remove(recorder);
        }
    }

    @Test
    public void backKeyGoesToTheGameOncePerPress() {
        // A down and an up for one press post ui_back_pressed once and leave the activity running.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, received("ui_back_pressed").size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void purchaseResultReachesTheGame() throws Exception {
        // 10001 is AOMIabHelper.RC_REQUEST. An OK result with response code 0 and both extras
        // yields pay_success holding the same strings.
        Intent purchase = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"orderId\":\"o1\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "sig");
        activity.onActivityResult(10001, Activity.RESULT_OK, purchase);
        JSONObject paid = awaitJson("pay_success");
        assertEquals("{\"orderId\":\"o1\"}", paid.getString("purchaseData"));
        assertEquals("sig", paid.getString("signature"));

        // Three failures in order: a cancel, response code 7, and data without a signature. Each
        // posts pay_failed with its own message.
        activity.onActivityResult(10001, Activity.RESULT_CANCELED, new Intent());
        activity.onActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 7));
        activity.onActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", "{}"));
        assertEquals(Arrays.asList("{\"message\":\"User canceled.\"}", "{\"message\":\"Problem purchasing item.\"}",
                "{\"message\":\"Null purchase data or signature.\"}"), received("pay_failed"));
        // Any other request code returns false before the result is looked at.
        assertFalse(AOMSDK.getIabHelper().handleActivityResult(3, Activity.RESULT_OK, purchase));
    }

    @Test
    public void keyboardShowAndHideReachTheGame() throws Exception {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth();
        int height = decor.getHeight();
        // Making the decor 300 taller than the visible frame puts 300 hidden pixels below it, so
        // InputHelper posts {"height":300}.
        decor.layout(0, 0, width, height + 300);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals("{\"height\":300}", await(GameActivity.UI_KEYBOARD_DID_SHOW, 1));
        assertEquals(300, GameActivity.rootInvisibleHeight);
        // Restoring the original size leaves nothing hidden, so hide is posted and the stored
        // height returns to 0.
        decor.layout(0, 0, width, height);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        await(GameActivity.UI_KEYBOARD_DID_HIDE, 1);
        assertEquals(0, GameActivity.rootInvisibleHeight);
    }
}
