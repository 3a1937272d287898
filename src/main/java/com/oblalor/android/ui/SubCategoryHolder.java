/*
 * Caches a row's minor-category TextView plus the PostListHelper passed in; the byte constructor
 * ignores its argument.
 */
package com.oblalor.android.ui;

import android.widget.TextView;

final class SubCategoryHolder extends ItemViewHolder {
	private SubCategoryHolder(PostListHelper postListHelper) {
		super();
		owner = postListHelper;
	}

	SubCategoryHolder(PostListHelper postListHelper, byte b) {
		this(postListHelper);
	}

	TextView minorCategoryView;
	final PostListHelper owner;
}
