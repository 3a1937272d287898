/*
 * Holds the views of the action panel that getView inflates for an expanded post and hands to
 * TopClickListener. Several field names differ from the ids assigned to them: for example
 * bottomLayout holds the refresh button and refreshLayout holds the edit button.
 */
package com.oblalor.android.myinfo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ExpandedViewHolder {
    LinearLayout refreshLayout;
    TextView refreshText;

    LinearLayout bottomLayout;
    LinearLayout editLayout;
    ImageView publicIcon;

    TextView privacyText;
    LinearLayout statusLayout;
    LinearLayout contactLayout;

    LinearLayout publicLayout;
    LinearLayout topLayout;
    TextView topStatusText;
    ImageView topStatusIcon;

    TextView topText;
    LinearLayout extraLayout;

    ImageView topIcon;
    LinearLayout deleteLayout;
    LinearLayout privateLayout;

    TextView contactText;
    ImageView contactIcon;
    ImageView refreshIcon;
    View rootView;

    ExpandedViewHolder(MemberCenterAdapter memberCenterAdapter) {
    }
}
