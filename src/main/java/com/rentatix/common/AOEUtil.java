/*
 * Reports whether the device has a connected network by asking the application context's
 * ConnectivityManager for the active network. No active network at all counts as unavailable.
 */
package com.rentatix.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AOEUtil {
    /**
     * @return true if the active network is connected
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
