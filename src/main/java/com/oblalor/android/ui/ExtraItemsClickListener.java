/*
 * Click handler that reveals the remaining price rows: every item from index 6 on is inflated as a
 * name and price row and appended to the holder's bottom layout.
 */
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

    ExtraItemsClickListener(PostContentScrollView postContentScrollView,
            PostContentViewHolder postContentViewHolder,
            Vector items, LayoutInflater inflater) {
        this.view = postContentScrollView;
        this.holder = postContentViewHolder;
        this.items = items;
        this.inflater = inflater;
    }

    @Override
    public final void onClick(View v) {
        // The visible divider works as a one-time flag; hiding it first keeps a second click from
        // appending the same rows again.
        if (this.holder.bottomDividerView.getVisibility() == View.VISIBLE) {
            this.holder.bottomDividerView.setVisibility(View.GONE);
            // Items 0 to 5 are not touched here; with six or fewer items no row is added.
            for (int i = 6; i < this.items.size(); i++) {
                StringPair pair = (StringPair) this.items
                        .get(i);
                // A null, empty or "null" value in any case shows as 0, so the price reads "0￥",
                // while a value of "120" reads "120￥".
                View row = this.inflater.inflate(
                        LayoutIds.price_item, null, false);
                ((TextView) row
                        .findViewById(IdRes.item_name))
                        .setText(pair.key);
                ((TextView) row
                        .findViewById(IdRes.item_price))
                        .setText(((pair.value != null) && (!"".equals(pair.value))
                                && (!"null".equalsIgnoreCase(pair.value)) ? (Object) pair.value
                                : (Object) Integer.valueOf(0)) + "￥");
                this.holder.bottomLayout.addView(row);
            }
        }
    }
}
