package com.rentatix.common;

import android.app.Activity;

/**
 * Loads the game's native library, which holds Native's and Net's native methods.
 */
public class Jni {
    static final String LIBRARY = "cocos2dcpp";

    public static void init(Activity activity) {
        System.loadLibrary(LIBRARY);
    }
}
