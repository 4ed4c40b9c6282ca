/*
 * Stand-in for the AppLovin ads SDK (an ad service that is not here).
 */
package com.applovin.impl.sdk.c;

/**
 * A setting: its name and its value.
 */
public class b<T> {
    // Timeout of a reward report, in milliseconds.
    public static final b<Integer> bp = new b<>("task_report_reward_timeout_ms", 30000);

    private final String name;
    private final T value;

    public b(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public String a() {
        return name;
    }

    public T b() {
        return value;
    }
}
