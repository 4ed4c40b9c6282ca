/*
 * Stand-in for the AppLovin ads SDK (an ad service that is not here).
 */
package com.applovin.impl.sdk;

/**
 * The SDK core as its tasks see it: the settings they read.
 */
public class k {
    public <T> T a(com.applovin.impl.sdk.c.b<T> setting) {
        return setting.b();
    }
}
