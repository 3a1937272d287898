/*
 * Shows one message in the agent count text per second, starting at index 1, so entry 0 is never
 * shown. After the last one, it posts a HideLoadingRunnable one second later; the list needs at
 * least two entries.
 */
package com.oblalor.android.garield.searchroom;

import java.util.ArrayList;

final class AgentRevealRunnable
  implements Runnable
{
  final ResponseActivity activity;
  final ArrayList messages;
  int index;

  AgentRevealRunnable(ResponseActivity activity, ArrayList messages)
  {
    this.activity = activity;
    this.messages = messages;
    this.index = 1;
  }

  @Override
  public final void run() {
    this.activity.agentsNumText.setText(this.messages.get(this.index++) + "");
    if (this.index < this.messages.size())
      this.activity.handler.postDelayed(this, 1000L);
    else
      this.activity.handler.postDelayed(new HideLoadingRunnable(this), 1000L);
  }
}
