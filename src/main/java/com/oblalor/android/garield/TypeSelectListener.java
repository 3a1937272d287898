/*
 * Records the spinner item the user picks as the activity's selected feedback type, clamping the
 * position into the loaded type list; nothing changes while that list is null or empty.
 */
package com.oblalor.android.garield;

import android.view.View;
import android.widget.AdapterView;

final class TypeSelectListener implements AdapterView.OnItemSelectedListener {
    final FeedbackActivity activity;

    TypeSelectListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        if (activity.typeList != null && activity.typeList.size() > 0) {
            // An out-of-range position falls back to the last entry, e.g. position 5 with three
            // types reads index 2.
            int realPosition = position > activity.typeList.size() - 1 ? activity.typeList.size() - 1 : position;
            activity.selectedType = (FeedbackType) activity.typeList.get(realPosition);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
