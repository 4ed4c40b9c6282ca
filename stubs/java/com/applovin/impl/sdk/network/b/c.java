/*
 * Stand-in for the AppLovin ads SDK (an ad service that is not here).
 */
package com.applovin.impl.sdk.network.b;

/**
 * Callback of a network post.
 */
public interface c<T> {
    void a(int errorCode, String errorMessage, T response);

    void a(T response, int statusCode);
}
