/*
 * Caches every view of one ResumeListAdapter card and is stored as that card's tag. The row
 * listeners read and change these views directly.
 */
package com.oblalor.android.jobs.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ResumeViewHolder {
    final ResumeListAdapter owner;

    TextView titleView;
    TextView subtitleView;
    TextView statusView;
    LinearLayout cardLayout;
    LinearLayout headerLayout;
    /**
     * Hidden on first inflate; ExpandToggleListener shows or hides it and keeps the owner's record
     * of it.
     */
    LinearLayout expandLayout;
    LinearLayout detailLayout;
    LinearLayout refreshLayout;
    TextView refreshText;
    LinearLayout editLayout;
    LinearLayout visibilityLayout;
    LinearLayout sendLayout;
    LinearLayout deleteLayout;
    LinearLayout buttonLayout;
    TextView publicText;
    ImageView arrowView;

    ImageView lockIcon;
    ImageView statusIcon;

    ResumeViewHolder(ResumeListAdapter parent) {
        owner = parent;
    }

}
