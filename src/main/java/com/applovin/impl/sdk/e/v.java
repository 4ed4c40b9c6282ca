package com.applovin.impl.sdk.e;

import com.applovin.impl.sdk.utils.JsonUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Task that reports a pending reward, if there is one, to the server.
 */
public abstract class v
        extends x {
    protected v(String taskName, com.applovin.impl.sdk.k sdk) {
        super(taskName, sdk);
    }

    /**
     * Builds the report body on top of i(): "result" is always set, and "params" is added only
     * when the reward has query params. A null map leaves the key out rather than sending an empty
     * object.
     */
    private JSONObject a(com.applovin.impl.sdk.b.c pendingReward) {
        JSONObject body = i();

        // Result
        JsonUtils.putString(body, "result", pendingReward.b());

        // Reward params
        Map<String, String> queryParams = pendingReward.a();
        if (queryParams != null) {
            JsonUtils.putJSONObject(body, "params", new JSONObject(queryParams));
        }

        return body;
    }

    // Returns the pending reward, or null if there is none.
    protected abstract com.applovin.impl.sdk.b.c b();

    // Called with the server response once the reward has been reported.
    protected abstract void b(JSONObject response);

    // Called when no pending reward was found.
    protected abstract void c();

    @Override
    protected int h() {
        return b_3.a(com.applovin.impl.sdk.c.b.bp).intValue();
    }

    @Override
    public void run() {
        final com.applovin.impl.sdk.b.c pendingReward = b();

        // When no reward is pending, nothing is sent and only c() runs.
        if (pendingReward != null) {
            a("Reporting pending reward: " + pendingReward + "...");

            JSONObject postbody = a(pendingReward);

            a(postbody, new com.applovin.impl.sdk.network.b.c<JSONObject>() {
                @Override
                public void a(int errorCode, String errorMessage, JSONObject response) {
                    // On failure only the error code is passed on; the message and response are
                    // dropped.
                    v.this.a(errorCode);
                }

                @Override
                public void a(JSONObject response, int statusCode) {
                    v.this.b(response);
                }
            });
        } else {
            d("Pending reward not found");
            c();
        }
    }
}
