package com.oblalor.android.control;

final class PostListFocusRunnable implements Runnable {

    final CategoryPostListActivity activity;

    PostListFocusRunnable(CategoryPostListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Focus has to come first because the keyboard attaches to the focused view. 1 is
        // SHOW_IMPLICIT.
        activity.searchEditText.requestFocus();
        activity.inputMethodManager.showSoftInput(activity.searchEditText, 1);
    }

}
