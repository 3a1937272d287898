/*
 * Copies the time slots parsed by PrecontractLoadResponseHandler into the activity on the
 * handler's thread. Both activity lists are emptied first, so a reload replaces rather than
 * appends. Then firstTypeItems takes the pending slots, selectedItems takes the refreshed ones,
 * and pendingCount takes the pending size. The time views and count spinner are redrawn only after
 * both lists hold the new data.
 */
package com.oblalor.android.control;

import java.util.Vector;

final class ApplyLoadedSlotsRunnable
  implements Runnable
{
  final PrecontractLoadResponseHandler responseHandler;
  final Vector pendingSlots;
  final Vector refreshedSlots;

  ApplyLoadedSlotsRunnable(PrecontractLoadResponseHandler responseHandler, Vector pendingSlots, Vector refreshedSlots)
  {
    this.responseHandler = responseHandler;
    this.pendingSlots = pendingSlots;
    this.refreshedSlots = refreshedSlots;
  }

  @Override
  public final void run()
  {
    this.responseHandler.activity.firstTypeItems.removeAllElements();
    this.responseHandler.activity.selectedItems.removeAllElements();
    if (this.pendingSlots != null)
    {
      this.responseHandler.activity.firstTypeItems.addAll(this.pendingSlots);
      this.responseHandler.activity.pendingCount = this.pendingSlots.size();
    }
    if (this.refreshedSlots != null)
      this.responseHandler.activity.selectedItems.addAll(this.refreshedSlots);
    PrecontractRefreshActivity.refreshTimeViews(this.responseHandler.activity);
    // The spinner is built from refreshableTotal, which the load handler set from the reply's left
    // field before posting this task.
    PrecontractRefreshActivity.setupCountSpinner(this.responseHandler.activity, this.responseHandler.activity.refreshableTotal);
  }
}
