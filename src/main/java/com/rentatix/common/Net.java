/*
 * Bridges the game's native layer and a SmartFox server through one shared client held in the
 * static sfsClient, with the singleton Net registered as its event listener. Outgoing calls
 * (connect, login, send) turn JSON text into SFSObjects and hand them to the client. Incoming
 * client and socket events come back through dispatch: extension responses go to nativeOnResponse
 * as a JSON string, and the rest become named notifications through Native.postNotification.
 * connect must run before login and send, which return silently while sfsClient is null; release
 * and reset drop the listeners and null the client, so the next connect builds a fresh one. Static
 * helpers also report network reachability and device details, and log errors.
 */
package com.rentatix.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.rentatix.common.sdk.AOMSDK;
import com.rentatix.common.util.DeviceUUID;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.entities.SFSUser;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.LoginRequest;
import sfs2x.client.requests.LogoutRequest;

/**
 * Network Layers.
 */
public class Net implements IEventListener {
    /**
     * 单例
     */
    private static Net instance = null;
    /**
     * sfsClient
     */
    public static SmartFox sfsClient = null;
    /**
     * ip
     */
    private static String  mIp      = "game-test.example";
    /**
     * port
     */
    private static int     mPort    = 6666;
    /**
     * second port.
     */
    private static int     mPort2   = 6666;
    /**
     * 区域
     */
    private static String  mZone    = "XGame_aom_test_1";
    /**
     * debug.
     */
    public static  boolean debug    = false;
    /**
     * Tag.
     */
    private static String  TAG      = "net";

    /**
     * 获取单例.
     *
     * @return Net
     */
    public static synchronized Net getInstance() {
        // The method is synchronized on the class, so concurrent first calls still create only one
        // instance.
        if (instance == null) {
            instance = new Net();
        }
        return instance;
    }

    /**
     * Event types are compared case-insensitively. Only the types handled below produce output;
     * publicMessage and connectionAttemptHttp are registered in addListeners but have no branch
     * here, so they are logged and then dropped.
     */
    @Override
    public void dispatch(BaseEvent event) throws SFSException {
        String str = String.format("recv %s timestamp %d", event.getType(), System
                .currentTimeMillis());
        Log.i(TAG, str);
        if (event.getType().equalsIgnoreCase("extensionResponse")) {
            Map<String, Object> pairs = event.getArguments();
            // When both cmd and params are present, the command name is copied into params and
            // android_end is set to the receive time in milliseconds. This way the payload alone
            // tells the native side which command answered and when the Java layer got it.
            if (pairs.containsKey("cmd") && pairs.containsKey("params")) {
                ISFSObject params = (ISFSObject) pairs.get("params");
                params.putUtfString("cmd", (String) pairs.get("cmd"));
                params.putLong("android_end", System.currentTimeMillis());
                pairs.put("params", params);
            }
            // The whole argument map is serialized, with params nested as an object. For example,
            // {cmd:"buy", params:{a:1}} becomes
            // {"cmd":"buy","params":{"a":1,"cmd":"buy","android_end":<ms>}}.
            nativeOnResponse(HashMapToJSON(pairs));
        } else if (event.getType().equalsIgnoreCase("connectionLost")) {
            // The server-supplied reason is forwarded under CONNECTION_LOST. If building the JSON
            // throws, no notification is sent.
            try {
                Map<String, Object> pairs = event.getArguments();
                JSONObject json = new JSONObject();
                json.put("reason", pairs.get("reason"));
                Native.postNotification(CONNECTION_LOST, json);
            } catch (JSONException e) {
            }
        } else if (event.getType().equalsIgnoreCase("OnDisconnect")) {
            // A socket-level disconnect is reported under the same CONNECTION_LOST name with a
            // fixed reason, so the native side can handle both losses through one notification.
            try {
                JSONObject json = new JSONObject();
                json.put("reason", "socket_disconnect");
                Native.postNotification(CONNECTION_LOST, json);
            } catch (JSONException e) {
            }
        } else if (event.getType().equalsIgnoreCase("socketError")) {
            // The error field carries the SOCKET_ERROR notification name itself, not the event's
            // arguments.
            try {
                JSONObject json = new JSONObject();
                json.put("error", SOCKET_ERROR);
                Native.postNotification(CONNECTION_ERROR, json);
            } catch (JSONException e) {
            }
        } else if (event.getType().equalsIgnoreCase("OnError")) {
            try {
                JSONObject json = new JSONObject();
                json.put("error", "socket_error");
                Native.postNotification(CONNECTION_ERROR, json);
            } catch (JSONException e) {
            }
        } else if (event.getType().equalsIgnoreCase("connection")) {
            if (event.getArguments().get("success").equals(true)) {
                // A successful physical connection is posted with no payload; login still has to
                // follow.
                Native.postNotification(CONNECTION_SUCCESS);
            } else {
                // On a failed connection attempt, the library's error argument is forwarded under
                // CONNECTION_ERROR.
                try {
                    Map<String, Object> pairs = event.getArguments();
                    JSONObject json = new JSONObject();
                    json.put("error", pairs.get("error"));
                    Native.postNotification(CONNECTION_ERROR, json);
                } catch (JSONException e) {
                }
            }
        } else if (event.getType().equalsIgnoreCase("connectionRetry")) {
            Native.postNotification(CONNECTION_RETRY);
        } else if (event.getType().equalsIgnoreCase("connectionResume")) {
            Native.postNotification(CONNECTION_RESUME);
        } else if (event.getType().equalsIgnoreCase("loginError")) {
            Map<String, Object> pairs = event.getArguments();
            // login, loginError and logout all go through onResponse, so their full argument maps
            // are serialized with HashMapToSFSObject.
            onResponse(LOGIN_ERROR, pairs);
        } else if (event.getType().equalsIgnoreCase("login")) {
            Map<String, Object> pairs = event.getArguments();
            onResponse(LOGIN_SUCCESS, pairs);
        } else if (event.getType().equalsIgnoreCase("logout")) {
            Map<String, Object> pairs = event.getArguments();
            onResponse(LOGOUT, pairs);
        } else if (event.getType().equalsIgnoreCase("udpInit")) {
            // A missing success key is treated the same as false and yields UDP_INIT_ERROR.
            if (event.getArguments().containsKey("success") && (Boolean) event.getArguments()
                    .get("success")) {
                Native.postNotification(UDP_INIT);
            } else {
                Native.postNotification(UDP_INIT_ERROR);
            }
        } else if (event.getType().equalsIgnoreCase("socketError")) {
            Map<String, Object> pairs = event.getArguments();
            onResponse(SOCKET_ERROR, pairs);
        }
    }

    /**
     * 添加事件监听函数.
     */
    private void addListeners() {
        // Without a client there is nothing to register on. connect always creates the client
        // before calling this.
        if (sfsClient == null) {
            return;
        }
        sfsClient.addEventListener("connection", this);
        sfsClient.addEventListener("connectionLost", this);
        sfsClient.addEventListener("connectionRetry", this);
        sfsClient.addEventListener("connectionResume", this);
        sfsClient.addEventListener("socketError", this);
        sfsClient.addEventListener("extensionResponse", this);
        sfsClient.addEventListener("login", this);
        sfsClient.addEventListener("loginError", this);
        sfsClient.addEventListener("logout", this);
        sfsClient.addEventListener("publicMessage", this);
        sfsClient.addEventListener("connectionAttemptHttp", this);
        sfsClient.addEventListener("udpInit", this);
        // OnError and OnDisconnect come from the socket reached through the socket engine, not
        // from the SmartFox client. They are registered there separately and must also be removed
        // there in removeListeners.
        sfsClient.getSocketEngine().getSocket().addEventListener("OnError", this);
        sfsClient.getSocketEngine().getSocket().addEventListener("OnDisconnect", this);
    }

    /**
     * 移除所有事件监听函数.
     */
    private void removeListeners() {
        if (sfsClient == null) {
            return;
        }
        // This clears every client-level listener on this client, not only the ones added by
        // addListeners. The two socket-level listeners need their own removal below.
        sfsClient.removeAllEventListeners();
        sfsClient.getSocketEngine().getSocket().removeEventListener("OnError", this);
        sfsClient.getSocketEngine().getSocket().removeEventListener("OnDisconnect", this);
    }

    /**
     * 将响应以通知的形式转发.
     *
     * @param command command
     * @param pairs   pairs
     */
    private static void onResponse(String command, Map<String, Object> pairs) {
        // The command string becomes the notification name and the serialized map becomes its
        // payload.
        Native.postNotification(command, HashMapToJSON(pairs));
    }

    /**
     * 将map转换为JSON字符串.
     */
    private static String HashMapToJSON(Map<String, Object> map) {
        // Values whose types HashMapToSFSObject does not handle are left out, so the JSON can have
        // fewer keys than the map.
        return HashMapToSFSObject(map).toJson();
    }

    /**
     * HashMapToSFSObject.
     * 将map转换为SFSObject对象
     *
     * @param pairs pairs
     */
    private static ISFSObject HashMapToSFSObject(Map<String, Object> pairs) {
        // Each value is copied under its own key by Java type. Short and Byte are widened to int,
        // and an SFSUser is replaced by its properties map, converted recursively. For example,
        // {success:true, zone:"Z"} becomes a bool and a UTF string.
        ISFSObject responseParams = new SFSObject();
        for (String key : pairs.keySet()) {
            Object value = pairs.get(key);

            if (value instanceof Boolean) {
                responseParams.putBool(key, (Boolean) value);
            } else if (value instanceof Double) {
                responseParams.putDouble(key, (Double) value);
            } else if (value instanceof Float) {
                responseParams.putFloat(key, (Float) value);
            } else if (value instanceof Long) {
                responseParams.putLong(key, (Long) value);
            } else if (value instanceof Integer) {
                responseParams.putInt(key, (Integer) value);
            } else if (value instanceof Short || value instanceof Byte) {
                responseParams.putInt(key, ((Number) value).intValue());
            } else if (value instanceof ISFSObject) {
                responseParams.putSFSObject(key, (ISFSObject) value);
            } else if (value instanceof ISFSArray) {
                responseParams.putSFSArray(key, (ISFSArray) value);
            } else if (value instanceof SFSUser) {
                responseParams.putSFSObject(key, HashMapToSFSObject(((SFSUser) value)
                        .getProperties()));
            } else if (value instanceof String) {
                responseParams.putUtfString(key, (String) value);
            } else {
                // Unhandled types are logged and skipped rather than failing the whole conversion.
                Log.i("cocos2d-x java", "HashMapToSFSObject missed class " + value.getClass()
                        .getName());
            }
        }
        return responseParams;
    }

    /**
     * @return true if connected
     */
    public static boolean isConnected() {
        if (sfsClient == null) {
            return false;
        }
        return sfsClient.isConnected();
    }

    /**
     * 连接到服务器.
     *
     * @param ip   ip
     * @param port port
     */
    public static void connect(String ip, int port) {
        // An empty ip or a non-positive port keeps the previously stored value. So connect("", 0)
        // reconnects to the last host and port, or to the defaults on first use.
        if (!TextUtils.isEmpty(ip)) {
            mIp = ip;
        }
        if (port > 0) {
            mPort = port;
        }
        // Earlier registrations are cleared before listeners are added again, so repeated connect
        // calls on the same client do not stack listeners.
        getInstance().removeListeners();
        // The existing client is reused across connect calls. A new one is built only after
        // release has set sfsClient to null.
        if (sfsClient == null) {
            sfsClient = new SmartFox(debug);
            sfsClient.setDebug(debug);
        }

        getInstance().addListeners();
        // This probes whether the thread's context class loader can see a SmartFox handshake
        // class. If it cannot, the context loader is switched to the one that loaded SmartFox, so
        // later lookups through this thread's context loader can find the library's classes.
        try {
            // 检查ClassLoader
            Class.forName("sfs2x.client.controllers.system.ResHandshake", true, Thread
                    .currentThread().getContextClassLoader());
        } catch (ClassNotFoundException e) {
            Thread.currentThread().setContextClassLoader(sfsClient.getClass().getClassLoader());
        }

        // The outcome arrives later as a connection event, which dispatch turns into
        // CONNECTION_SUCCESS or CONNECTION_ERROR.
        sfsClient.connect(mIp, mPort);

    }

    /**
     * 断开连接.
     */
    public static void disconnect() {
        // release runs after the disconnect, so listeners are removed and the client is dropped.
        // Any exception is swallowed, and in that case release is skipped.
        try {
            if (sfsClient != null) {
                sfsClient.disconnect();
            }
            release();
        } catch (Exception e) {

        }
    }

    /**
     * 注销.
     */
    public static void logout() {
        try {
            if (sfsClient != null) {
                // The server's answer comes back as a logout event, which is forwarded as LOGOUT.
                sfsClient.send(new LogoutRequest());
            }
        } catch (Exception e) {

        }
    }

    /**
     * 登录到服务器.
     *
     * @param name   name
     * @param pwd    pwd
     * @param zone   zone
     * @param params params
     */
    public static void login(String name, String pwd, String zone, String params) {
        // With no client, the call does nothing and posts no notification, so callers learn
        // nothing.
        if (sfsClient == null) {
            return;
        }

        try {
            // Invalid params JSON becomes an empty SFSObject instead of an error. A
            // NullPointerException drops the client and posts CONNECTION_ERROR without a payload.
            sfsClient.send(new LoginRequest(name, pwd, zone, fromJSONToSFSObject(params)));
        } catch (java.lang.NullPointerException n) {
            release();
            Native.postNotification(CONNECTION_ERROR);
        }
    }

    /**
     * 发送消息.
     *
     * @param command command
     * @param data    data
     */
    public static void send(String command, byte[] data) {
        if (sfsClient == null) {
            return;
        }
        try {
            // If UTF-8 decoding fails, the string stays empty. That fails to parse as JSON, so the
            // request goes out with only the two timestamp keys.
            String string = "";
            try {
                string = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "Couldn't convert the jbyteArray to jstring");
            }
            ISFSObject paramData = fromJSONToSFSObject(string);

            // One clock reading serves as both message_id and android_start, so message_id is a
            // millisecond time value rather than a counter.
            Long timetick = System.currentTimeMillis();
            paramData.putLong("message_id", timetick);
            paramData.putLong("android_start", timetick);

            // Both timestamp keys are set after parsing, so they overwrite any same-named keys in
            // the caller's JSON.
            sfsClient.send(new ExtensionRequest(command, paramData));
        } catch (java.lang.NullPointerException n) {
            release();
            Native.postNotification(CONNECTION_ERROR);
        }
    }

    /**
     * 发送消息.
     *
     * @param command command
     * @param params  params
     */
    public static void send(String command, ISFSObject params) {
        if (sfsClient == null) {
            return;
        }
        try {
            // Unlike the byte-array overload, this one adds no message_id or timing keys to
            // params.
            sfsClient.send(new ExtensionRequest(command, params));
        } catch (java.lang.NullPointerException n) {
            release();
            Native.postNotification(CONNECTION_ERROR);
        }
    }

    /**
     * JSON string => SFSObject.
     *
     * @param jsonString jsonString
     */
    private static ISFSObject fromJSONToSFSObject(String jsonString) {
        // Malformed JSON is swallowed and yields an empty SFSObject, so callers cannot tell bad
        // input from an empty object.
        try {
            return fromJSONObjectToSFSObject(new JSONObject(jsonString));
        } catch (JSONException e) {
        }
        return new SFSObject();
    }

    /**
     * JSONArray => ISFSArray.
     *
     * @param jsonArray jsonArray
     */
    private static ISFSArray fromJSONArrayToSFSArray(JSONArray jsonArray) {
        // Each element's SFS type follows the Java type org.json gave it, so a whole number and a
        // decimal can become different SFS types. Elements of other types, such as
        // JSONObject.NULL, are skipped, so later elements shift one index earlier than in the
        // JSON.
        ISFSArray ret = new SFSArray();
        try {
            for (int index = 0; index < jsonArray.length(); index++) {
                Object value = jsonArray.opt(index);
                if (value instanceof Boolean) {
                    boolean object = jsonArray.optBoolean(index, false);
                    ret.addBool(object);
                } else if (value instanceof Double) {
                    double object = jsonArray.optDouble(index, 0);
                    ret.addDouble(object);
                } else if (value instanceof Float) {
                    ret.addFloat((Float) value);
                } else if (value instanceof Long) {
                    long object = jsonArray.optLong(index, 0);
                    ret.addLong(object);
                } else if (value instanceof Integer) {
                    int object = jsonArray.optInt(index, 0);
                    ret.addInt(object);
                } else if (value instanceof JSONArray) {
                    ISFSArray object = fromJSONArrayToSFSArray(jsonArray.optJSONArray(index));
                    ret.addSFSArray(object);
                } else if (value instanceof JSONObject) {
                    ISFSObject object = fromJSONObjectToSFSObject(jsonArray.optJSONObject(
                            index));
                    ret.addSFSObject(object);
                } else if (value instanceof String) {
                    String object = jsonArray.optString(index, "");
                    ret.addUtfString(object);
                } else {
                    Log.i("cocos2d-x java", "fromJSONArrayToSFSArray missed class " + value
                            .getClass().getName());
                }
            }
        } catch (Exception e) {
            // An exception stops the loop, and the partly filled array is still returned.
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * JSONObject => SFSObject.
     */
    private static ISFSObject fromJSONObjectToSFSObject(JSONObject jsonObject) {
        // This mirrors fromJSONArrayToSFSArray per key, recursing into nested objects and arrays.
        // Any exception is swallowed and the partly filled object is returned.
        ISFSObject ret = new SFSObject();
        try {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Key order follows the JSONObject iterator. Null values are logged and left out
                // of the result.
                Object value = jsonObject.get(key);
                if (value instanceof Boolean) {
                    boolean object = jsonObject.optBoolean(key, false);
                    ret.putBool(key, object);
                } else if (value instanceof Double) {
                    double object = jsonObject.optDouble(key, 0);
                    ret.putDouble(key, object);
                } else if (value instanceof Float) {
                    ret.putFloat(key, (Float) value);
                } else if (value instanceof Long) {
                    long object = jsonObject.optLong(key, 0);
                    ret.putLong(key, object);
                } else if (value instanceof Integer) {
                    int object = jsonObject.optInt(key, 0);
                    ret.putInt(key, object);
                } else if (value instanceof JSONArray) {
                    ISFSArray object = fromJSONArrayToSFSArray(jsonObject.optJSONArray(key));
                    ret.putSFSArray(key, object);
                } else if (value instanceof JSONObject) {
                    ISFSObject object = fromJSONObjectToSFSObject(jsonObject.optJSONObject(key));
                    ret.putSFSObject(key, object);
                } else if (value instanceof String) {
                    String object = jsonObject.optString(key, "");
                    ret.putUtfString(key, object);
                } else {
                    Log.i("cocos2d-x java", "fromJSONObjectToSFSObject missed class " + value
                            .getClass().getName());
                }
            }
        } catch (Exception e) {
        }
        return ret;
    }

    // """"""""""""""""""""""""""""""""""""""""
    // Getters
    // ""''''''''''''''''''''''''''''''''''''''

    /**
     * 返回服务器地址
     */
    public static String getIp() {
        // This reports the address the client actually uses, not the stored mIp. It returns an
        // empty string with no client or on any exception.
        try {
            if (sfsClient != null) {
                return sfsClient.getCurrentIp();
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 返回服务器端口
     */
    public static int getPort() {
        // This returns 0 when there is no client or the lookup throws.
        try {
            if (sfsClient != null) {
                return sfsClient.getCurrentPort();
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 返回服务器所在区域
     */
    public static String getZone() {
        // This returns an empty string when there is no client or the lookup throws.
        try {
            if (sfsClient != null) {
                return sfsClient.getCurrentZone();
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * @return true if network is reachable
     */
    public static boolean isNetworkReachable() {
        try {
            // Any failure, for example no current activity, is reported as unreachable.
            return AOEUtil.isNetworkAvailable(AOMSDK.getActivity());
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * @return true if network is reachable via Wi-Fi instead of WWAN
     */
    public static boolean isNetworkReachableViaWiFi() {
        try {
            // Only the active network counts. No active network, or one of another type, gives
            // false.
            ConnectivityManager connMgr = (ConnectivityManager) AOMSDK.getActivity()
                    .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 是否连接上WWAN
     */
    public static boolean isNetworkReachableViaWWAN() {
        try {
            ConnectivityManager connMgr = (ConnectivityManager) AOMSDK.getActivity()
                    .getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // True only when the active network is of the mobile type; other types, such as Wi-Fi,
            // give false.
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 是否有用户在线
     */
    public static boolean hasUser() {
        try {
            // The count comes from the client's user manager, so it reflects users this client
            // knows about; no client gives false.
            if (sfsClient != null
                    && sfsClient.getUserManager().getUserCount() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 某个用户是否在线
     */
    public static boolean hasUser(String userName) {
        try {
            // The name is looked up in the client's user manager; no client or any exception gives
            // false.
            if (sfsClient != null
                    && sfsClient.getUserManager().containsUserName(userName)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * @return device UUID
     */
    public static String getDeviceUUID() {
        // The UUID is obtained through DeviceUUID using the Cocos2dx activity context, not the
        // AOMSDK activity used elsewhere here.
        DeviceUUID uuid = DeviceUUID.obtain(Cocos2dxActivity.getContext());
        return uuid.getDeviceUUID();
    }

    /**
     * @return phone model
     */
    public static String getModel() {
        return Build.MODEL;
    }

    // """"""""""""""""""""""""""""""""""""""""
    // Definitions
    // ""''''''''''''''''''''''''''''''''''''''

    /**
     * 物理连接丢失.
     * 由于系统（如信号丢失）或服务器错误（如服务器关闭）
     */
    public static String CONNECTION_LOST  = "sfs_internal_connect_lost";
    /**
     * 物理连接重试.
     */
    public static String CONNECTION_RETRY = "sfs_internal_connect_retry";
    /**
     * 物理连接重连成功.
     */
    public static String CONNECTION_RESUME = "sfs_internal_connect_resume";

    /**
     * 套接字错误
     */
    public static String SOCKET_ERROR    = "sfs_socket_error";
    /**
     * 连接服务器出错.
     * 发生错误是在一个尝试服务器连接过程中：
     * 例如，服务器可能无法接受新的连接或如果给定主机和端口号是错误的。
     */
    public static String CONNECTION_ERROR = "sfs_internal_connect_error";
    /**
     * 连接服务器成功.
     * SmartFoxServer成功的物理连接.
     */
    public static String CONNECTION_SUCCESS = "sfs_internal_" + "connect_success";

    /**
     * 扩展响应
     */
    public static String EXTENSION = "sfs_internal_extension";

    /**
     * 登录出错.
     * 无法登录区域，可能是不存在的区域，或者因为服务器已满等
     */
    public static String LOGIN_ERROR   = "sfs_internal_login_error";
    /**
     * 登录成功.
     * SmartFoxServer区域的用户已成功登录.
     */
    public static String LOGIN_SUCCESS = "sfs_internal_login_success";

    /**
     * 注销.
     */
    public static String LOGOUT = "sfs_internal_logout";

    /**
     * UDP　初始化成功.
     */
    public static String UDP_INIT = "sfs_udp_init";
    /**
     * UDP  初始化失败.
     */
    public static String UDP_INIT_ERROR = "sfs_udp_init_error";

    // """"""""""""""""""""""""""""""""""""""""
    // Native Interfaces
    // ""''''''''''''''''''''''''''''''''''''''
    /**
     * 将扩展响应回调给Native层.
     *
     * @param response response JSON
     */
    public static native void nativeOnResponse(String response);

    /**
     * 强制断开连接.
     */
    public static void killConnection() {
        // This forces the connection down but, unlike disconnect, does not call release, so the
        // client and its listeners stay in place.
        try {
            if (sfsClient != null) {
                sfsClient.killConnection();
            }
        } catch (Exception e) {

        }
    }

    /**
     * hostIsReachable.
     */
    public static boolean isHostReachable(final String host) {
        // p stays null when exec throws, so the finally block only destroys a process that was
        // actually started.
        Process p = null;
        int status = 0;
        try {
            // This blocks the calling thread until ping exits. Only exit status 0 counts as
            // reachable; any exception, including an interrupt, gives false. The process is
            // destroyed in every case, which also closes its streams.
            p = Runtime.getRuntime().exec(String.format("ping -c 1 %s", host));
            status = p.waitFor();
            if (status == 0) {
                return true;
            }
        } catch (Exception e) {

        } finally {
            if (p != null) {
                p.destroy();
            }
        }
        return false;
    }

    /**
     * socketIsReachable.
     */
    public static boolean isSocketReachable(final String host, int port) {
        // The 500 ms limit applies only to the connect step. InetSocketAddress resolves the host
        // name in its constructor, before the timeout starts.
        int timeoutMs = 500;
        Socket sock = null;
        try {
            sock = new Socket();
            SocketAddress sockAddr = new InetSocketAddress(host, port);
            sock.connect(sockAddr, timeoutMs);
            // Only the ability to open a TCP connection is tested. The socket is closed in finally
            // even on success.
            return true;
        } catch (IOException e) {
            return false;
        } catch (Exception e) {
            return false;
        } catch (Throwable e) {
            return false;
        } finally {
            if (sock != null) {
                try {
                    sock.close();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * 记录游戏中的错误.
     */
    public static void logError(Exception e) {
        // Errors are logged only while connected; a null exception is ignored.
        if (!isConnected()) {
            return;
        }

        if (e == null) {
            return;
        }

        if (sfsClient == null) {
            return;
        }

        try {
            JSONObject info = new JSONObject();
            info.put("message", e.getMessage());
            // The full stack trace, including causes, is rendered as text by commons-lang
            // ExceptionUtils.
            info.put("trace", e.getStackTrace() != null ? ExceptionUtils.getStackTrace(e) : "");
            info.put("uuid", getDeviceUUID());

            // The report goes through AOMSDK's log event, not through sfsClient.
            AOMSDK.sendLogEvent("error", info);
        } catch (Exception error) {
        }
    }

    // """"""""""""""""""""""""""""""""""""""""
    // Internal Use
    // ""''''''''''''''''''''''''''''''''''''''

    /**
     * onDestroy.
     */
    public void onDestroy() {
        // Instance entry point that delegates to the static reset, which tears down the shared
        // client for the whole process.
        reset();
    }

    private static void release() {
        // Listeners are removed before the field is cleared, because removeListeners returns early
        // once sfsClient is null.
        getInstance().removeListeners();
        sfsClient = null;
    }

    public static void reset() {
        // disconnect already calls release when it succeeds. The second release here covers the
        // case where disconnect threw before reaching it; otherwise it finds sfsClient null and
        // only reassigns null.
        disconnect();
        release();
    }
}
