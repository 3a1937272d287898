package com.oblalor.android.garield.goodhouse;

import com.oblalor.android.control.PostNavigator;
import com.oblalor.android.control.PostSelectionListener;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostActionResult;

/**
 * Steps through posts by the adapter index of the one shown.
 */
final class PostCursorNavigator implements PostNavigator {

    /**
     * The adapter index of the post shown; openPostDetail sets it to the opened row.
     */
    int cursor;
    /** Adapter index of the post opened from the list; set by GoodHouseFragment.openPostDetail. */
    int position;
    PostSelectionListener selectionListener;
    final GoodHouseFragment fragment;

    PostCursorNavigator(GoodHouseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final GJMessagePost next() {
        GJMessagePost gjMessagePost = null;
        if (fragment.adapter != null) {
            // The cursor never exceeds count - 1. With 5 rows it moves 0→1→…→4, and a further call
            // returns null and leaves it at 4.
            if (this.cursor < this.fragment.adapter.getCursor().getCount() - 1) {
                this.cursor += 1;
                gjMessagePost = (GJMessagePost) this.fragment.adapter
                        .getItem(this.cursor);
            }
        }
        return gjMessagePost;
    }

    @Override
    public final GJMessagePost previous() {
        GJMessagePost gjMessagePost = null;
        if (fragment.adapter != null) {
            // At index 0 this returns null and the cursor stays at 0.
            if (cursor > 0) {
                cursor -= 1;
                gjMessagePost = (GJMessagePost) fragment.adapter.getItem(cursor);
            }
        }
        return gjMessagePost;
    }

    /**
     * Looks ahead without moving: the cursor is saved and restored around next().
     */
    @Override
    public final GJMessagePost peekNext() {
        int oldCursor = cursor;
        GJMessagePost location = next();
        this.cursor = oldCursor;
        return location;
    }

    /**
     * Looks back without moving: the cursor is saved and restored around previous().
     */
    @Override
    public final GJMessagePost peekPrevious() {
        int oldCursor = this.cursor;
        GJMessagePost location = previous();
        this.cursor = oldCursor;
        return location;
    }

    /**
     * With more pages, this requests the next page and hides the status views. Otherwise it reports
     * success to the listener after 300 ms.
     */
    @Override
    public final void requestMore() {
        if (this.fragment.postLoader != null) {
            if (this.fragment.postLoader.hasMore()) {
                this.fragment.postLoader.request();
                this.fragment.hideStatusViews();
            } else {
                PostActionResult result = new PostActionResult();
                result.success = true;
                // With no listener set, nothing is scheduled.
                if (this.selectionListener != null) {
                    this.fragment.adapterContainer.postDelayed(new DelayedPostRunnable(this, result),
                            300L);
                }
            }
        }
    }

    @Override
    public final void setSelectionListener(PostSelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Returns the selection listener.
     */
    public final PostSelectionListener getSelectionListener() {
        return this.selectionListener;
    }
}
