package com.rentatix.common;

import android.app.Activity;

/**
 * Loads the game's native library, which holds Native's and Net's native methods.
 */
public class Jni {
    public static void init(Activity activity) {
        System.loadLibrary("cocos2dcpp");
    }
}
