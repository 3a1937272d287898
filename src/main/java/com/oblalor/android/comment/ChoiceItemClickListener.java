/*
 * Closes the chooser dialog, then uses the tapped position to pick a number: mode 0 dials it, and
 * any other mode sends a text built from the smsTemplate string with "帖子" filled in.
 */
package com.oblalor.android.comment;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.StringRes;

/**
 * Acts on the number picked in the chooser: mode 0 dials it, mode 1 texts it.
 */
final class ChoiceItemClickListener implements AdapterView.OnItemClickListener {
    final CommentDetailActivity activity;
    final String[] phones;
    final int mode;
    final Dialog dialog;

    ChoiceItemClickListener(CommentDetailActivity activity, String[] phones, int mode, Dialog dialog) {
        this.activity = activity;
        this.phones = phones;
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        // The position indexes phones directly, so the list shown must be in the same order as
        // this array.
        if (mode == 0) {
            activity.dial(phones[position]);
        } else {
            activity.sendSmsTo(phones[position], String.format(activity.getString(StringRes.smsTemplate), "帖子"));
        }
    }
}
