package com.oblalor.android.myinfo.control;

/**
 * "Under audit" tab of my posts (pager page 1).
 */
public class AuditFragment extends MemberPostsFragment {
    int needsRefresh;

    public AuditFragment() {
        super(2);
    }
}
