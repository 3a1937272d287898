package com.oblalor.android.control;

import android.view.inputmethod.InputMethodManager;

final class PostListFocusRunnable implements Runnable {

    final CategoryPostListActivity activity;

    PostListFocusRunnable(CategoryPostListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Focus has to come first because the keyboard attaches to the focused view.
        activity.searchEditText.requestFocus();
        activity.inputMethodManager.showSoftInput(activity.searchEditText, InputMethodManager.SHOW_IMPLICIT);
    }

}
