/*
 * Stand-in for Firebase (a service that is not here): initializeApp makes the one app instance,
 * which holds nothing; the context it is handed is not kept.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance = null;

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
