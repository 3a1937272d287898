package com.oblalor.android.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View holder for one post manage row. It has no logic of its own, and every field stays null until
 * the code that inflates the row assigns it.
 */
final class PostManageViewHolder {

    TextView titleText;

    TextView stateText;

    TextView scopeItemsText;

    LinearLayout actionsPanel;

    LinearLayout cardRow;

    LinearLayout actionGroup;

    LinearLayout headerRow;

    LinearLayout summaryRow;

    LinearLayout moreRow;

    LinearLayout focusLayout;

    LinearLayout editRow;

    LinearLayout deleteRow;

    TextView editText;

    TextView deleteText;

    TextView cardText;

    ImageView cardIcon;

    ImageView editIcon;

    ImageView deleteIcon;

    PostManageViewHolder() {
    }
}
