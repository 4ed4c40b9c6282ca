/*
 * Robolectric tests of AOMSDK's static entry points, run on the activity GameTestBase provides.
 * They cover log events reaching the game, attribution logging, locale codes, attribution JSON,
 * started intents, SDK hooks and the image cache directory. One test drives a reward report task
 * through its overridden hooks. Each test checks effects through what the game received, the
 * Robolectric log, or the intents the shadow activity recorded.
 */
package com.bralelin.wonderwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.applovin.impl.sdk.b.c;
import com.applovin.impl.sdk.e.v;
import com.applovin.impl.sdk.k;
import com.rentatix.common.sdk.AOMSDK;
import com.rentatix.common.sdk.GameSDK;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

public class AOMSDKTest extends GameTestBase {
    @Test
    public void logEventsReachTheGame() throws Exception {
        AOMSDK.sendLogEvent("plain");
        // A string of valid JSON becomes the event data, so a reads back as 1. An unparsable
        // string means no event reaches the game under that name at all.
        AOMSDK.sendLogEvent("withString", "{\"a\":1,\"event_name\":\"old\"}");
        AOMSDK.sendLogEvent("badString", "{not json");
        AOMSDK.sendLogEvent("withObject", new JSONObject().put("b", 2));
        // Input events all arrive under the one name input. They are told apart by a_name and keep
        // extra data such as c.
        AOMSDK.sendInputLogEvent("tap");
        AOMSDK.sendInputLogEvent("swipe", new JSONObject().put("c", 3));
        assertEquals(1, gameLog("plain").size());
        assertEquals(1, gameLog("withString").get(0).getInt("a"));
        assertTrue(gameLog("badString").isEmpty());
        assertEquals(2, gameLog("withObject").get(0).getInt("b"));
        List<JSONObject> inputs = gameLog("input");
        assertEquals("tap", inputs.get(0).getString("a_name"));
        assertEquals("swipe", inputs.get(1).getString("a_name"));
        assertEquals(3, inputs.get(1).getInt("c"));
    }

    /**
     * Returns the message of the newest log entry for the tag. It throws when the tag has no
     * entries, so each caller logs first.
     */
    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void attributionEventsGoToAdjustAndFirebase() {
        // One call reaches both logs: Adjust gets the bare name, and Firebase gets a firebs_
        // prefixed name with the value in a Bundle.
        AOMSDK.logKochavaEvent("level_up", "5");
        assertEquals("level_up", lastLog("Adjust"));
        assertEquals("firebs_level_up Bundle[{value=5}]", lastLog("FirebaseAnalytics"));
        // A purchase reaches Adjust as name, revenue, amount and currency.
        AOMSDK.logKochavaEventPurchase("buy", "USD", 1.99);
        assertEquals("buy revenue 1.99 USD", lastLog("Adjust"));
    }

    @Test
    public void countryAndLanguageCodes() {
        // Locale.setDefault changes JVM-wide state, so the finally block restores it and other
        // tests are unaffected.
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(Locale.TAIWAN);
            assertEquals("TW", AOMSDK.getCountryCode());
            assertEquals("zh-TW", AOMSDK.getLanguageCode());
            // The Hong Kong region still yields zh-TW even though the language is English.
            Locale.setDefault(new Locale("en", "HK"));
            assertEquals("zh-TW", AOMSDK.getLanguageCode());
            // The legacy codes in, iw and ji come back as id, he and yi, while fr passes through
            // unchanged. Each case uses region ZZ.
            String[][] cases = {{"in", "id"}, {"iw", "he"}, {"ji", "yi"}, {"fr", "fr"}};
            for (String[] languageAndCode : cases) {
                Locale.setDefault(new Locale(languageAndCode[0], "ZZ"));
                assertEquals(languageAndCode[1], AOMSDK.getLanguageCode());
            }
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void attributionDataComesBackAsJson() throws Exception {
        // Single-entry maps give exactly one possible JSON text, so the string comparisons cannot
        // fail on key order.
        AOMSDK.setConversionData(Collections.singletonMap("media_source", "ads"));
        AOMSDK.setAppOpenAttribution(Collections.singletonMap("link", "x"));
        assertEquals("{\"media_source\":\"ads\"}", AOMSDK.getConversionJSON());
        assertEquals("{\"link\":\"x\"}", AOMSDK.getAppOpenJSON());
    }

    @Test
    public void openUrlAndUpdateStartViewIntents() {
        // The shadow activity records started intents in order. Each getNextStartedActivity call
        // takes the next one, first the VIEW intent carrying the URL as its data.
        AOMSDK.openUrl("https://example.com/news");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news", view.getDataString());
        AOMSDK.doUpdate();
        assertEquals("market://details?id=com.bralelin.wonderwar", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void thirdPartyScreensAndGameStartedReachTheSdks() throws Exception {
        // Before the extra SDK is added, the answer is false.
        assertFalse(AOMSDK.isThirdPartyIntentShowing());
        final List<Activity> started = new java.util.ArrayList<>();
        GameSDK showing = new GameSDK() {
            @Override public void initWhenGameStarted(Activity a) { started.add(a); }
            @Override public boolean isThirdPartyIntentShowing() { return true; }
        };
        // Adding to sdks() makes AOMSDK call this SDK's hooks. The finally block removes it so
        // later tests see the list as before.
        sdks().add(showing);
        try {
            AOMSDK.initWhenGameStarted();
            assertEquals(Collections.singletonList(activity), started);
            // The activity's own check turns true once a single SDK reports a third-party screen.
            assertTrue(activity.isThirdPartyIntentShowing());
        } finally {
            sdks().remove(showing);
        }
    }

    @Test
    public void imageCacheDirectoryIsMadeOnExternalStorage() {
        // The path is fixed when AOMSDK loads; Robolectric gives each test a new storage root.
        File dir = new File(AOMSDK.getCacheRootDirectory());
        assertEquals("image", dir.getName());
        // Making the parent here means that whether the image directory appears depends only on
        // the storage state.
        assertTrue(dir.getParentFile().mkdirs() || dir.getParentFile().isDirectory());
        // While external storage is not mounted the call creates nothing. After the state is set
        // to mounted, the same call makes the directory.
        AOMSDK.mkdirImageCacheRootDirectory();
        assertFalse(dir.exists());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AOMSDK.mkdirImageCacheRootDirectory();
        assertTrue(dir.isDirectory());
    }

    /**
     * Plays AppLovin's part: supplies the pending reward, can fail the post, and records what
     * the task reports.
     */
    private static class RewardReport extends v {
        private final c reward;
        /**
         * When set, the post fails with this code instead of being sent.
         */
        Integer failWith = null;
        /**
         * Response, error and noReward record which outcome hook ran. A null or false value means
         * that hook never ran.
         */
        JSONObject response = null;
        Integer error = null;
        boolean noReward = false;

        RewardReport(c reward) {
            super("RewardReport", new k());
            this.reward = reward;
        }

        @Override protected c b() { return reward; }
        @Override protected void b(JSONObject response) { this.response = response; }
        @Override protected void c() { noReward = true; }
        @Override protected void a(int errorCode) { error = errorCode; }

        /**
         * Without failWith the body goes to the inherited a. Otherwise the callback gets the code
         * and "failed" at once, so nothing is sent.
         */
        @Override
        protected void a(JSONObject body, com.applovin.impl.sdk.network.b.c<JSONObject> callback) {
            if (failWith == null) {
                super.a(body, callback);
            } else {
                callback.a(failWith, "failed", null);
            }
        }
    }

    @Test
    public void pendingRewardIsReported() throws Exception {
        // With result accepted and amount 5, the response carries result accepted and params
        // {"amount":"5"}.
        RewardReport withParams = new RewardReport(new c("accepted", Collections.singletonMap("amount", "5")));
        withParams.run();
        assertEquals("accepted", withParams.response.getString("result"));
        assertEquals("5", withParams.response.getJSONObject("params").getString("amount"));

        // Null params leave the params key out of the response.
        RewardReport withoutParams = new RewardReport(new c("rejected", null));
        withoutParams.run();
        assertFalse(withoutParams.response.has("params"));

        // A failed post with 500 reports error 500 and leaves response null.
        RewardReport failing = new RewardReport(new c("accepted", null));
        failing.failWith = 500;
        failing.run();
        assertEquals(Integer.valueOf(500), failing.error);
        assertNull(failing.response);

        // A null reward ends in c, and nothing is posted.
        RewardReport none = new RewardReport(null);
        none.run();
        assertTrue(none.noReward);
        assertNull(none.response);
    }
}
