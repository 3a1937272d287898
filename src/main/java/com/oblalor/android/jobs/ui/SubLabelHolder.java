/*
 * Caches one sub-label cell's text and divider for SubLabelAdapter.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;
import android.widget.TextView;

final class SubLabelHolder {
	View divider;

	TextView text;
	final SubLabelAdapter adapter;

	SubLabelHolder(SubLabelAdapter sublabeladapter) {
		this.adapter = sublabeladapter;
	}
}
