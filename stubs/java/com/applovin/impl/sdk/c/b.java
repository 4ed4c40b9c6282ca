/*
 * Stand-in for the AppLovin ads SDK (an ad service that is not here).
 */
package com.applovin.impl.sdk.c;

/**
 * A setting and its value.
 */
public class b<T> {
    // Timeout of a reward report, in milliseconds.
    public static final b<Integer> bp = new b<>(30000);

    private final T value;

    public b(T value) {
        this.value = value;
    }

    public T b() {
        return value;
    }
}
