/*
 * Requests the next page of the user's comment records when the list's load-more footer reports a
 * state change. It ignores the waiting argument, hides the empty view and sets footer display type
 * 1. It then increments the shared queryPost's pageIndex, which loadRecords created, and sends it
 * again through the fragment's loadCallback.
 */
package com.oblalor.android.comment;

import android.view.View;

import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.lib.ui.StateListener;

final class RecordLoadMoreListener implements StateListener
{
    final CommentRecordFragment fragment;

    RecordLoadMoreListener(CommentRecordFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(boolean waiting)
    {
        fragment.emptyView.setVisibility(View.GONE);
        fragment.listView.setMoreViewDisplayType(1);

        // load the next page
        fragment.queryPost.pageIndex+=1;
        ApiRequestSender.getInstance().requestUserComments(fragment.loadCallback, fragment.queryPost);
    }
}
