/*
 * Stand-in for the Facebook SDK (a sign-in service that is not here). Its screens are started as
 * intents that nothing here answers; whoever plays Facebook answers them through the activity
 * result.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
