/*
 * Stand-in for the AppLovin ads SDK (an ad service that is not here).
 */
package com.applovin.impl.sdk.e;

import android.util.Log;

import org.json.JSONObject;

/**
 * A task of the SDK. The network stand-in answers each post with the body that was posted.
 */
public abstract class x implements Runnable {
    private final String taskName;
    protected final com.applovin.impl.sdk.k b_3;

    protected x(String taskName, com.applovin.impl.sdk.k sdk) {
        this.taskName = taskName;
        this.b_3 = sdk;
    }

    // The timeout of this task's post, in milliseconds.
    protected abstract int h();

    // Called with the error code when the post fails.
    protected abstract void a(int errorCode);

    // The body every post starts from.
    protected JSONObject i() {
        return new JSONObject();
    }

    protected void a(String message) {
        Log.d(taskName, message);
    }

    protected void d(String message) {
        Log.w(taskName, message);
    }

    protected void a(JSONObject body, com.applovin.impl.sdk.network.b.c<JSONObject> callback) {
        a("Posting " + body + " (timeout " + h() + " ms)");
        callback.a(body, 200);
    }
}
