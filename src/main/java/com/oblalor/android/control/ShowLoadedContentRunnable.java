/*
 * Swaps the loading view for the content view and bottom bar. PrecontractLoadResponseHandler posts
 * it once the load reply's errCode is 0, before the body is parsed.
 */
package com.oblalor.android.control;

import android.view.View;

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
    this.responseHandler.activity.loadingView.setVisibility(View.GONE);
    this.responseHandler.activity.contentView.setVisibility(View.VISIBLE);
    this.responseHandler.activity.bottomBar.setVisibility(View.VISIBLE);
  }
}
