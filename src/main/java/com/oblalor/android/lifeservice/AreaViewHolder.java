/*
 * Holds a picker row's child views so AreaListAdapter looks them up only once per inflated row.
 */
package com.oblalor.android.lifeservice;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class AreaViewHolder {
	public LinearLayout container;
	public TextView title;
	public ImageView icon;

}
