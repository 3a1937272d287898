/*
 * Handles the download of the new-year screen's data. A non-empty body is parsed into
 * activity.data. Status 0 posts message 0 and writes the data to disk. Any other status posts
 * message 1 with the error message. A failed request or an empty body posts message 1 with no
 * text. A null task posts nothing and leaves the screen as it was.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.File;
import java.io.InputStream;

final class SpecialSubjectResponseListener
    implements HttpCompleteListener
{
    final HelloNewYearActivity activity;

    SpecialSubjectResponseListener(HelloNewYearActivity helloNewYearActivity)
    {
        super();
        activity = helloNewYearActivity;
    }

    public final void onHttpComplete(HttpTask httptask)
    {
        if (httptask != null)
        {
            if (httptask.resultCode == 0)
            {
                String s = StreamUtils.readString((InputStream)httptask.body);
                if (!TextUtils.isEmpty(s))
                {
                    HelloNewYearActivity.parseData(activity, s);
                    // activity.data is read after parseData has been called with the body.
                    int i = activity.data.getStatus();
                    if (i == 0)
                    {
                        // Message 0 is queued before the save, so the handler can hide the loading
                        // layout independently of the file write.
                        activity.postMessage(0, i, 0, "");
                        // The file is GJSpecialSubject in the app's "common" directory.
                        File file = new File(activity.context.getDir("common", Context.MODE_PRIVATE), "GJSpecialSubject");
                        DensityUtil2.saveObject(activity.data, file.getAbsolutePath());
                    } else
                    {
                        String s1 = activity.data.errMessage;
                        activity.postMessage(1, i, 0, s1);
                    }
                } else
                {
                    activity.postMessage(1, 0, 0, null);
                }
            } else
            {
                activity.postMessage(1, 0, 0, null);
            }
        }
    }
}
