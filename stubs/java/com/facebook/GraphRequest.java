/*
 * Stand-in for the Facebook SDK (a sign-in service that is not here). Its screens are started as
 * intents that nothing here answers; whoever plays Facebook answers them through the activity
 * result.
 */
package com.facebook;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers from the token, at once, as there is no network to wait for.
 */
public class GraphRequest {
    private final Runnable request;

    private GraphRequest(Runnable request) {
        this.request = request;
    }

    public static GraphRequest newMeRequest(final AccessToken token, final GraphJSONObjectCallback callback) {
        return new GraphRequest(() -> callback.onCompleted(user(token.getUserId(), token.name), new GraphResponse()));
    }

    public static GraphRequest newMyFriendsRequest(final AccessToken token, final GraphJSONArrayCallback callback) {
        return new GraphRequest(() -> {
            JSONArray friends = new JSONArray();
            for (String id : token.friendIds) {
                friends.put(user(id, null));
            }
            callback.onCompleted(friends, new GraphResponse());
        });
    }

    private static JSONObject user(String id, String name) {
        Map<String, String> user = new HashMap<>();
        user.put("id", id);
        if (name != null) {
            user.put("name", name);
        }
        return new JSONObject(user);
    }

    public void executeAsync() {
        request.run();
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }
}
