package com.oblalor.android.lib.ui.pullrefresh;

/** Told when a pull starts, with its direction (PULL_FROM_START or PULL_FROM_END). */
public interface PullListener {
    void onPullEvent(PullMode mode);
}
