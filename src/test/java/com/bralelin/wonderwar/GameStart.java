package com.bralelin.wonderwar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rentatix.common.Net;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import sfs2x.standin.LoopbackServer;

/**
 * The game's start (not one of the tests): launches the launcher activity, starts the SmartFox
 * stand-in server on a loopback port, does what the native game does first (connect, log in,
 * send one request) and prints every notification the game received.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    private static final String ZONE = "XGame_aom_test_1";

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup();
        GameTestBase.await("adjust_info", 1);
        try (LoopbackServer server = new LoopbackServer(0, ZONE)) {
            Net.connect("127.0.0.1", server.getPort());
            GameTestBase.await(Net.CONNECTION_SUCCESS, 1);
            Net.login("player", "", ZONE, "{}");
            GameTestBase.await(Net.LOGIN_SUCCESS, 1);
            Net.send("hello", "{\"greeting\":\"hi\"}".getBytes(StandardCharsets.UTF_8));
            GameTestBase.await("response", 1);
            Net.reset();
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game")) {
            System.out.println("game received: " + item.msg);
        }
    }
}
