/*
 * Watches pull gestures. When a pull from the end finds no known next post, the footer labels are
 * reset to the load-more wording.
 */
package com.oblalor.android.garield.details.control;

import com.oblalor.android.lib.ui.pullrefresh.PullListener;
import com.oblalor.android.lib.ui.pullrefresh.PullMode;

final class PullEndListener implements PullListener {
  final PostDetailActivity activity;

  PullEndListener(PostDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onPullEvent(PullMode state) {
    if (state == PullMode.PULL_FROM_END) {
      if (activity.postPager.peekNext() == null) {
        activity.updateNextLabels();
      }
    }
  }
}
