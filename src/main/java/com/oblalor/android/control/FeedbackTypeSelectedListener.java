package com.oblalor.android.control;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * Stores the chosen type and refreshes the hint. A null or empty list ignores the selection.
 */
final class FeedbackTypeSelectedListener implements AdapterView.OnItemSelectedListener {

    FeedbackTypeSelectedListener(FeedbackNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        List list = activity.feedbackTypes;
        if (list != null) {
            List list1 = activity.feedbackTypes;
            if (list1.size() > 0) {
                List list2 = activity.feedbackTypes;
                int k = list2.size() - 1;
                int j;
                // Positions past the end are clamped to the last entry. For example, position 7
                // with 5 types selects index 4.
                if (position > k) {
                    List list3 = activity.feedbackTypes;
                    j = list3.size() - 1;
                } else {
                    j = position;
                }
                List list4 = activity.feedbackTypes;
                FeedbackType feedbacktype = (FeedbackType) list4.get(j);
                activity.selectedType = feedbacktype;
                FeedbackNewActivity.setHintContent(activity);
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {

    }

    final FeedbackNewActivity activity;

}
