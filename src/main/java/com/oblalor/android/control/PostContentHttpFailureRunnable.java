/*
 * Shows state 1 on the post screen; PostContentDetailHttpListener posts it to the UI thread when
 * the detail request's resultCode is non-zero.
 */
package com.oblalor.android.control;

final class PostContentHttpFailureRunnable
    implements Runnable
{

    PostContentHttpFailureRunnable(PostContentDetailHttpListener postcontentdetailhttplistener)
    {
        this.parent = postcontentdetailhttplistener;
    }

    @Override
    public final void run()
    {
        this.parent.activity.showState(1);
    }

    final PostContentDetailHttpListener parent;
}
