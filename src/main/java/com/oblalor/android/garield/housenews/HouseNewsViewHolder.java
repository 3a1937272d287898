/*
 * Holds a news row's image, title and brief views so getView looks them up once per row.
 */
package com.oblalor.android.garield.housenews;

import android.widget.ImageView;
import android.widget.TextView;

final class HouseNewsViewHolder {
	ImageView image;
	TextView title;
	TextView brief;
}
