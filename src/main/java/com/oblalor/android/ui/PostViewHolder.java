/*
 * Holds the child views createView looks up once per inflated row, kept as the row's tag for
 * bindView2. Job rows fill the named fields, while phone and general rows fill textViews, a
 * six-slot array whose indices mean different fields in each layout.
 */
package com.oblalor.android.ui;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

final class PostViewHolder {
	ImageView thumbImage;
	ImageView thumbLoading;
	ImageView imageFlag;
	TextView[] textViews;
	ImageView badgeIcon;
	TextView titleText;
	ImageView titleIcon;
	ImageView titleBadge;
	ImageView hotIcon;
	TextView postAtText;
	ImageView distanceIcon;
	TextView locationText;
	TextView salaryText;
	TextView needNumText;
	TextView workYearsText;
	TextView degreeText;
	TextView requirementsText;
	ImageView companyBadge;
	TextView companyNameText;
	RatingBar credibilityBar;
	ImageView zpjIcon;
	ImageView tianlvIcon;
	TextView departTimeText;
	final PostAdapter adapter;

	PostViewHolder(PostAdapter adapter) {
		this.adapter = adapter;
		this.textViews = new TextView[6];
	}
}
