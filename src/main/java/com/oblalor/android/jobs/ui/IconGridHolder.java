/*
 * Caches one icon grid cell's icon, label and divider, so IconGridAdapter finds these child views
 * once per inflated cell.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class IconGridHolder {
	ImageView icon;

	TextView text;

	View divider;

	final IconGridAdapter adapter;

	IconGridHolder(IconGridAdapter icongridadapter) {
		this.adapter = icongridadapter;
	}
}
