/*
 * Feeds CropOption entries to a list and shows each one as a single TextView, with the option's
 * icon drawn to the left of its title.
 */
package com.rentatix.common.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the crop apps, each as its icon beside its title.
 */
public class CropOptionAdapter extends ArrayAdapter<CropOption> {
    public CropOptionAdapter(Context context, ArrayList<CropOption> options) {
        super(context, 0, options);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. The cast holds because this adapter only ever creates
        // TextViews for its rows.
        TextView view = convertView != null ? (TextView) convertView : new TextView(getContext());
        CropOption item = getItem(position);
        view.setText(item.title);
        view.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
        return view;
    }
}
