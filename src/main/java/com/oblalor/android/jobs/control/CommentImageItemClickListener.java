package com.oblalor.android.jobs.control;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.oblalor.android.IdRes;

/**
 * Toggles an image tag. Every row must contain a gridItemIcon view. The view's selected state and
 * item.checked are flipped together so they always agree.
 */
final class CommentImageItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final JobsActivitySubmitCompanyComment activity;

    CommentImageItemClickListener(JobsActivitySubmitCompanyComment submitActivity) {
        activity = submitActivity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        CommentImageItem item = (CommentImageItem) activity.itemAdapter.getItem(position);
        ImageView checkView = (ImageView) view.findViewById(IdRes.gridItemIcon);
        if (checkView.isSelected()) {
            checkView.setSelected(false);
            item.checked = false;
        } else {
            checkView.setSelected(true);
            item.checked = true;
        }
    }
}
