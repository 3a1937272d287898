/*
 * Replaces a shortened description with the full text when its expand control is tapped, hiding
 * the control and flagging the activity.
 */
package com.oblalor.android.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ExpandDescriptionClickListener implements View.OnClickListener {
    final LinearLayout layout;
    final TextView descriptionView;

    final PostDetailView holder;

    ExpandDescriptionClickListener(final PostDetailView holder, final LinearLayout layout, final TextView descriptionView) {
        this.holder = holder;
        this.layout = layout;
        this.descriptionView = descriptionView;
    }

    @Override
    public final void onClick(final View view) {
        // With GONE the control also gives up its layout space.
        this.layout.setVisibility(View.GONE);
        // Sets the activity's collectFlag before the text is replaced.
        this.holder.activity.collectFlag = true;
        final String valueByName = this.holder.post.getValueByName("description");
        // The full "description" value is trimmed, so leading and trailing whitespace never shows.
        this.descriptionView.setText(valueByName.trim());
    }
}
