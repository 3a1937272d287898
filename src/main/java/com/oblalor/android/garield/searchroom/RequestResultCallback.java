/*
 * Handles a nearby-agent request result. On success it posts a ShowListRunnable with the agent
 * list to the UI thread; otherwise it toasts the error message unless that error was already
 * handled. In every case it then calls showAgentResult and dismisses the progress dialog if one
 * exists.
 */
package com.oblalor.android.garield.searchroom;

import java.util.List;

import com.oblalor.android.garield.response.NearbyAgentTask;
import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.RequestHandler;

final class RequestResultCallback extends RequestHandler
{
  final ResponseActivity activity;

  RequestResultCallback(ResponseActivity activity, Class handlerClass)
  {
    super(handlerClass);
    this.activity = activity;
  }

  @Override
  public final void onProcessed(ApiResponse response) {
    // The response is cast to NearbyAgentTask, so any other response type throws
    // ClassCastException here.
    NearbyAgentTask task = (NearbyAgentTask)response;
    List agents = task.agents;
    if (task.success)
    {
      this.activity.runOnUiThread(new ShowListRunnable(this, agents));
    }
    else if (!task.isErrorHandled())
    {
      this.activity.toast(task.getErrorMessage());
    }
    // These steps run directly rather than through runOnUiThread, so they can happen before
    // ShowListRunnable renders the list.
    ResponseActivity.showAgentResult(this.activity);
    if (this.activity.progressDialog != null)
      this.activity.progressDialog.dismiss();
  }
}
