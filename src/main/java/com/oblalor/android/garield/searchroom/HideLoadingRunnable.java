package com.oblalor.android.garield.searchroom;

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
    // 8 is GONE and 0 is VISIBLE.
    this.parentTask.activity.firstLayout.setVisibility(8);
    this.parentTask.activity.thirdRow.setVisibility(0);
    this.parentTask.activity.secondLayout.setVisibility(0);
    // index - 1 is the last element shown, which must be an Integer.
    this.parentTask.activity.updateCountText(((Integer)this.parentTask.messages.get(this.parentTask.index - 1)).intValue());
  }
}
