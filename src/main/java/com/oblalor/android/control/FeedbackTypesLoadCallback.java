/*
 * Fills the feedback-type spinner from the server response. onHttpComplete passes the task on only
 * while the activity is alive, and onTaskResult checks again. On success the body is parsed into
 * the activity's type list, a placeholder entry is appended, the list is handed to the spinner
 * adapter, and the form then replaces the loading view. On failure a confirm dialog offers to
 * retry or to finish.
 */
package com.oblalor.android.control;

import android.view.View;

import java.io.InputStream;

import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;

final class FeedbackTypesLoadCallback extends RequestHandler {

    FeedbackTypesLoadCallback(FeedbackNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(HttpTask task) {
        if (!activity.isFinishing()) {
            super.onHttpComplete(task);
        }
    }

    @Override
    public final void onTaskResult(HttpTask task) {
        if (!activity.isFinishing()) {
            if (task.resultCode == 0 && task.body != null) {
                InputStream inputstream = (InputStream) task.body;
                String s = StreamUtils.readString(inputstream);
                activity.feedbackTypes = activity.parseFeedbackTypes(s);
                // An empty or null parse result skips the adapter update but still shows the form
                // and footer.
                if (activity.feedbackTypes != null) {
                    if (activity.feedbackTypes.size() > 0) {
                        int j = activity.feedbackTypes.size();
                        String[] names = new String[j];
                        for (int k = 0; k < j; k++) {
                            String typeName = ((FeedbackType) activity.feedbackTypes.get(k)).typeName;
                            names[k] = typeName;
                        }
                        // placeholder entry shown before a type is chosen
                        FeedbackType feedbacktype = new FeedbackType(activity);
                        feedbacktype.typeName =
                                "\u8bf7\u9009\u62e9\u60a8\u7684\u95ee\u9898\u7c7b\u578b";
                        // Id "-1" marks the placeholder; because it is added last, its index is
                        // the list size minus one.
                        feedbacktype.typeId = "-1";
                        feedbacktype.typeValue = "";
                        activity.feedbackTypes.add(feedbacktype);
                        // The cast requires the parsed list to be a Vector; the adapter receives
                        // the list with the placeholder already in it.
                        activity.typeAdapter.setContents((java.util.Vector) activity.feedbackTypes);
                        if (activity.mode == 1) {
                            // Example: three parsed types plus the placeholder give four entries,
                            // so mode 1 selects index 3, which is the placeholder.
                            activity.typeSpinner.setSelection(activity.feedbackTypes.size() - 1);
                        }
                        if (activity.useDefaultSelection) {
                            // This runs after the mode check, so when both conditions apply this
                            // selection wins.
                            activity.typeSpinner.setSelection(3);
                        }
                    }
                }
                activity.loadingView.setVisibility(View.GONE);
                activity.formView.setVisibility(View.VISIBLE);
                activity.footerView.setVisibility(View.VISIBLE);
            } else {
                activity.loadingView.setVisibility(View.GONE);
                activity.showConfirmDialog(
                        "\u8054\u7f51\u5931\u8d25",
                        "\u83b7\u53d6\u7528\u6237\u53cd\u9988\u610f\u89c1\u5217\u8868\u5931\u8d25",
                        new FeedbackTypesRetryListener(this),
                        new FeedbackTypesCancelListener(this));
            }
        }
    }

    final FeedbackNewActivity activity;

}
