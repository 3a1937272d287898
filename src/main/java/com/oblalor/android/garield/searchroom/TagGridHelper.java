package com.oblalor.android.garield.searchroom;

import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.garield.R;

/**
 * Binds a fixed grid of eight tag cells, col1 to col8, to tag strings.
 */
final class TagGridHelper {
    final PublicRequestActivity activity;
    int[] tagIds;

    TagGridHelper(PublicRequestActivity activity) {
        this.activity = activity;
        this.tagIds = new int[]{R.id.col1, R.id.col2, R.id.col3, R.id.col4, R.id.col5, R.id.col6, R.id.col7, R.id.col8};
    }

    TagGridHelper(PublicRequestActivity activity, byte b) {
        this(activity);
    }

    // Fills each tag cell of the group with the matching tag text and makes it selectable
    void bindColumns(ViewGroup group, RoomTagList tagList) {
        if (group != null && tagList != null && tagList.values != null) {
            int length = this.tagIds.length;
            for (int i = 0; i < length; i++) {
                TextView view = (TextView) group.findViewById(this.tagIds[i]);
                // tagList.values must hold at least eight entries, one per cell; a null entry leaves
                // its cell untouched.
                String tag = tagList.values[i];
                if (view != null && tag != null) {
                    view.setTag(tag);
                    view.setText(tag);
                    view.setOnClickListener(new TagClickListener(this));
                }
            }
        }
    }
}
