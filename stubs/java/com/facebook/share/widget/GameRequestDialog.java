/*
 * Stand-in for the Facebook SDK (a sign-in service that is not here). Its screens are started as
 * intents that nothing here answers; whoever plays Facebook answers them through the activity
 * result.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog {
    public static final String ACTION_GAME_REQUEST = "com.facebook.GAME_REQUEST";

    public static void show(Activity activity, GameRequestContent content) {
        Intent intent = new Intent(ACTION_GAME_REQUEST);
        intent.putExtra("message", content.message);
        intent.putExtra("title", content.title);
        activity.startActivity(intent);
    }
}
