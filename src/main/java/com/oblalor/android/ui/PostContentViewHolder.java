/*
 * Groups the views of one post-content layout, from title and price through the contact, chart and
 * bottom sections, together with the scroll view that owns them. No constructor assigns the view
 * fields, so they start out null.
 */
package com.oblalor.android.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class PostContentViewHolder {
    TextView titleView;
    TextView subtitleView;
    TextView priceView;
    TextView addressView;
    TextView areaView;
    View dividerView;
    TextView phoneView;
    TextView smsButton;
    LinearLayout tagLayout;
    View tagDividerView;
    RelativeLayout contactLayout;
    ImageView avatarImage;
    TextView nameView;
    TextView timeView;
    TextView contentView;
    TextView countView;
    TextView statusView;
    WebView webView;
    TextView chartTitleView;
    LinearLayout bottomLayout;
    View bottomDividerView;

    PostContentViewHolder(PostContentScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * The byte argument is not read; this overload behaves exactly like the one-argument
     * constructor.
     */
    PostContentViewHolder(PostContentScrollView scrollView, byte ignored) {
        this(scrollView);
    }

    final PostContentScrollView scrollView;
}
