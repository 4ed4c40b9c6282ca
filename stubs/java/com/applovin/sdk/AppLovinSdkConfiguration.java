/*
 * Stand-in for the AppLovin ads SDK (an ad service that is not here).
 */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
