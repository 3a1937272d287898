/*
 * List adapter that shows each FilterOption2's name in a simple text row, reusing any recycled row
 * the list passes in.
 */
package com.oblalor.android.garield.searchroom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.garield.R;
import com.oblalor.android.lib.ui.ContentAdapter;

import java.util.Vector;

public final class OptionListAdapter extends ContentAdapter {
    final PublicRequestActivity activity;

    public OptionListAdapter(PublicRequestActivity publicRequestActivity, Context context, Vector vector) {
        super(context, vector);
        activity = publicRequestActivity;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated; a recycled row keeps its TextView and has just its
        // text reset.
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_simple_text, parent, false);
        }
        if (convertView != null) {
            TextView label = (TextView) convertView.findViewById(R.id.text);
            Vector vector = mContent;
            String text = "";
            // Items that are null or not a FilterOption2 show an empty string instead of a name.
            if (vector.get(position) instanceof FilterOption2) {
                FilterOption2 option = (FilterOption2) vector.get(position);
                if (option != null) {
                    try {
                        text = option.name;
                    } catch (Exception e) {
                    }
                }
            }
            label.setText(text);
            // The label takes its pressed and selected states from the row, so a state-dependent
            // text color follows taps anywhere on the row.
            label.setDuplicateParentStateEnabled(true);
        }
        return convertView;
    }
}
