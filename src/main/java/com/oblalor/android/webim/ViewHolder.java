/*
 * Row holder that MenuAdapter keeps in each row view's tag.
 */
package com.oblalor.android.webim;

import android.widget.TextView;

final class ViewHolder {
	final MenuAdapter adapter;

	ViewHolder(MenuAdapter adapter) {
		this.adapter = adapter;
	}

	TextView label;
}
