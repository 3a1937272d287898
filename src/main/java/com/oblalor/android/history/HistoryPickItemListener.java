/*
 * Handles a pick from a dialog list of choices for one post. The string at the tapped position in
 * entryKeys goes to HistoryActivity.dialPhone in the argument slot DialConfirmListener uses for
 * the phone string. The dialog is then dismissed. Positions must lie within the array.
 */
package com.oblalor.android.history;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.data.post.GJMessagePost;

final class HistoryPickItemListener implements AdapterView.OnItemClickListener {
    final HistoryActivity activity;
    final String[] entryKeys;
    final GJMessagePost post;
    final Dialog dialog;

    HistoryPickItemListener(HistoryActivity activity, String[] entryKeys, GJMessagePost post,
            Dialog dialog) {
        this.activity = activity;
        this.entryKeys = entryKeys;
        this.post = post;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView parent, View arg1, int position, long id) {
        String key = this.entryKeys[position];
        HistoryActivity.dialPhone(activity, key, post);
        dialog.dismiss();
    }

}
