/*
 * Last step after a submission and its follow-up query. It dismisses the progress dialog, toasts
 * the server message, returns counts to the caller with RESULT_OK, and finishes the activity. If
 * submitTimes is empty, only ordering_count 0 is sent and refreshed_count is left out.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Intent;

final class ResultFinisher
  implements Runnable
{
  final PrecontractTimeResponseHandler responseHandler;
  final String message;
  final int orderingCount;
  final int refreshedCount;

  ResultFinisher(PrecontractTimeResponseHandler responseHandler, String message, int orderingCount, int refreshedCount)
  {
    this.responseHandler = responseHandler;
    this.message = message;
    this.orderingCount = orderingCount;
    this.refreshedCount = refreshedCount;
  }

  @Override
  public final void run()
  {
    this.responseHandler.activity.dismissProgressDialog();
    this.responseHandler.activity.toast(this.message);
    Intent localIntent = new Intent();
    // submitTimes is the list PrecontractSubmitListener just sent. It can be empty when
    // pendingCount was nonzero but firstTypeItems had no entries.
    if (this.responseHandler.activity.submitTimes.size() > 0)
    {
      localIntent.putExtra("ordering_count", this.orderingCount);
      localIntent.putExtra("refreshed_count", this.refreshedCount);
    }
    else
    {
      localIntent.putExtra("ordering_count", 0);
    }
    // RESULT_OK is set on every path here.
    this.responseHandler.activity.setResult(Activity.RESULT_OK, localIntent);
    this.responseHandler.activity.finish();
  }
}
