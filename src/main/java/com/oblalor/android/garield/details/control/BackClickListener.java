/*
 * Forwards a click to the detail activity's onBackPressed, so the toolbar image button behaves
 * like the back key.
 */
package com.oblalor.android.garield.details.control;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
  final PostDetailActivity activity;

  BackClickListener(PostDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.onBackPressed();
  }
}
