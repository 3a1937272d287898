/*
 * Shows the whole post description on click. It hides the toggle layout, sets the host activity's
 * collectFlag, and fills the text view with the trimmed description value, the same work as
 * ExpandDescriptionClickListener.
 */
package com.oblalor.android.details.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ShowFullDescriptionClickListener implements View.OnClickListener {
    final PostDetailRenderer host;
    final LinearLayout layout;
    final TextView descriptionView;

    ShowFullDescriptionClickListener(PostDetailRenderer host, LinearLayout
            layout, TextView descriptionView) {
        this.host = host;
        this.layout = layout;
        this.descriptionView = descriptionView;
    }

    @Override
    public final void onClick(final View view) {
        // With GONE the toggle layout leaves the layout flow instead of only being
        // hidden.
        this.layout.setVisibility(View.GONE);
        this.host.activity.collectFlag = true;
        String description = this.host.post.getValueByName("description");
        // Whitespace around the stored description is removed before display.
        this.descriptionView.setText(description.trim());
    }
}
