/*
 * Holds the four views of one car cell and is stored as the cell's tag.
 */
package com.oblalor.android.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class CarPostViewHolder {
    ImageView image;
    TextView title;
    TextView subtitle;
    TextView price;
}
