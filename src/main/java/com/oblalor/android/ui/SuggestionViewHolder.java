/*
 * Per-row view references that createView stores as the row's tag and bindView fills.
 */
package com.oblalor.android.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class SuggestionViewHolder {
	ImageView icon;

	TextView subtitle;

	TextView title;

	ImageView deleteButton;
}
