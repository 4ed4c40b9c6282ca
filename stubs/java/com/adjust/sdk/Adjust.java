/*
 * Stand-in for Adjust (an attribution service that is not here): tracked events are written to
 * the log.
 */
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    public static void trackEvent(AdjustEvent event) {
        Log.i("Adjust", event.toString());
    }
}
