/*
 * Caches the icon, label and divider views of one JobsHotAdapter cell, kept as the cell's tag.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class JobsHotViewHolder {
    final JobsHotAdapter owner;

    ImageView iconView;
    TextView labelView;
    View dividerView;

    JobsHotViewHolder(JobsHotAdapter parent) {
        owner = parent;
    }
}
