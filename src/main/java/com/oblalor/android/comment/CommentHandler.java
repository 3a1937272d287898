/*
 * Handles CommentDataListener's messages. A failure puts the list footer into its error state and
 * shows a toast. A loaded page is routed by the request's commentGrade to the matching list,
 * adapter and page counters (1 good, 2 medium, 3 bad, anything else all) and appended there. The
 * footer is then reset for more pages or removed after the last page.
 */
package com.oblalor.android.comment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Vector;

/**
 * Adds a loaded page of comments to the tab that asked for it (CommentDataListener's what 1) or
 * reports the failure (what 2).
 */
final class CommentHandler extends Handler {
    final CommentDetailActivity activity;

    CommentHandler(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        CommentDetailActivity a = activity;
        // Messages that arrive after the activity starts finishing, or when there is no request,
        // are dropped.
        if (a.isFinishing() || a.commentInfo == null) {
            return;
        }
        if (msg.what == 2) {
            a.listView.setLoadState(2);
            a.toast("加载失败");
            return;
        }
        if (msg.what != 1) {
            return;
        }
        int pageSize = a.commentInfo.pageSize;
        // Ceiling division of the total by the page size: 23 comments at 10 per page give (23 + 9)
        // / 10 = 3 pages. pageSize must be above zero.
        int pageCount = (msg.arg1 + pageSize - 1) / pageSize;
        int pageIndex = a.commentInfo.pageIndex;
        Vector comments;
        CommentListAdapter adapter;
        switch (a.commentInfo.commentGrade) {
            case 1:
                a.goodPageCount = pageCount;
                a.goodPageIndex = pageIndex;
                comments = a.goodComments;
                adapter = a.goodAdapter;
                break;
            case 2:
                a.mediumPageCount = pageCount;
                a.mediumPageIndex = pageIndex;
                comments = a.mediumComments;
                adapter = a.mediumAdapter;
                break;
            case 3:
                a.badPageCount = pageCount;
                a.badPageIndex = pageIndex;
                comments = a.badComments;
                adapter = a.badAdapter;
                break;
            default:
                a.allPageCount = pageCount;
                a.allPageIndex = pageIndex;
                comments = a.allComments;
                adapter = a.allAdapter;
                break;
        }
        comments.addAll((Vector) msg.obj);
        adapter.notifyDataSetChanged();
        a.emptyView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
        // With 3 pages, indexes 0 and 1 keep the footer and index 2 removes it.
        if (pageIndex + 1 < pageCount) {
            a.listView.setLoadState(0);
        } else {
            a.listView.removeMoreView();
        }
    }
}
