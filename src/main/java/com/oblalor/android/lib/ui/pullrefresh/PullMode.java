package com.oblalor.android.lib.ui.pullrefresh;

/** Which pulls a PullToRefreshBase accepts; also the direction of a pull under way. */
public enum PullMode {
    DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
}
