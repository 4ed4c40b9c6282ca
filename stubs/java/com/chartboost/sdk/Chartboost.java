/*
 * Stand-in for Chartboost (an ad service that is not here): no ad is ever shown, so it never
 * takes the back key.
 */
package com.chartboost.sdk;

public class Chartboost {
    public static boolean onBackPressed() {
        return false;
    }
}
