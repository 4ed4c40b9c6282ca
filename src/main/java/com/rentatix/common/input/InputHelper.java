/*
 * Watches every global layout of the given root view and takes the keyboard height to be the part
 * of the full root height that lies below the window's visible frame.
 * GameActivity.rootInvisibleHeight keeps the last height sent. Because of that, the native game
 * gets one show notification carrying the height, or one hide notification, for each change rather
 * than for each layout pass. Each init call adds another listener.
 */
package com.rentatix.common.input;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bralelin.wonderwar.GameActivity;
import com.rentatix.common.Native;

import org.json.JSONObject;

/**
 * Tells the game when the soft keyboard shows or hides, from the height of the root view that
 * the window no longer shows.
 */
public class InputHelper {
    public static void init(Activity activity, final View rootView) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect visible = new Rect();
                        rootView.getWindowVisibleDisplayFrame(visible);
                        // Example: a root height of 2000 with the visible frame ending at 1300
                        // gives 700. The clamp turns a frame that reaches past the root into 0
                        // instead of a negative height.
                        int hidden = Math.max(0, rootView.getRootView().getHeight() - visible.bottom);
                        // Skipping unchanged heights stops the many layout passes during play from
                        // repeating the same notification.
                        if (hidden == GameActivity.rootInvisibleHeight) {
                            return;
                        }
                        GameActivity.rootInvisibleHeight = hidden;
                        if (hidden > 0) {
                            // JSONObject.put can throw JSONException. If it does, this show
                            // notification is dropped, but the stored height has already changed,
                            // so a later layout with the same height will not retry it.
                            try {
                                JSONObject json = new JSONObject();
                                json.put("height", hidden);
                                Native.postNotification(GameActivity.UI_KEYBOARD_DID_SHOW, json);
                            } catch (Exception e) {
                            }
                        } else {
                            Native.postNotification(GameActivity.UI_KEYBOARD_DID_HIDE);
                        }
                    }
                });
    }
}
