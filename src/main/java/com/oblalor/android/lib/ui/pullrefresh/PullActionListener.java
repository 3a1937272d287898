package com.oblalor.android.lib.ui.pullrefresh;

/** Told which way a pull was released to refresh: down from the start or up from the end. */
public interface PullActionListener {
    void onPullDown();

    void onPullUp();
}
