/*
 * Toggles a tag cell on click: deselecting removes its tag from the activity's selectedTags, while
 * selecting adds the tag only when it is a String, so a cell with any other tag is selected but
 * not added.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;

final class TagClickListener implements View.OnClickListener {
    final TagGridHelper helper;

    TagClickListener(TagGridHelper tagGridHelper) {
        this.helper = tagGridHelper;
    }

    @Override
    public final void onClick(View v) {
        if (v.isSelected()) {
            v.setSelected(false);
            helper.activity.selectedTags.remove(v.getTag());
            return;
        }
        v.setSelected(true);
        Object tag = v.getTag();
        if (tag instanceof String) {
            helper.activity.selectedTags.add((String) tag);
        }
    }
}
