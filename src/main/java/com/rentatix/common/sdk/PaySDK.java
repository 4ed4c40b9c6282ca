/*
 * Owns the purchase-result helper, which is created once on the first initWhenAppStarts, and opens
 * the Play store page for updates.
 */
package com.rentatix.common.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PaySDK extends GameSDK {
    private AOMIabHelper iabHelper = null;

    /**
     * Returns null until initWhenAppStarts has run.
     */
    public AOMIabHelper getIabHelper() {
        return iabHelper;
    }

    @Override
    public void initWhenAppStarts(Activity activity) {
        if (iabHelper == null) {
            iabHelper = new AOMIabHelper();
        }
    }

    /**
     * Opens the game's Google Play page, where the player can update.
     */
    public void doUpdate() {
        Activity activity = AOMSDK.getActivity();
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
