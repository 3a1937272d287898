/*
 * Hands a stored PostActionResult to the navigator's selection listener when run; requestMore
 * posts it 300 ms later. The listener is read at run time, not when posted.
 */
package com.oblalor.android.garield.goodhouse;

import com.oblalor.android.data.post.PostActionResult;

final class DelayedPostRunnable implements Runnable {

    final PostCursorNavigator navigator;
    final PostActionResult result;

    DelayedPostRunnable(final PostCursorNavigator navigator,
                        final PostActionResult result) {
        this.navigator = navigator;
        this.result = result;
    }

    @Override
    public final void run() {
        this.navigator.selectionListener.onResult(this.result);
    }
}
