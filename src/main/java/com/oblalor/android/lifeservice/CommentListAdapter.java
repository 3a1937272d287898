/*
 * Binds LifeInfoPost rows into GoodCompanyActivity's list. Each row shows an optional person name
 * before the title. Below that it shows either the phone number (list type 102) or the good,
 * medium and bad counts from the item's CommentPost. The call button is wired to
 * CommentActionListener. A CommentViewHolder is created once per inflated row, stored as the
 * view's tag, and reused when the view is recycled.
 */
package com.oblalor.android.lifeservice;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.lib.ui.ContentAdapter;

import java.util.Vector;

public final class CommentListAdapter extends ContentAdapter {
    public CommentListAdapter(Context context, Vector items) {
        super(context, items);
        // The context must be a GoodCompanyActivity or this cast throws ClassCastException;
        // CommentActionListener reaches the activity through this field.
        activity = (GoodCompanyActivity)context;
    }

    GoodCompanyActivity activity;

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder viewHolder;

        if (convertView == null) {
            // Views configuration
            convertView = mInflater.inflate(com.oblalor.android.LayoutIds.item_good_company, parent, false);
            viewHolder = new CommentViewHolder(this);

            viewHolder.layout = (LinearLayout)convertView.findViewById(com.oblalor.android.IdRes.item_layout);
            viewHolder.titleView = (TextView)convertView.findViewById(com.oblalor.android.IdRes.item_title);
            viewHolder.ratingView = (TextView)convertView.findViewById(com.oblalor.android.IdRes.item_rating);
            viewHolder.actionButton = (ImageView)convertView.findViewById(com.oblalor.android.IdRes.call_button);
            viewHolder.extraLayout = (LinearLayout)convertView.findViewById(com.oblalor.android.IdRes.item_extra);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentViewHolder)convertView.getTag();
        }

        LifeInfoPost item = (LifeInfoPost)mContent.get(position);
        // A non-empty person is followed by four spaces, so "Shop" and "Repair" give "Shop
        // Repair"; a null or empty person adds nothing.
        viewHolder.titleView.setText(new StringBuilder()
            .append(TextUtils.isEmpty(item.person) ? "" :
                item.person + "    ").append(item.title).toString());
        if (item.listType == 102) {
            viewHolder.ratingView.setText(item.phone);
        } else {
            // Without a CommentPost the counts are written as zeros, so a recycled view does not
            // keep the previous row's counts.
            if (item.commentPost != null) {
                viewHolder.ratingView.setText(new StringBuilder()
                    .append("评价：  优").append(item.commentPost.good)
                    .append("  中").append(item.commentPost.secondary)
                    .append("  差").append(item.commentPost.bad).toString());
            } else {
                viewHolder.ratingView.setText("评价：  优0  中0  差0");
            }
        }

        // The button is enabled only when a phone string exists, because CommentActionListener
        // splits it without a null check.
        if (!TextUtils.isEmpty(item.phone)) {
            viewHolder.actionButton.setEnabled(true);
            viewHolder.actionButton.setOnClickListener(new CommentActionListener(this, item));
        } else {
            viewHolder.actionButton.setEnabled(false);
        }

        return convertView;
    }
}
