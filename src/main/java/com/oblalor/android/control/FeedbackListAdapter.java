/*
 * Shows feedback types as plain text rows. getView fills each row from a FeedbackType in the
 * shared content list, and getItem returns that type's name rather than the object.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.ColorRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.lib.ui.ContentAdapter;

public final class FeedbackListAdapter extends ContentAdapter {

    final FeedbackNewActivity activity;

    public FeedbackListAdapter(FeedbackNewActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final Object getItem(int position) {
        if (mContent == null || mContent.isEmpty()) {
            return null;
        }

        // Positions past the end are clamped to the last item; with 3 items, position 5 reads
        // index 2.
        int index = (position > mContent.size() - 1) ? mContent.size() - 1 : position;
        Object obj = mContent.get(index);
        // Entries that are not FeedbackType yield null.
        if (obj != null && obj instanceof FeedbackType) {
            return ((FeedbackType) obj).typeName;
        }

        return null;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // Reuses a recycled row when one is given; otherwise a new row is inflated without
        // attaching it to the parent.
        if (convertView == null) {
            convertView = mInflater.inflate(LayoutIds.feedbackTypeItem, parent, false);
        }

        // Only a TextView row is filled, and unlike getItem, the position here is not clamped.
        if (convertView instanceof TextView) {
            TextView textView = (TextView) convertView;
            Object obj = mContent.get(position);
            if (obj instanceof FeedbackType) {
                FeedbackType item = (FeedbackType) obj;
                textView.setTextColor(mContext.getResources().getColor(ColorRes.feedbackTypeText));
                textView.setText(item.typeName);
                // Lets the row's text take its pressed or selected state from the parent.
                textView.setDuplicateParentStateEnabled(true);
            }
        }

        return convertView;
    }
}
