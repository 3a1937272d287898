/*
 * Retries the detail fetch when the retry view is clicked, but only on the puid path, where
 * puidOverride is set.
 */
package com.oblalor.android.garield.details.control;

import android.text.TextUtils;
import android.view.View;

final class RetryClickListener implements View.OnClickListener {
  final PostDetailActivity activity;

  RetryClickListener(PostDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    if (!TextUtils.isEmpty(activity.puidOverride)) {
      activity.loadPost();
    }
  }
}
