package com.oblalor.android.myinfo.control;

/**
 * "Published" tab of my posts.
 */
public class PublishedFragment extends MemberPostsFragment {
    boolean needsRefresh = true;

    public PublishedFragment() {
        super(0);
    }
}
