/*
 * Handles the result of loading filter definitions for the filter screen. A usable result is
 * stored on the activity, the result panel is shown, and the filters are bound together with those
 * already applied; anything else shows the load-failed state.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.datamodel.VersionedFilter;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;

final class FilterLoadCallback extends RequestHandler
{
  final MoreFilterActivity activity;

  FilterLoadCallback(MoreFilterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onTaskResult(HttpTask task)
  {
    // A closing screen drops the result so no views are touched after close.
    if (this.activity.isFinishing())
      return;
    // instanceof is false for null, so a null body also falls through to the failure path.
    if (task.body instanceof VersionedFilter)
    {
      VersionedFilter localVersionedFilter = (VersionedFilter)task.body;
      if ((localVersionedFilter != null) && (localVersionedFilter.filters != null))
      {
        this.activity.filters = localVersionedFilter.filters;
        this.activity.showResultPanel();
        this.activity.filterPanel.bindFilters(localVersionedFilter.filters, this.activity.appliedFilters);
        return;
      }
    }
    this.activity.showLoadFailed();
  }
}
