/*
 * Caches the root, name, price and thumbnail views of one list row for reuse.
 */
package com.oblalor.android.publish.control;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ListItemHolder {
    View rootView;
    TextView nameView;
    TextView priceView;
    ImageView thumbView;
}
