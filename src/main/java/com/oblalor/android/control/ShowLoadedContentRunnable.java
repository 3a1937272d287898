package com.oblalor.android.control;

final class ShowLoadedContentRunnable
  implements Runnable
{
  final PrecontractLoadResponseHandler responseHandler;

  ShowLoadedContentRunnable(PrecontractLoadResponseHandler responseHandler)
  {
    this.responseHandler = responseHandler;
  }

  @Override
  public final void run()
  {
    // Hides the loading view (GONE) and shows the content and bottom bar (VISIBLE) once data
    // arrives.
    this.responseHandler.activity.loadingView.setVisibility(8);
    this.responseHandler.activity.contentView.setVisibility(0);
    this.responseHandler.activity.bottomBar.setVisibility(0);
  }
}
