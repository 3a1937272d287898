package com.oblalor.android.lib.ui;

/** Told each time an ObservableScrollView scrolls vertically. */
public interface OnScrollChangedListener {
    void onScrollChanged(int scrollY, int oldScrollY);
}
