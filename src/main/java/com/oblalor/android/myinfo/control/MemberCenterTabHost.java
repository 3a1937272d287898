package com.oblalor.android.myinfo.control;

/**
 * Holds the "my posts" screen for TabLoadRunnable.
 */
final class MemberCenterTabHost {
    final MemberCenterActivity activity;

    MemberCenterTabHost(MemberCenterActivity activity) {
        this.activity = activity;
    }
}
