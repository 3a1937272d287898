/*
 * Receives the raw post detail reply and does nothing if the activity is finishing. A non-zero
 * resultCode posts PostContentHttpFailureRunnable to the UI thread. Otherwise the body is read and
 * parsed on the calling thread, and the result and raw text are posted as
 * PostContentDetailParseRunnable.
 */
package com.oblalor.android.control;

import com.oblalor.android.api.ApiResponseParser;
import com.oblalor.android.data.post.PostListResult;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;

import java.io.InputStream;

final class PostContentDetailHttpListener
    implements HttpCompleteListener
{

    PostContentDetailHttpListener(PostContentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(HttpTask httpTask)
    {
        if (!this.activity.isFinishing())
            if (httpTask.resultCode != 0) {
                this.activity.runOnUiThread(new PostContentHttpFailureRunnable(this));
            } else{
                final String responseStr = StreamUtils.readString((InputStream)httpTask.body);
                final PostListResult result = ApiResponseParser.parsePost(responseStr);
                // The raw text goes along because the runnable parses it again for
                // commentOwnerInfo.
                this.activity.runOnUiThread(new PostContentDetailParseRunnable(this, result, responseStr));
            } 
    }

    final PostContentActivity activity;
}
