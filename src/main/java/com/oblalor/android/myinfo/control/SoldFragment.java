package com.oblalor.android.myinfo.control;

/**
 * "Deleted" tab of my posts (pager page 2).
 */
public class SoldFragment extends MemberPostsFragment {
    int needsRefresh;

    public SoldFragment() {
        super(1);
    }
}
