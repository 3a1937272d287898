package com.oblalor.android.lib.ui.pullrefresh;

/** State of a PullToRefreshBase: at rest, pulled, pulled far enough to refresh on release, refreshing. */
public enum PullState {
    RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
}
