/*
 * Child views shared by post row holders; each createView fills the fields its layout has and
 * leaves the rest null.
 */
package com.oblalor.android.ui;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder
{
    ImageView thumbImage;
    ImageView badgeImage;
    ImageView countImage;
    TextView titleView;
    TextView priceView;
    TextView addressView;
    TextView timeView;
    CombinationView normalIconsView;
    CombinationView labelsView;
    CombinationView operateIconsView;
}
