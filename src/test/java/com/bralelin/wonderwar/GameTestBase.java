package com.bralelin.wonderwar;

import static org.junit.Assert.assertTrue;

import com.rentatix.common.Net;
import com.rentatix.common.sdk.AOMSDK;
import com.rentatix.common.sdk.GameSDK;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as a fresh launch does and reads what the native game stand-in received: it
 * logs each notification under the tag "game" as "<name> <data>".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected ActivityController<GameActivity> controller;
    protected GameActivity activity;

    @Before
    public void startGame() {
        GameActivity.m_deeplinkUrl = "";
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void resetNet() {
        Net.reset();
    }

    /** AOMSDK's SDK list, where a test adds an SDK of its own. */
    @SuppressWarnings("unchecked")
    protected static List<GameSDK> sdks() throws Exception {
        Field field = AOMSDK.class.getDeclaredField("sdks");
        field.setAccessible(true);
        return (List<GameSDK>) field.get(null);
    }

    /** The data of each notification the game received under name, oldest first. */
    protected static List<String> received(String name) {
        List<String> data = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game")) {
            if (item.msg.startsWith(name + " ")) {
                data.add(item.msg.substring(name.length() + 1));
            }
        }
        return data;
    }

    /** Waits up to 5 s for count notifications under name; returns the data of the last. */
    protected static String await(String name, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (received(name).size() < count) {
            assertTrue("the game never got " + count + " x " + name, System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        List<String> data = received(name);
        return data.get(data.size() - 1);
    }

    protected static JSONObject awaitJson(String name) throws Exception {
        return new JSONObject(await(name, 1));
    }

    /** The game_log events received under event_name. */
    protected static List<JSONObject> gameLog(String eventName) throws Exception {
        List<JSONObject> events = new ArrayList<>();
        for (String data : received("game_log")) {
            JSONObject event = new JSONObject(data);
            if (eventName.equals(event.optString("event_name"))) {
                events.add(event);
            }
        }
        return events;
    }
}
