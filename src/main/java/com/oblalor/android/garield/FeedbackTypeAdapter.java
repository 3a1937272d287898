/*
 * Adapter that shows FeedbackType entries from the ContentAdapter content list as text rows.
 * getItem returns an entry's label string rather than the entry itself, and getView fills a
 * recycled or newly inflated row with that label in high_gray.
 */
package com.oblalor.android.garield;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.lib.ui.ContentAdapter;

public final class FeedbackTypeAdapter extends ContentAdapter {
    final FeedbackActivity activity;
    public FeedbackTypeAdapter(FeedbackActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final Object getItem(int position) {
        if (mContent == null || mContent.isEmpty()) {
            return null;
        } else {
            // Positions past the end are clamped to the last entry, e.g. position 7 with 5 entries
            // reads entry 4; negative positions are not clamped.
            int realPosition = position > mContent
                    .size() - 1 ? mContent.size() - 1 : position;
            Object object = mContent.get(realPosition);
            if (object != null && object instanceof FeedbackType) {
                return ((FeedbackType) object).label;
            } else {
                return null;
            }
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_spinner2, parent, false);
        }
        // A row that is not a TextView, or an entry that is not a FeedbackType, is returned as it
        // is.
        if (convertView instanceof TextView) {
            TextView view = (TextView) convertView;
            Object object = mContent.get(position);
            if (object instanceof FeedbackType) {
                FeedbackType option = (FeedbackType) object;
                view.setTextColor(mContext.getResources().getColor(R.color.high_gray));
                view.setText(option.label);
                view.setDuplicateParentStateEnabled(true);
            }
        }
        return convertView;
    }
}
