/*
 * Asks for the next page of the comment tab shown, then puts the footer into its loading state.
 */
package com.oblalor.android.comment;

import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.lib.ui.StateListener;

/**
 * Loads the next page of the shown comment tab on a tap or pull on the list's load-more footer.
 */
final class DetailLoadMoreListener implements StateListener {
    final CommentDetailActivity activity;

    DetailLoadMoreListener(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(boolean isShown) {
        CommentDetailActivity a = activity;
        if (a.commentInfo == null) {
            return;
        }
        int[] indexes = {a.allPageIndex, a.goodPageIndex, a.mediumPageIndex, a.badPageIndex};
        int[] counts = {a.allPageCount, a.goodPageCount, a.mediumPageCount, a.badPageCount};
        // currentTab 1 to 4 maps to level 0 to 3 in the order all, good, medium, bad. Any other
        // tab, or a tab already on its last page, does nothing.
        int level = a.currentTab - 1;
        if (level < 0 || level > 3 || indexes[level] + 1 >= counts[level]) {
            return;
        }
        // The level doubles as the grade, so level 0 reaches CommentHandler's default branch for
        // all comments.
        a.commentInfo.commentGrade = level;
        a.commentInfo.pageIndex = indexes[level] + 1;
        a.listView.setLoadState(1);
        ApiRequestSender.loadComments(a.dataCallback, a.commentInfo);
    }
}
