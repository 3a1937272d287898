/*
 * On any dialog button, stores the activity's feedbackContact and feedbackContent through
 * AppDataCache.saveReportInfo with the type "feedback". Both values are read at click time, not
 * when the listener is built.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

import com.oblalor.android.AppDataCache;

final class PostContentFeedbackDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    PostContentFeedbackDialogListener(PostContentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    	AppDataCache.saveReportInfo(this.activity.feedbackContact, this.activity.feedbackContent, "feedback");
    }

    final PostContentActivity activity;
}
