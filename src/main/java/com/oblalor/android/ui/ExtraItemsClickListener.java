package com.oblalor.android.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.lifeservice.StringPair;

import java.util.Vector;

final class ExtraItemsClickListener implements View.OnClickListener {
    final PostContentScrollView view;
    final PostContentViewHolder holder;
    final Vector items;
    final LayoutInflater inflater;

    ExtraItemsClickListener(PostContentScrollView paramPostContentScrollView,
            PostContentViewHolder paramPostContentViewHolder,
            Vector paramVector, LayoutInflater paramLayoutInflater) {
        this.view = paramPostContentScrollView;
        this.holder = paramPostContentViewHolder;
        this.items = paramVector;
        this.inflater = paramLayoutInflater;
    }

    @Override
    public final void onClick(View paramView) {
        // A visible bottom divider marks the collapsed state. Hiding it first makes the append run
        // once, so repeated clicks add no duplicate rows.
        if (this.holder.bottomDividerView.getVisibility() == View.VISIBLE) {
            this.holder.bottomDividerView.setVisibility(View.GONE);
            // Items before index 6 are skipped, so a list of six or fewer items adds nothing.
            for (int i = 6; i < this.items.size(); i++) {
                StringPair localStringPair = (StringPair) this.items
                        .get(i);
                // A null, empty or "null" price shows as "0￥"; otherwise the value gets ￥
                // appended, so "1200" becomes "1200￥".
                View localView = this.inflater.inflate(
                        LayoutIds.price_item, null, false);
                ((TextView) localView
                        .findViewById(IdRes.item_name))
                        .setText(localStringPair.key);
                ((TextView) localView
                        .findViewById(IdRes.item_price))
                        .setText(((localStringPair.value != null) && (!"".equals(localStringPair.value))
                                && (!"null".equalsIgnoreCase(localStringPair.value)) ? (Object) localStringPair.value
                                : (Object) Integer.valueOf(0)) + "￥");
                this.holder.bottomLayout.addView(localView);
            }
        }
    }
}
