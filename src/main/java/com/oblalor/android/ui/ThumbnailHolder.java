/*
 * Caches one cell's thumbnail, title and price views, stored as the cell's tag.
 */
package com.oblalor.android.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class ThumbnailHolder {
	ImageView thumbnailView;

	TextView titleView;

	TextView priceView;

	private ThumbnailHolder() {

	}

	ThumbnailHolder(byte b) {
		this();
	}
}
