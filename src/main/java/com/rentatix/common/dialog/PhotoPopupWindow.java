/*
 * Builds a full-width popup with three stacked buttons: pick a photo from the library, take one
 * with the camera, or cancel. Each button calls the listener passed for it. The button texts are
 * read from AOMSDK's static fields when the popup is constructed, so changing those fields later
 * does not relabel a popup that already exists.
 */
package com.rentatix.common.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.rentatix.common.sdk.AOMSDK;

/**
 * The avatar source chooser: library, camera and cancel buttons, labelled by the game.
 */
public class PhotoPopupWindow extends PopupWindow {
    public PhotoPopupWindow(Activity activity, View.OnClickListener libraryListener,
                            View.OnClickListener cameraListener, View.OnClickListener cancelListener) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Buttons are added in call order, so the vertical column reads library, camera, cancel
        // from top to bottom.
        addButton(layout, AOMSDK.btnTxtLibrary, libraryListener);
        addButton(layout, AOMSDK.btnTxtCamera, cameraListener);
        addButton(layout, AOMSDK.btnTxtCancel, cancelListener);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }

    private static void addButton(LinearLayout layout, String text, View.OnClickListener listener) {
        Button button = new Button(layout.getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }
}
