package com.oblalor.android.lib.ui;

import android.content.Context;
import android.widget.GridView;

/** Grid shown above a drop-down list; when it hijacks focus it always reports focus, as the list does. */
final class HeaderGridView extends GridView {
    private final boolean hijackFocus;

    HeaderGridView(Context context, boolean hijackFocus) {
        super(context);
        this.hijackFocus = hijackFocus;
    }

    @Override
    public boolean hasWindowFocus() {
        return hijackFocus || super.hasWindowFocus();
    }

    @Override
    public boolean isFocused() {
        return hijackFocus || super.isFocused();
    }

    @Override
    public boolean hasFocus() {
        return hijackFocus || super.hasFocus();
    }
}
