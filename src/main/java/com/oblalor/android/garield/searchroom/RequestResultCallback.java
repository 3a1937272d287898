package com.oblalor.android.garield.searchroom;

import java.util.List;

import com.oblalor.android.garield.response.NearbyAgentTask;
import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.RequestHandler;

final class RequestResultCallback extends RequestHandler
{
  final ResponseActivity activity;

  RequestResultCallback(ResponseActivity paramActivity, Class paramClass)
  {
    super(paramClass);
    this.activity = paramActivity;
  }

  @Override
  public final void onProcessed(ApiResponse paramApiResponse) {
    NearbyAgentTask localNearbyAgentTask = (NearbyAgentTask)paramApiResponse;
    List localList = localNearbyAgentTask.agents;
    // The agent list is rendered on the UI thread; errors already handled elsewhere get no extra
    // toast.
    if (localNearbyAgentTask.success)
    {
      this.activity.runOnUiThread(new ShowListRunnable(this, localList));
    }
    else if (!localNearbyAgentTask.isErrorHandled())
    {
      this.activity.toast(localNearbyAgentTask.getErrorMessage());
    }
    // Runs on success and failure alike, so loading always ends and the dialog is dismissed.
    ResponseActivity.showAgentResult(this.activity);
    if (this.activity.progressDialog != null)
      this.activity.progressDialog.dismiss();
  }
}
