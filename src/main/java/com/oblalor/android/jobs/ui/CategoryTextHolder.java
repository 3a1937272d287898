/*
 * Caches one category text cell's label and divider, so CategoryTextAdapter looks them up only
 * when the cell is first inflated.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;
import android.widget.TextView;

final class CategoryTextHolder {
	TextView text;

	View divider;
	final CategoryTextAdapter adapter;

	CategoryTextHolder(CategoryTextAdapter categorytextadapter) {
		this.adapter = categorytextadapter;
	}
}
