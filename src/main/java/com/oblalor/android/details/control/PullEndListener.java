/*
 * While pulling up at the last known post, refreshes the footer on each pull event so its text
 * follows the pull state handled in updateBottomFooter.
 */
package com.oblalor.android.details.control;

import com.oblalor.android.lib.ui.pullrefresh.PullListener;
import com.oblalor.android.lib.ui.pullrefresh.PullMode;

final class PullEndListener implements PullListener {
    final PostDetailActivity activity;

    PullEndListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPullEvent(PullMode mode) {
        if (mode == PullMode.PULL_FROM_END
                && activity.postNavigator.peekNext() == null) {
            activity.updateBottomFooter();
        }
    }
}
