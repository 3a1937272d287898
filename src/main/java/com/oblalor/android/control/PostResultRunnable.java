/*
 * Applies a post action result on the UI thread. Results from a loader other than the screen's
 * current postLoader, or that arrive while the screen is closing, are ignored. Otherwise the
 * progress dialog closes; a failure shows a toast, and a success ends the screen.
 */
package com.oblalor.android.control;

import android.app.Activity;

import com.oblalor.android.data.post.PostActionResult;

final class PostResultRunnable
  implements Runnable
{
  final PostResultBridge owner;
  final Object result;

  PostResultRunnable(PostResultBridge owner, Object result)
  {
    this.owner = owner;
    this.result = result;
  }

  @Override
  public final void run()
  {
    PostActionResult localPostActionResult = (PostActionResult)this.result;
    // Comparing loaders by identity throws away results from requests that were replaced.
    if ((localPostActionResult.loader != this.owner.activity.postLoader) || (this.owner.activity.isFinishing()))
      return;
    this.owner.activity.dismissProgressDialog();
    if (!localPostActionResult.success)
    {
      this.owner.activity.toast("请求失败");
      return;
    }
    // RESULT_OK is set before finishing so the caller receives it.
    this.owner.activity.setResult(Activity.RESULT_OK);
    this.owner.activity.finish();
    // subscribeIfChecked still runs after finish is requested, since finish does not end this
    // method.
    this.owner.activity.subscribeIfChecked();
  }
}
