/*
 * Swaps the loading layout for the content: hides firstLayout, shows thirdRow and secondLayout,
 * and updates the count text from the parent task's message list.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;

final class HideLoadingRunnable
  implements Runnable
{
  final AgentRevealRunnable parentTask;

  HideLoadingRunnable(AgentRevealRunnable parentTask)
  {
    this.parentTask = parentTask;
  }

  @Override
  public final void run() {
    this.parentTask.activity.firstLayout.setVisibility(View.GONE);
    this.parentTask.activity.thirdRow.setVisibility(View.VISIBLE);
    this.parentTask.activity.secondLayout.setVisibility(View.VISIBLE);
    // The entry at index - 1 is used, so index 3 reads the third element. index must be between 1
    // and messages.size() or get throws.
    this.parentTask.activity.updateCountText(((Integer)this.parentTask.messages.get(this.parentTask.index - 1)).intValue());
  }
}
