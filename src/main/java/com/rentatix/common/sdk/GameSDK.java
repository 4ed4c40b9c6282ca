package com.rentatix.common.sdk;

import android.app.Activity;

/**
 * One SDK of the set that AOMSDK drives; every hook does nothing unless the SDK needs it.
 */
public abstract class GameSDK {
    public void initWhenAppStarts(Activity activity) {
    }

    public void initWhenGameStarts(Activity activity) {
    }

    public void initWhenGameStarted(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public boolean isThirdPartyIntentShowing() {
        return false;
    }
}
