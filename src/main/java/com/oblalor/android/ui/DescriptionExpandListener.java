/*
 * Expands a post's description on tap: hides the given layout, sets the activity's collectFlag,
 * and shows the post's full description, trimmed, in the text view.
 */
package com.oblalor.android.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

final class DescriptionExpandListener implements View.OnClickListener {
    final PostDetailView parent;
    final LinearLayout layout;
    final TextView descriptionView;

    DescriptionExpandListener(PostDetailView parent, LinearLayout layout, TextView descriptionView) {
        this.parent = parent;
        this.layout = layout;
        this.descriptionView = descriptionView;
    }

    @Override
    public final void onClick(View v) {
        layout.setVisibility(View.GONE);
        parent.activity.collectFlag = true;
        // This value must be non-null, because trim() is called on it.
        String description = parent.post.getValueByName("description");
        descriptionView.setText(description.trim());
    }
}
