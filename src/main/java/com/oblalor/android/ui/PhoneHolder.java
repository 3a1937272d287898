/*
 * Caches one list row's views: company and call-count text, a call button, a distance section with
 * its text, and a rating bar, plus the PostListHelper passed in.
 */
package com.oblalor.android.ui;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

final class PhoneHolder extends ItemViewHolder {
	TextView companyView;

	View callButton;

	TextView callCountView;

	View distanceLayout;

	TextView distanceView;

	RatingBar ratingBar;

	final PostListHelper owner;

	private PhoneHolder(PostListHelper postListHelper) {
		super();
		owner = postListHelper;
	}

	PhoneHolder(PostListHelper postListHelper, byte b) {
		this(postListHelper);
	}
}
