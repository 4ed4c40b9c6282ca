/*
 * Stand-in for the AppLovin ads SDK (an ad service that is not here).
 */
package com.applovin.impl.sdk.b;

import java.util.Map;

/**
 * A pending reward: its result and its query params (may be null).
 */
public class c {
    private final String result;
    private final Map<String, String> params;

    public c(String result, Map<String, String> params) {
        this.result = result;
        this.params = params;
    }

    public Map<String, String> a() {
        return params;
    }

    public String b() {
        return result;
    }

    @Override
    public String toString() {
        return "PendingReward{result=" + result + ", params=" + params + "}";
    }
}
