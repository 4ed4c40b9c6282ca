package com.bralelin.wonderwar;

import static com.rentatix.common.Net.CONNECTION_ERROR;
import static com.rentatix.common.Net.CONNECTION_LOST;
import static com.rentatix.common.Net.CONNECTION_SUCCESS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.applovin.sdk.AppLovinSdk;
import com.rentatix.common.Net;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.entities.SFSUser;
import sfs2x.standin.LoopbackServer;

public class NetTest extends GameTestBase {
    private static final String ZONE = "XGame_aom_test_1";
    private LoopbackServer server;

    @Before
    public void startServer() throws IOException {
        server = new LoopbackServer(0, ZONE);
    }

    @After
    public void stopServer() throws IOException {
        server.close();
    }

    /**
     * Binding to port 0 lets the OS pick a free port, and the socket is closed before the number
     * is returned, so a connect to it is refused.
     */
    private static int closedPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * successes is a running total for the test, because received counts every notification since
     * the test began; a second connect in one test therefore passes 2.
     */
    private void connect(int successes) throws InterruptedException {
        Net.connect("127.0.0.1", server.getPort());
        await(CONNECTION_SUCCESS, successes);
    }

    private static JSONObject response(int count) throws Exception {
        return new JSONObject(await("response", count));
    }

    @Test
    public void connectReportsSuccessOrTheError() throws Exception {
        connect(1);
        assertTrue(Net.isConnected());
        Net.reset();
        Net.connect("127.0.0.1", closedPort());
        // A refused connect names the exception in its error text and leaves Net unconnected.
        assertTrue(awaitJson(CONNECTION_ERROR).getString("error").contains("ConnectException"));
        assertFalse(Net.isConnected());
        // A reconnect on the same client tells its disconnect once.
        connect(2);
        Net.killConnection();
        // 4 counts every CONNECTION_LOST told in this test, not only the one from the kill.
        assertEquals(4, received(CONNECTION_LOST).size());
    }

    @Test
    public void loginToTheZoneSucceedsElsewhereFailsAndLogoutIsTold() throws Exception {
        connect(1);
        Net.login("bob", "", ZONE, "{}");
        assertEquals("bob", awaitJson(Net.LOGIN_SUCCESS).getJSONObject("user").getString("name"));
        assertEquals("127.0.0.1", Net.getIp());
        assertEquals(server.getPort(), Net.getPort());
        assertEquals(ZONE, Net.getZone());
        assertTrue(Net.hasUser());
        assertTrue(Net.hasUser("bob"));
        assertFalse(Net.hasUser("eve"));
        Net.logout();
        await(Net.LOGOUT, 1);
        assertFalse(Net.hasUser());
        Net.login("bob", "", "other", "{}");
        assertTrue(awaitJson(Net.LOGIN_ERROR).getString("errorMessage").contains("other"));
    }

    @Test
    public void sendHandsTheReplyToTheGame() throws Exception {
        connect(1);
        Net.send("hello", "{\"n\":1}".getBytes(StandardCharsets.UTF_8));
        JSONObject reply = response(1);
        assertEquals("hello", reply.getString("cmd"));
        JSONObject params = reply.getJSONObject("params");
        assertEquals(1, params.getInt("n"));
        assertEquals("hello", params.getString("cmd"));
        // The echoed params hold the command name and a message_id equal to android_start, besides
        // the n that was sent.
        assertEquals(params.getLong("message_id"), params.getLong("android_start"));
        assertTrue(params.getLong("android_end") >= params.getLong("android_start"));

        SFSObject object = new SFSObject();
        object.putUtfString("k", "v");
        Net.send("again", object);
        // An SFSObject can be sent too; its reply is the test's second response.
        assertEquals("v", response(2).getJSONObject("params").getString("k"));
    }

    @Test
    public void sendWithoutAConnectionIsAConnectionError() throws Exception {
        Net.connect("127.0.0.1", closedPort());
        await(CONNECTION_ERROR, 1);
        Net.send("hello", new SFSObject());
        // With no connection, the send is told to the game as a second CONNECTION_ERROR with empty
        // data, and Net keeps no client.
        assertEquals("", await(CONNECTION_ERROR, 2));
        assertNull(Net.sfsClient);
    }

    @Test
    public void killDisconnectAndResetLoseTheConnection() throws Exception {
        connect(1);
        SmartFox first = Net.sfsClient;
        Net.killConnection();
        assertEquals("{\"reason\":\"unknown\"}", await(CONNECTION_LOST, 2));
        assertFalse(Net.isConnected());
        // killConnection keeps the same SmartFox client. disconnect is what clears it, and the
        // next connect builds a new one.
        assertSame(first, Net.sfsClient);
        Net.disconnect();
        assertNull(Net.sfsClient);

        connect(2);
        assertNotSame(first, Net.sfsClient);
        Net.reset();
        // reset tells the loss as manual, where a kill says unknown, and it clears the client,
        // address, port, zone and user.
        assertEquals("{\"reason\":\"manual\"}", await(CONNECTION_LOST, 4));
        assertNull(Net.sfsClient);
        assertEquals("", Net.getIp());
        assertEquals(0, Net.getPort());
        assertEquals("", Net.getZone());
        assertFalse(Net.hasUser());
    }

    @Test
    public void reachabilityFollowsTheNetworkAndTheSockets() throws Exception {
        // Robolectric's default active network is a connected mobile one, so the plain and WWAN
        // checks pass before any change.
        assertTrue(Net.isNetworkReachable());
        assertTrue(Net.isNetworkReachableViaWWAN());
        ConnectivityManager connMgr = (ConnectivityManager) activity.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network flips the Wi-Fi and WWAN checks. With no active network,
        // neither reachability check passes.
        shadowOf(connMgr).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(Net.isNetworkReachableViaWiFi());
        assertFalse(Net.isNetworkReachableViaWWAN());
        shadowOf(connMgr).setActiveNetworkInfo(null);
        assertFalse(Net.isNetworkReachable());
        assertFalse(Net.isNetworkReachableViaWiFi());

        assertTrue(Net.isSocketReachable("127.0.0.1", server.getPort()));
        assertFalse(Net.isSocketReachable("127.0.0.1", closedPort()));
        assertTrue(Net.isHostReachable("127.0.0.1"));
    }

    @Test
    public void deviceFactsAndErrorsWhileConnected() throws Exception {
        assertEquals(AppLovinSdk.getInstance(activity).getUserIdentifier(), Net.getDeviceUUID());
        assertEquals(Build.MODEL, Net.getModel());
        // Errors reach the game only while connected. The logError before connect leaves no error
        // event. The one after gives its message, a trace that begins with the exception's text,
        // and the device UUID.
        Net.logError(new IllegalStateException("boom"));
        assertTrue(gameLog("error").isEmpty());
        connect(1);
        Net.logError(new IllegalStateException("boom"));
        JSONObject error = gameLog("error").get(0);
        assertEquals("boom", error.getString("message"));
        assertTrue(error.getString("trace").startsWith("java.lang.IllegalStateException: boom"));
        assertEquals(Net.getDeviceUUID(), error.getString("uuid"));
    }

    /**
     * Builds an event from alternating key, value arguments and hands it to Net's dispatch with no
     * socket involved; an odd count or a non-String key makes the loop throw.
     */
    private static void dispatch(String type, Object... pairs) throws Exception {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            args.put((String) pairs[i], pairs[i + 1]);
        }
        Net.getInstance().dispatch(new BaseEvent(type, args));
    }

    @Test
    public void otherClientEventsReachTheGame() throws Exception {
        // A retry and a resume each give one notification. udpInit gives UDP_INIT only when
        // success is true, and UDP_INIT_ERROR when it is false or missing. socketError and OnError
        // give CONNECTION_ERROR with different codes, and OnDisconnect gives a CONNECTION_LOST.
        dispatch("connectionRetry");
        dispatch("CONNECTIONRESUME");
        dispatch("udpInit", "success", true);
        dispatch("udpInit", "success", false);
        dispatch("udpInit");
        dispatch("socketError", "errorMessage", "x");
        dispatch("OnError");
        dispatch("OnDisconnect");
        dispatch("publicMessage", "message", "hi");
        assertEquals(1, received(Net.CONNECTION_RETRY).size());
        assertEquals(1, received(Net.CONNECTION_RESUME).size());
        assertEquals(1, received(Net.UDP_INIT).size());
        assertEquals(2, received(Net.UDP_INIT_ERROR).size());
        assertEquals(Arrays.asList("{\"error\":\"sfs_socket_error\"}", "{\"error\":\"socket_error\"}"),
                received(CONNECTION_ERROR));
        assertEquals(Arrays.asList("{\"reason\":\"socket_disconnect\"}"), received(CONNECTION_LOST));

        // A connection the peer resets raises the socket's OnError, then the disconnect.
        try (ServerSocket peer = new ServerSocket(0)) {
            Net.connect("127.0.0.1", peer.getLocalPort());
            Socket reset = peer.accept();
            await(CONNECTION_SUCCESS, 1);
            // A linger time of 0 makes close reset the connection instead of ending it normally,
            // and the client sees that as a socket error.
            reset.setSoLinger(true, 0);
            reset.close();
        }
        // These counts of 3 include the notifications from the events dispatched above.
        assertEquals("{\"error\":\"socket_error\"}", await(CONNECTION_ERROR, 3));
        assertEquals("{\"reason\":\"unknown\"}", await(CONNECTION_LOST, 3));
    }

    @Test
    public void jsonAndSfsObjectsConvertByType() throws Exception {
        connect(1);
        // 12345678901 is above the int range, so it must come back as a long; z is null and is
        // dropped.
        Net.send("types", ("{\"b\":true,\"d\":1.5,\"l\":12345678901,\"s\":\"x\",\"z\":null,"
                + "\"o\":{\"a\":[1,null,\"y\",2.5,99999999999,false,[2],{\"q\":null}]}}").getBytes(StandardCharsets.UTF_8));
        JSONObject params = response(1).getJSONObject("params");
        assertTrue(params.getBoolean("b"));
        assertEquals(1.5, params.getDouble("d"), 0);
        assertEquals(12345678901L, params.getLong("l"));
        assertEquals("x", params.getString("s"));
        assertFalse(params.has("z"));
        // Nulls are dropped inside arrays as well, the nested [2] stays, and {"q":null} comes back
        // as an empty object.
        assertEquals("[1,\"y\",2.5,99999999999,false,[2],{}]", params.getJSONObject("o").getJSONArray("a").toString());

        // Event arguments: a user becomes its properties; unlisted types are left out.
        SFSArray array = new SFSArray();
        array.addFloat(0.5f);
        // An extensionResponse with no params argument turns its own arguments into the reply,
        // which is the test's second response.
        dispatch("extensionResponse", "cmd", "c", "f", 2.5f, "i", 7, "user", new SFSUser(3, "bob"),
                "array", array, "char", 'c');
        JSONObject event = response(2);
        assertEquals(2.5, event.getDouble("f"), 0);
        assertEquals(7, event.getInt("i"));
        assertEquals(3, event.getJSONObject("user").getInt("id"));
        assertEquals("bob", event.getJSONObject("user").getString("name"));
        assertEquals(0.5, event.getJSONArray("array").getDouble(0), 0);
        assertFalse(event.has("char"));
        assertFalse(event.has("params"));
    }
}
