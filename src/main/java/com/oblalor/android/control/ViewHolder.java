/*
 * Caches one list row's four text views and its icon; the byte constructor only delegates to the
 * private one.
 */
package com.oblalor.android.control;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {

    private ViewHolder() {
    }

    ViewHolder(byte byte0) {
        this();
    }

    TextView title;
    TextView subtitle;
    TextView detail;
    TextView extra;
    ImageView icon;
}
