/*
 * Reveals the full post description when the expand bar is tapped. The bar is hidden, the
 * activity's collectFlag is set, and the description text view receives the post's trimmed
 * description value.
 */
package com.oblalor.android.details.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ExpandDescriptionClickListener implements View.OnClickListener {
    final PostDetailRenderer host;
    final LinearLayout layout;
    final TextView descriptionView;

    ExpandDescriptionClickListener(PostDetailRenderer host, LinearLayout layout, TextView descriptionView) {
        this.host = host;
        this.layout = layout;
        this.descriptionView = descriptionView;
    }

    @Override
    public final void onClick(View view) {
        // With GONE the expand bar is removed and frees its space.
        this.layout.setVisibility(View.GONE);
        this.host.activity.collectFlag = true;
        String description = this.host.post.getValueByName("description");
        // Trimming drops leading and trailing whitespace, e.g. "  two rooms \n" is shown as "two
        // rooms".
        this.descriptionView.setText(description.trim());
    }
}
