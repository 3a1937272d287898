/*
 * Caches every child view of one list row for PostListAdapter. Post rows fill all fields except
 * hintText; hint rows fill only hintText.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

final class PostViewHolder {
	final PostListAdapter adapter;
	TextView hintText;

	TextView title;

	ImageView markIcon;

	ImageView secondMarkIcon;

	TextView time;

	ImageView distanceIcon;

	TextView location; // 距离或地址
	TextView price; // 工薪

	TextView description;

	TextView needNum;

	TextView workYears;

	TextView degree;

	View companyLayout;

	ImageView companyMarkIcon;

	TextView companyName; // 公司名称

	RatingBar credibility; // 星级

	/**
	 * Carries the row's position as a string tag for PostDeleteListener.
	 */
	LinearLayout deleteLayout;

	PostViewHolder(PostListAdapter postlistadapter) {
		this.adapter = postlistadapter;
	}
}
