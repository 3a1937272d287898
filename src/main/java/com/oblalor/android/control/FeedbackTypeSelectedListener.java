/*
 * Records the spinner's chosen feedback type on the activity and refreshes its hint text; nothing
 * happens while the type list is null or empty.
 */
package com.oblalor.android.control;

import android.view.View;
import android.widget.AdapterView;

final class FeedbackTypeSelectedListener implements AdapterView.OnItemSelectedListener {

    FeedbackTypeSelectedListener(FeedbackNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        if (activity.feedbackTypes != null) {
            if (activity.feedbackTypes.size() > 0) {
                int k = activity.feedbackTypes.size() - 1;
                int j;
                // Positions past the end are clamped to the last index: with five entries,
                // position 7 selects index 4.
                if (position > k) {
                    j = activity.feedbackTypes.size() - 1;
                } else {
                    j = position;
                }
                FeedbackType feedbacktype = (FeedbackType) activity.feedbackTypes.get(j);
                activity.selectedType = feedbacktype;
                FeedbackNewActivity.setHintContent(activity);
            }
        }
    }

    /**
     * Clearing the selection leaves the previously chosen type in place.
     */
    @Override
    public final void onNothingSelected(AdapterView parent) {

    }

    final FeedbackNewActivity activity;

}
