/*
 * Stand-in for the game's SmartFox server: a loopback server for one zone that speaks the
 * client stand-in's JSON-line protocol. Login to its zone succeeds, to any other zone fails; an
 * extension request is answered with the same cmd and params; logout is answered with logout.
 */
package sfs2x.standin;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Accepts loopback connections on a daemon thread and serves each one on its own daemon thread,
 * reading one JSON request per line and writing at most one reply line. Unknown request types get
 * no reply, and a malformed line or an extension request without cmd or params ends that session.
 * Login ids count up from 1 across all sessions, and close() ends the accept loop and closes the
 * sockets still tracked.
 */
public class LoopbackServer implements Closeable {
    private final ServerSocket serverSocket;
    private final String zone;
    private final AtomicInteger nextUserId = new AtomicInteger(1);
    private final List<Socket> clients = new CopyOnWriteArrayList<>();

    /**
     * Listens on 127.0.0.1; port 0 takes a free port, which getPort() tells.
     */
    public LoopbackServer(int port, String zone) throws IOException {
        this.zone = zone;
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::accept, "sfs-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    private void accept() {
        try {
            while (true) {
                Socket client = serverSocket.accept();
                clients.add(client);
                Thread session = new Thread(() -> serve(client), "sfs-session");
                session.setDaemon(true);
                session.start();
            }
        } catch (IOException e) {
            // closed
        }
    }

    private void serve(Socket client) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
             PrintWriter out = new PrintWriter(new OutputStreamWriter(client.getOutputStream(), StandardCharsets.UTF_8), true)) {
            for (String line; (line = in.readLine()) != null; ) {
                JSONObject reply = reply(new JSONObject(line));
                if (reply != null) {
                    out.println(reply);
                }
            }
        } catch (IOException | JSONException e) {
            // the client went away or sent what isn't a request
        } finally {
            clients.remove(client);
        }
    }

    private JSONObject reply(JSONObject request) throws JSONException {
        switch (request.optString("t")) {
            case "login":
                if (!zone.equals(request.optString("zone"))) {
                    return new JSONObject().put("t", "loginError").put("errorCode", 2)
                            .put("errorMessage", "Zone does not exist: " + request.optString("zone"));
                }
                JSONObject user = new JSONObject().put("id", nextUserId.getAndIncrement())
                        .put("name", request.optString("user"));
                return new JSONObject().put("t", "login").put("zone", zone).put("user", user)
                        .put("data", new JSONObject());
            case "extension":
                return new JSONObject().put("t", "extensionResponse").put("cmd", request.getString("cmd"))
                        .put("params", request.getJSONObject("params"));
            case "logout":
                return new JSONObject().put("t", "logout").put("zone", zone);
            default:
                return null;
        }
    }

    /**
     * Stops listening and drops every client.
     */
    @Override
    public void close() throws IOException {
        serverSocket.close();
        for (Socket client : clients) {
            client.close();
        }
    }
}
