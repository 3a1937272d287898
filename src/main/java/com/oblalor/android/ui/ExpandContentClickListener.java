/*
 * Click handler that expands a truncated title once and re-renders the view in its expanded state.
 */
package com.oblalor.android.ui;

import android.view.View;

import com.oblalor.android.GJApplication;

final class ExpandContentClickListener implements View.OnClickListener {
    final PostContentScrollView view;
    final PostContentViewHolder holder;

    ExpandContentClickListener(PostContentScrollView postContentScrollView,
            PostContentViewHolder postContentViewHolder) {
        this.view = postContentScrollView;
        this.holder = postContentViewHolder;
    }

    @Override
    public final void onClick(View view) {
        // A visible divider marks the collapsed state; hiding it turns later clicks into no-ops,
        // and expanded is set before render so that pass sees it.
        if (this.holder.tagDividerView.getVisibility() == View.VISIBLE) {
            this.holder.titleView.setMaxLines(10000);
            this.holder.tagDividerView.setVisibility(View.GONE);
            this.view.expanded = true;
            this.view.render();
            GJApplication.getEventManager().track(551);
        }
    }
}
