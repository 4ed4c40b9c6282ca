package com.rentatix.common.sdk;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * A crop app offered to the player: its name, its icon and the intent that starts it.
 */
public class CropOption {
    public CharSequence title;
    public Drawable icon;
    public Intent appIntent;
}
