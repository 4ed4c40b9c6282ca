/*
 * Stand-in for the Facebook SDK (a sign-in service that is not here). Its screens are started as
 * intents that nothing here answers; whoever plays Facebook answers them through the activity
 * result.
 */
package com.facebook;

/**
 * The signed-in user's token. It also keeps what the login screen said of the user (name and
 * friends' ids), which the graph stand-in answers from.
 */
public class AccessToken {
    private static AccessToken current = null;

    private final String token;
    private final String userId;
    final String name;
    final String[] friendIds;

    public AccessToken(String token, String userId, String name, String[] friendIds) {
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.friendIds = friendIds != null ? friendIds : new String[0];
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
