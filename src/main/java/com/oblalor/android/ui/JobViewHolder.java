/*
 * Job row holder adding hiring-summary text, company text and the credibility rating bar.
 */
package com.oblalor.android.ui;

import android.widget.RatingBar;
import android.widget.TextView;

final class JobViewHolder extends ItemViewHolder
{
  TextView workInfoView;
  RatingBar ratingBar;
  TextView companyView;
  final PostListHelper owner;

  JobViewHolder(PostListHelper owner)
  {
    this.owner = owner;
  }
}
