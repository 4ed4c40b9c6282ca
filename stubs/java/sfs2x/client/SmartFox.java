/*
 * Stand-in for the SmartFox client library (not served by any registry): a small JSON-line
 * client over TCP, with only what Net calls. Each request is one JSON line; each line the server
 * sends is {"t": event type, ...arguments} and becomes that event.
 */
package sfs2x.client;

import android.util.Log;

import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sfs2x.client.bitswarm.BitSwarmClient;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.EventDispatcher;
import sfs2x.client.entities.SFSUser;
import sfs2x.client.entities.managers.SFSUserManager;
import sfs2x.client.requests.BaseRequest;

public class SmartFox extends EventDispatcher {
    private static final String TAG = "sfs";
    private static final int CONNECT_TIMEOUT_MS = 5000;

    private final BitSwarmClient socketEngine = new BitSwarmClient();
    private final SFSUserManager userManager = new SFSUserManager();
    private boolean debug;
    private String currentIp = "";
    private int currentPort = 0;
    private volatile String currentZone = "";
    private volatile Socket socket = null;
    private volatile PrintWriter out = null;

    public SmartFox(boolean debug) {
        this.debug = debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public BitSwarmClient getSocketEngine() {
        return socketEngine;
    }

    public SFSUserManager getUserManager() {
        return userManager;
    }

    public String getCurrentIp() {
        return currentIp;
    }

    public int getCurrentPort() {
        return currentPort;
    }

    public String getCurrentZone() {
        return currentZone;
    }

    public boolean isConnected() {
        return socket != null;
    }

    /**
     * Connects on its own thread, as the library does; the outcome is the "connection" event.
     */
    public synchronized void connect(final String ip, final int port) {
        if (socket != null) {
            return;
        }
        currentIp = ip;
        currentPort = port;
        new Thread(() -> open(ip, port), "sfs-" + ip + ":" + port).start();
    }

    private void open(String ip, int port) {
        Socket s = new Socket();
        BufferedReader in;
        try {
            s.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT_MS);
            in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true);
            socket = s;
        } catch (IOException e) {
            dispatchEvent(new BaseEvent("connection", arguments("success", false, "error", e.toString())));
            return;
        }
        // Success is reported as soon as the socket opens, whereas the library reports the
        // connection only once its handshake with the server has been answered.
        dispatchEvent(new BaseEvent("connection", arguments("success", true)));
        try {
            for (String line; (line = in.readLine()) != null; ) {
                onMessage(line);
            }
        } catch (IOException e) {
            // A read that fails while the socket is still open (a reset, not a close) is a socket error.
            if (socket == s) {
                socketEngine.getSocket().dispatchEvent(new BaseEvent("OnError", arguments("error", e.toString())));
            }
        }
        close(s, "unknown");
    }

    private static Map<String, Object> arguments(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private void onMessage(String line) {
        if (debug) {
            Log.d(TAG, "recv " + line);
        }
        try {
            JSONObject message = new JSONObject(line);
            String type = (String) message.remove("t");
            Map<String, Object> args = new HashMap<>();
            for (Iterator<String> keys = message.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = message.get(key);
                if (value instanceof JSONObject && key.equals("user")) {
                    JSONObject user = (JSONObject) value;
                    value = new SFSUser(user.getInt("id"), user.getString("name"));
                } else if (value instanceof JSONObject) {
                    value = SFSObject.newFromJsonData(value.toString());
                } else if (value instanceof JSONArray) {
                    value = SFSArray.newFromJsonData(value.toString());
                }
                // Event arguments never hold null.
                if (value != JSONObject.NULL) {
                    args.put(key, value);
                }
            }
            if ("login".equals(type)) {
                currentZone = (String) args.get("zone");
                userManager.addUser((SFSUser) args.get("user"));
            } else if ("logout".equals(type)) {
                currentZone = "";
                userManager.clear();
            }
            dispatchEvent(new BaseEvent(type, args));
        } catch (JSONException | ClassCastException e) {
            Log.w(TAG, "bad message " + line, e);
        }
    }

    /**
     * Throws NullPointerException when there is no connection.
     */
    public void send(BaseRequest request) {
        String line = request.toJson();
        if (debug) {
            Log.d(TAG, "send " + line);
        }
        out.println(line);
    }

    public void disconnect() {
        close(socket, "manual");
    }

    // Drops the connection as a network failure would.
    public void killConnection() {
        close(socket, "unknown");
    }

    /**
     * Closes s if it is still the open socket, then tells the socket's and the client's
     * listeners, once per connection.
     */
    private void close(Socket s, String reason) {
        synchronized (this) {
            if (s == null || socket != s) {
                return;
            }
            socket = null;
            out = null;
        }
        try {
            s.close();
        } catch (IOException e) {
        }
        userManager.clear();
        currentZone = "";
        socketEngine.getSocket().dispatchEvent(new BaseEvent("OnDisconnect", new HashMap<>()));
        dispatchEvent(new BaseEvent("connectionLost", arguments("reason", reason)));
    }
}
