package com.oblalor.android.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views kept in each suggestion row's tag by createView.
 */
final class ViewHolder4 {
	ImageView icon;

	TextView subtitle;

	TextView title;

	ImageView deleteButton;
}
