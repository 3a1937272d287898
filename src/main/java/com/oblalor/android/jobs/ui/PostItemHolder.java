package com.oblalor.android.jobs.ui;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Caches the views of one post row and is stored as that row's tag by DownloadCompanyListAdapter.
 */
final class PostItemHolder {
    final DownloadCompanyListAdapter owner;

    TextView companyView;
    ImageView badgeOneView;
    ImageView badgeTwoView;
    RatingBar ratingBar;
    TextView timeView;

    PostItemHolder(DownloadCompanyListAdapter parent) {
        owner = parent;
    }
}
