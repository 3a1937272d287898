/*
 * Reacts to a spinner choice on TopConditionActivity by copying the chosen option's fields into
 * the activity's shared fields. A TextValueOption sets days and selectedText and then refreshes
 * the summary line. A DiscountOption sets days, selectedText, discount and discountId and then
 * persists the current selections.
 */
package com.oblalor.android.publish.control;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.publish.model.DiscountOption;
import com.oblalor.android.publish.model.TextValueOption;

final class AreaItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final TopConditionActivity activity;

    AreaItemSelectedListener(TopConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        if (parent.getAdapter().getItem(position) instanceof TextValueOption) {
            TextValueOption item = (TextValueOption) parent.getAdapter().getItem(position);
            if (item != null) {
                activity.days = item.getValue();
                activity.selectedText = item.getText();
            }
            // The summary joins type, majorKey, minorKey and selectedText with dashes, e.g. type
            // 1, keys 2 and 3 and text "7天" give "1-2-3-7天".
            activity.updateSummary(activity.type + "-" + activity.majorKey + "-" + activity.minorKey + "-" + activity.selectedText);
        }
        if (parent.getAdapter().getItem(position) instanceof DiscountOption) {
            DiscountOption item = (DiscountOption) parent.getAdapter().getItem(position);
            if (item != null) {
                activity.days = item.getDay();
                activity.selectedText = item.getValue();
                activity.discount = item.getDiscount();
                activity.discountId = item.getId();
                // Only a discount option saves here; a text option changes days without calling
                // saveSelections.
                activity.saveSelections(activity.selectedMap, activity.type, activity.days, activity.discount);
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
