/*
 * Caches one label cell's text and divider for GridLabelAdapter; it is stored under a keyed tag,
 * not the plain one.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;
import android.widget.TextView;

final class GridLabelHolder {
	View divider;

	TextView text;
	final GridLabelAdapter adapter;

	GridLabelHolder(GridLabelAdapter gridlabeladapter) {
		this.adapter = gridlabeladapter;
	}
}
