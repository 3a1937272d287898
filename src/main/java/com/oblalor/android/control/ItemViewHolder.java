/*
 * Holder for one TextView, created only through the package-visible byte constructor.
 */
package com.oblalor.android.control;

import android.widget.TextView;

final class ItemViewHolder {
    TextView textView;

    private ItemViewHolder() {
    }

    ItemViewHolder(byte b) {
        this();
    }
}
