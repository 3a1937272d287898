/*
 * Forwards clicks on the collect button to onCollectClick, which opens the remark screen or saves
 * the post.
 */
package com.oblalor.android.garield.details.control;

import android.view.View;

final class CollectClickListener implements View.OnClickListener {
  final PostDetailActivity activity;

  CollectClickListener(PostDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.onCollectClick();
  }
}
