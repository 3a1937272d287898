/*
 * Caches a list row's views in the row's tag; getView fills only the fields its chosen layout has,
 * and sets some to null for non-post rows.
 */
package com.oblalor.android.myinfo.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

final class ItemViewHolder {
    TextView titleText;
    LinearLayout expandLayout;
    TextView reasonText;
    LinearLayout editLayout;
    TextView subtitleText;
    LinearLayout clickLayout;
    TextView timeText;
    LinearLayout arrowLayout;
    TextView statusText;
    TextView expireText;

    ItemViewHolder(MemberCenterAdapter adapter) {
    }
}
